// Stand-in for the StartApp SDK (an ad service, not rebuilt): set-up does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
