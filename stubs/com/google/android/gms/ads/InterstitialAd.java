// Stand-in for Google Mobile Ads' interstitial (the ad service is not rebuilt): it never fills,
// so isLoaded() is always false and the app shows its own house interstitial.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
