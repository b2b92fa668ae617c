// Stand-in for Google Mobile Ads' banner sizes (the ad service is not rebuilt).
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * No width or height here, unlike the library's sizes.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
