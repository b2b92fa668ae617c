package com.velbevik.apps.librodepintar;

import android.app.Activity;

/** The gallery of the "point" mode. */
public class ImageAdapter1 extends ImageAdapter {
	public ImageAdapter1(Activity activity) {
		// "point" is the type Imagen receives; point1 is picture 1.
		super(activity, "point", new int[] { R.drawable.point1, R.drawable.point2, R.drawable.point3 });
	}
}
