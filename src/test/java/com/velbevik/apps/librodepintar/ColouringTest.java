/*
 * Robolectric tests of the colouring screen. Each test opens a picture through App, then draws
 * strokes across the DrawView by dispatching touch events. It renders the view into a bitmap and
 * reads the pixel in the middle of the stroke to check the palette, stroke width, eraser, magic
 * colour, undo, clear, scratch mode, saving, sharing and going home. File and MediaStore results
 * are read from Robolectric's shadows and from the app's folder on external storage.
 */
package com.velbevik.apps.librodepintar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColouringTest {
	/**
	 * Colours are ARGB ints, as Bitmap.getPixel returns them. NADA is a transparent pixel, where
	 * the view painted nothing.
	 */
	static final int NADA = 0, NEGRO = 0xFF000000, BLANCO = 0xFFFFFFFF, ROJO = 0xFFFF0000, AZUL = 0xFF0000FF;
	// the eraseN pictures' colours
	static final int ERASE1 = 0xFFE53935, ERASE2 = 0xFF43A047;

	/**
	 * Draws a horizontal stroke from x 60 to x 260 at height y. Every event carries the same time
	 * t.
	 */
	static void trazo(DrawView v, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 260, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 260, y, 0));
	}

	/** Draws the view as the screen would, and reads one of its pixels. */
	static int pixel(View v, int y) {
		// Drawing into a fresh ARGB_8888 bitmap means any spot the view leaves unpainted reads as
		// NADA. The pixel at x 160 lies in the middle of a trazo stroke.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(160, y);
	}

	static void tocar(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static File carpeta() {
		return new File(Environment.getExternalStorageDirectory(), "Libro de pintar");
	}

	@Test
	public void paletteMarksTheColourAndSeekBarSetsTheWidth() throws Exception {
		Imagen a = App.imagen(R.id.start, 1);
		DrawView v = App.dibujo(a);
		// After red and then blue, blue's pad is GONE and red's is VISIBLE again, so a tap both
		// marks the new colour and unmarks the old one.
		tocar(a, R.id.rojo);
		tocar(a, R.id.azul);
		assertEquals(View.GONE, a.findViewById(R.id.azulpad).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rojopad).getVisibility());
		((SeekBar) a.findViewById(R.id.seekBar)).setProgress(30);
		trazo(v, 100);
		// With progress 30, a stroke at y 100 still covers y 110 but not y 120, so its half-width
		// lies between 10 and 20 pixels.
		assertEquals(AZUL, pixel(v, 100));
		assertEquals(AZUL, pixel(v, 110));
		assertEquals(NADA, pixel(v, 120));
	}

	@Test
	public void magicColourPaintsWithThePictureTexture() throws Exception {
		Imagen a = App.imagen(R.id.start1, 1);
		tocar(a, R.id.magico);
		trazo(App.dibujo(a), 100);
		// The stroke's pixel takes ERASE1, one of the eraseN pictures' colours, rather than a
		// palette colour.
		assertEquals(ERASE1, pixel(App.dibujo(a), 100));
	}

	@Test
	public void eraserPaintsWhiteUntilTheSeekBarMoves() throws Exception {
		Imagen a = App.imagen(R.id.start2, 1);
		DrawView v = App.dibujo(a);
		tocar(a, R.id.rojo);
		// The red stroke is drawn over by the eraser on the same line, which reads white. Moving
		// the seek bar leaves the eraser, and the next stroke, at y 200, comes out red again.
		trazo(v, 100);
		tocar(a, R.id.goma);
		trazo(v, 100);
		assertEquals(BLANCO, pixel(v, 100));
		((SeekBar) a.findViewById(R.id.seekBar)).setProgress(20);
		trazo(v, 200);
		assertEquals(ROJO, pixel(v, 200));
	}

	@Test
	public void undoTakesAwayTheLastStrokeOnly() throws Exception {
		Imagen a = App.imagen(R.id.start, 1);
		DrawView v = App.dibujo(a);
		// Undo with no strokes must do no harm. Then a stroke at y 100 in the default colour,
		// black, and a blue stroke at y 200 are drawn.
		tocar(a, R.id.deshacer);
		trazo(v, 100);
		tocar(a, R.id.azul);
		trazo(v, 200);
		// Picking verde_claro before undo checks that a colour change is not itself undone: only
		// the blue stroke goes.
		tocar(a, R.id.verde_claro);
		tocar(a, R.id.deshacer);
		assertEquals(NADA, pixel(v, 200));
		assertEquals(NEGRO, pixel(v, 100));
	}

	@Test
	public void clearTakesAwayEveryStrokeThenShowsTheInterstitial() throws Exception {
		Imagen a = App.imagen(R.id.start, 1);
		DrawView v = App.dibujo(a);
		trazo(v, 100);
		tocar(a, R.id.azul);
		trazo(v, 200);
		// Backdates the last interstitial so the clear is past the one-minute limit. The
		// interstitial then adds exactly one child to the content root.
		App.pasaUnMinuto();
		int vistas = App.raiz(a).getChildCount();
		tocar(a, R.id.papelera);
		assertEquals(NADA, pixel(v, 100));
		assertEquals(NADA, pixel(v, 200));
		assertEquals(vistas + 1, App.raiz(a).getChildCount());
	}

	@Test
	public void saveWritesAJpegIntoTheAppFolderAndTheMediaStore() throws Exception {
		Imagen a = App.imagen(R.id.start, 1);
		trazo(App.dibujo(a), 100);
		pixel(App.dibujo(a), 100);
		tocar(a, R.id.guardar);
		File[] fotos = carpeta().listFiles();
		assertEquals(1, fotos.length);
		assertTrue(fotos[0].getName().matches("\\d{14}\\.jpg"));
		byte[] jpeg = Files.readAllBytes(fotos[0].toPath());
		// 0xFF 0xD8 opens every JPEG stream, so the file holds JPEG data and does not only carry a
		// .jpg name.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		ShadowContentResolver.InsertStatement alta = shadowOf(a.getContentResolver()).getInsertStatements().get(0);
		// The MediaStore insert must carry the saved file's path in its _data column.
		assertEquals(fotos[0].getPath(), alta.getContentValues().getAsString("_data"));
		assertEquals(a.getString(R.string.ok_sd), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveShowsTheErrorWhenItCannotWrite() throws Exception {
		Imagen a = App.imagen(R.id.start, 1);
		pixel(App.dibujo(a), 100);
		// A plain file standing where the folder should be makes the save fail, which must show
		// error_sd.
		assertTrue(carpeta().createNewFile());
		tocar(a, R.id.guardar);
		assertEquals(a.getString(R.string.error_sd), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheSavedJpegAndDeletesItOnOk() throws Exception {
		Imagen a = App.imagen(R.id.start, 1);
		pixel(App.dibujo(a), 100);
		tocar(a, R.id.compartir);
		// Share starts its activity for a result, so the intent is read from the for-result
		// record. Its archivo extra carries the saved file's path.
		Intent envio = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("image/jpeg", envio.getType());
		File foto = new File(envio.getStringExtra("archivo"));
		assertEquals(carpeta(), foto.getParentFile());
		assertTrue(foto.isFile());
		assertEquals(foto.getPath(), ((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Handing RESULT_OK back to the activity must delete the shared file.
		shadowOf(a).receiveResult(envio, Activity.RESULT_OK, null);
		assertFalse(foto.exists());
	}

	@Test
	public void homeReleasesTheBitmapAndOpensTheSplashScreen() throws Exception {
		Imagen a = App.imagen(R.id.start, 1);
		// bmp is private, so reflection reads it to check that home recycles the bitmap.
		Field bmp = DrawView.class.getDeclaredField("bmp");
		bmp.setAccessible(true);
		tocar(a, R.id.home);
		assertTrue(((Bitmap) bmp.get(App.dibujo(a))).isRecycled());
		assertTrue(a.isFinishing());
		assertEquals(SplashScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scratchModeRevealsThePictureWithEachThickness() throws Exception {
		Imagen a = App.imagen(R.id.start3, 2);
		// In erase mode the container behind the DrawView has the erase drawable as its
		// background.
		assertEquals(R.drawable.erase, shadowOf(a.findViewById(R.id.contenido).getBackground()).getCreatedFromResId());
		DrawView v = App.dibujo(a);
		int[] botones = { R.id.grosor1, R.id.grosor2, R.id.grosor3 };
		// Worked example for grosor2, width 36, stroke at y 110: 36 / 2 = 18, so y 126 must show
		// ERASE2 and y 131 must be empty. Integer division makes grosor1 (11 / 2 = 5) check y 43
		// and y 48.
		int[] anchos = { 11, 36, 61 };
		int[] alturas = { 40, 110, 220 };
		for (int k = 0; k < 3; k++) {
			tocar(a, botones[k]);
			trazo(v, alturas[k]);
			assertEquals(ERASE2, pixel(v, alturas[k] + anchos[k] / 2 - 2));
			assertEquals(NADA, pixel(v, alturas[k] + anchos[k] / 2 + 3));
		}
	}
}
