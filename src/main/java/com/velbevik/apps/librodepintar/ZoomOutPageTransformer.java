package com.velbevik.apps.librodepintar;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages beside the centre one.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		// position is 0 for the centre page, -1 and 1 for the pages beside it
		float lejania = Math.min(Math.abs(position), 1);
		// Half a page away gives scale 0.925 and alpha 0.75; a page or more away gives 0.85 and
		// 0.5.
		float scale = 1 - (1 - MIN_SCALE) * lejania;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1 - (1 - MIN_ALPHA) * lejania);
	}
}
