package com.velbevik.apps.librodepintar;

import android.app.Activity;

/** The gallery of the "erase" mode. */
public class ImageAdapter3 extends ImageAdapter {
	public ImageAdapter3(Activity activity) {
		// Imagen receives "erase" as its type extra for all three pages.
		super(activity, "erase", new int[] { R.drawable.erase1, R.drawable.erase2, R.drawable.erase3 });
	}
}
