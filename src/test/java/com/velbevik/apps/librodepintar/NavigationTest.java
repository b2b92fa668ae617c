/*
 * Walks every mode from SplashScreen through StartScreen, its gallery and its first picture, then
 * goes back. It checks the adapter, the pager layout and the intents with their extras at each
 * step. Back from a gallery or from StartScreen starts the screen before it, while back on the
 * splash finishes it. A second test checks the stored language setting.
 */
package com.velbevik.apps.librodepintar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	@Test
	public void startModesGalleryAndColouringScreenAndBack() throws Exception {
		Activity splash = App.splash();
		assertTrue(splash instanceof SplashScreen);
		StartScreen modos = (StartScreen) App.tocar(splash, R.id.start);
		int[] botones = { R.id.start, R.id.start1, R.id.start2, R.id.start3 };
		String[] tipos = { "color", "point", "pointAndNumbers", "erase" };
		for (int k = 0; k < 4; k++) {
			Principal galeria = (Principal) App.tocar(modos, botones[k]);
			ViewPager vp = (ViewPager) galeria.findViewById(R.id.view_pager);
			assertEquals(3, vp.getAdapter().getCount());
			// The page margin is minus a quarter of the pager width, so the neighbouring pages
			// overlap into view. For example, a 480-pixel pager gives a margin of -120.
			assertEquals(-vp.getWidth() / 4, vp.getPageMargin());
			// Page 1, beside the centre page, must be drawn smaller than page 0, the centre one.
			assertTrue(vp.getChildAt(1).getScaleX() < vp.getChildAt(0).getScaleX());

			vp.getChildAt(0).performClick();
			Intent pintar = shadowOf(galeria).getNextStartedActivity();
			assertEquals(tipos[k], pintar.getStringExtra("type"));
			assertEquals(1, pintar.getIntExtra("imagen", 0));
			Imagen imagen = (Imagen) App.abrir(pintar);
			// A positive width shows that the colouring screen was laid out.
			assertTrue(App.dibujo(imagen).getWidth() > 0);

			galeria.onBackPressed();
			assertEquals(StartScreen.class.getName(), shadowOf(galeria).getNextStartedActivity().getComponent().getClassName());
		}
		modos.onBackPressed();
		assertEquals(SplashScreen.class.getName(), shadowOf(modos).getNextStartedActivity().getComponent().getClassName());
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void languagePreferenceDefaultsToEnglishAndKeepsTheLastSet() throws Exception {
		Activity splash = App.splash();
		// With nothing stored, the language is English; setIdioma then replaces it.
		assertEquals("en", Common.getIdioma(splash));
		Common.setIdioma(splash, "es");
		assertEquals("es", Common.getIdioma(splash));
	}
}
