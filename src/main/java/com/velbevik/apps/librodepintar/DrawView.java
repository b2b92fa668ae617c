/*
 * Provides a colouring canvas. Touch strokes are kept as three parallel lists, graphics, paintList
 * and colores, and drawn beneath a scaled outline bitmap. Touch events extend the current path,
 * and on finger-up nuevoPaint archives it and starts a new path with the same colour. nuevoPaint,
 * deshacer and borrar each change all three lists together, which keeps them the same length for
 * onDraw and undo. guardar writes the drawing cache as a timestamped JPEG to a folder named after
 * the app label on external storage, then registers it in MediaStore.
 */
package com.velbevik.apps.librodepintar;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrawView extends View {
	private Paint brush = new Paint();
	private Path path = new Path();
	private float strokeSize = 8.0f;
	private ArrayList<Path> graphics = new ArrayList<Path>();
	private ArrayList<Paint> paintList = new ArrayList<Paint>();
	private ArrayList<Integer> colores = new ArrayList<Integer>();
	private Bitmap bmp;
	private Bitmap bmp2;
	private BitmapShader bitmapShader;

	private String APP_NAME;
	private String RUTA_FOTOS;
	private Context ctx;

	public DrawView(Context context, int w, int h, int image, int image2) {
		super(context);
		ctx = context;
		APP_NAME = context.getString(context.getApplicationInfo().labelRes);
		// Saved pictures go to a folder under external storage named after the app label.
		RUTA_FOTOS = Environment.getExternalStorageDirectory().getPath() + "/" + APP_NAME;
		Resources resources = context.getResources();
		Bitmap mbmp = BitmapFactory.decodeResource(resources, image);
		// Both images are scaled to the view size w×h without filtering, so they line up pixel for
		// pixel.
		bmp = Bitmap.createScaledBitmap(mbmp, w, h, false);

		Bitmap mbmp2 = BitmapFactory.decodeResource(resources, image2);
		bmp2 = Bitmap.createScaledBitmap(mbmp2, w, h, false);
		// CLAMP repeats edge pixels past bmp2's bounds, so a shaded stroke shows bmp2's pixel at
		// each screen position it covers.
		bitmapShader = new BitmapShader(bmp2,
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		// Set up the paint for use with our Canvas
		brush.setAntiAlias(true);
		brush.setColor(Color.BLACK);
		brush.setStyle(Paint.Style.STROKE);
		brush.setStrokeJoin(Paint.Join.ROUND);
		brush.setStrokeWidth(strokeSize);
		// Stores the initial empty path at index 0, so colores is non-empty after this constructor
		// and getColorActual can read its last entry.
		nuevoPaint(Color.BLACK);
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int iIndex = 0;
		for (Path path : graphics) {
			// Indexes paintList in step with graphics, which relies on the two lists having equal
			// length.
			Paint currentPaintObject = paintList.get(iIndex);
			canvas.drawPath(path, currentPaintObject);
			iIndex++;
		}
		canvas.drawPath(path, brush);
		// The outline bitmap is drawn last, so it covers every stroke beneath it.
		canvas.drawBitmap(bmp, 0, 0, null);
		// Turns on the drawing cache that guardar compresses.
		this.setDrawingCacheEnabled(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pointX = event.getX();
		float pointY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on down is what makes the view receive the following move and up
			// events.
			path.moveTo(pointX, pointY);
			return true;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(pointX, pointY);
			break;
		case MotionEvent.ACTION_UP:
			// stroke finished: store it and start a new one with the same color
			nuevoPaint(brush.getColor());

			break;
		default:
			return false;
		}
		postInvalidate();
		return false;
	}

	public int getColorActual(){
		return colores.get(colores.size()-1);
	}
	
	/**
	 * Appends the current path with a fresh paint of the given colour. After ACTION_UP that colour
	 * is the brush's own, so the stored stroke keeps its look. A colour change from outside stores
	 * the current path, usually empty, which deshacer later skips.
	 */
	public void nuevoPaint(int color){
		// this color paints with the second image as a texture
		if(color == -15584170){
			colores.add(color);
			graphics.add(path);
			path = new Path();
			brush = new Paint();
			brush.setDither(false);
			brush.setShader(bitmapShader);
			brush.setColor(color);
			brush.setStyle(Paint.Style.STROKE);
			brush.setStrokeJoin(Paint.Join.ROUND);
			brush.setStrokeCap(Paint.Cap.ROUND);
			brush.setStrokeWidth(strokeSize);
			paintList.add(brush);
		}else{
			colores.add(color);
			graphics.add(path);
			path = new Path();
			brush = new Paint();
			brush.setDither(false);
			brush.setColor(color);
			brush.setStyle(Paint.Style.STROKE);
			brush.setStrokeJoin(Paint.Join.ROUND);
			brush.setStrokeCap(Paint.Cap.ROUND);
			brush.setStrokeWidth(strokeSize);
			paintList.add(brush);
		}
	}

	
	
	public void deshacer() {
		try {
			// Trailing empty paths are dropped first, then one real stroke. For example, [empty,
			// stroke, empty] becomes [empty]. Once the lists run out, the index exception is
			// caught and undo does nothing.
			if(graphics.get(graphics.size()-1).isEmpty()){
				while(graphics.get(graphics.size()-1).isEmpty()){
					graphics.remove(graphics.size() - 1);
					paintList.remove(paintList.size() - 1);
					colores.remove(colores.size() - 1);
					postInvalidate();
				}
				
			}
			graphics.remove(graphics.size() - 1);
			paintList.remove(paintList.size() - 1);
			colores.remove(colores.size() - 1);
			postInvalidate();
		} catch (Exception e) {
		}
	}

	/**
	 * The current path and brush are kept, so drawing continues in the same colour.
	 */
	public void borrar() {
		graphics.clear();
		paintList.clear();
		colores.clear();
		postInvalidate();
	}

	@SuppressLint("SimpleDateFormat")
	public String guardar(int calidad, boolean mostrarMensaje){
		String nombreArchivo = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String datetime = formatter.format(new Date());
			nombreArchivo = datetime + ".jpg";
			File carpeta = new File(RUTA_FOTOS);
			if (!carpeta.exists()) {
				carpeta.mkdir();
			}
			FileOutputStream salida = new FileOutputStream(new File(RUTA_FOTOS, nombreArchivo));
			this.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, calidad, salida);
			salida.close();
			// Disabling the cache after compressing lets the next onDraw re-enable it, so the
			// cache is rebuilt from the current drawing.
			this.setDrawingCacheEnabled(false);
			this.postInvalidate();
			addImageToGallery(RUTA_FOTOS + "/" + nombreArchivo, ctx);
			if(mostrarMensaje)
				Toast.makeText(ctx, R.string.ok_sd, Toast.LENGTH_SHORT)
							.show();
		} catch (Exception e) {
			if(mostrarMensaje)
				Toast.makeText(ctx, R.string.error_sd, Toast.LENGTH_SHORT)
						.show();
		}
		return nombreArchivo;
	}

	/**
	 * Only paints created by later nuevoPaint calls get the new width; the current brush keeps its
	 * old one.
	 */
	public void setStrokeSize(float size) {
		strokeSize = size;
	}

	/**
	 * After recycling, bmp must not be drawn again, so this belongs after the view stops drawing.
	 */
	public void vaciarBMP(){
		bmp.recycle();
	}
	
	/**
	 * Inserts a MediaStore row whose "_data" column holds the file's absolute path, so gallery
	 * apps can list the saved image.
	 */
	public static void addImageToGallery(String filePath, Context context) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN,
				System.currentTimeMillis());
		values.put("mime_type", "image/jpeg");
		values.put("_data", filePath);
		context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
