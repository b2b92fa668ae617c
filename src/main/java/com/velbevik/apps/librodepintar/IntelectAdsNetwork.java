package com.velbevik.apps.librodepintar;

import android.app.Activity;

/**
 * Intelectiva network interface.
 *
 */
public interface IntelectAdsNetwork {

    /**
     * Loads a banner
     *
     * @param activity current activity
     */
    public void cargarBanner(Activity activity);

    /**
     * Loads an interstitial banner (fullscreen)
     *
     * @param activity current activity
     */
    public void cargarInterstitial(Activity activity);
}
