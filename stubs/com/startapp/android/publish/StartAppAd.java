// Stand-in for the StartApp SDK's ad (an ad service, not rebuilt): it never loads or shows an ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}

	public void onPause() {
	}
}
