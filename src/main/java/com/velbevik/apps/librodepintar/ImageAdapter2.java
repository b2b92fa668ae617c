/*
 * Only fixes the mode string and its three drawables; paging and the tap to Imagen are all
 * ImageAdapter's.
 */
package com.velbevik.apps.librodepintar;

import android.app.Activity;

/** The gallery of the "pointAndNumbers" mode. */
public class ImageAdapter2 extends ImageAdapter {
	public ImageAdapter2(Activity activity) {
		super(activity, "pointAndNumbers", new int[] { R.drawable.pointandnumbers1, R.drawable.pointandnumbers2, R.drawable.pointandnumbers3 });
	}
}
