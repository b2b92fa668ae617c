/*
 * Static hub that places ads in the current activity's content FrameLayout. For each request it
 * chooses between AdMob, an optional IntelectAdsNetwork, and house ads that background threads
 * fetch. One of the inicializar overloads should run first, since the other calls read the ids,
 * language code or network it stores. The worker threads read loc and root from here, and they
 * call back into cargarBannerAdmob or mostrarInterstitialAdmob when their random draw picks AdMob.
 * activity, root, vistaAnuncio and botonCerrar are shared by every caller, so each later call
 * overwrites what an earlier one stored.
 */
package com.velbevik.apps.librodepintar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class IntelecAds {

    public static String bannerAdmob, interstitialAdmob;

    /**
     * Language key that the worker threads look up in the downloaded config. It stays "all" until
     * the three-argument inicializar replaces it with the device language, for example "es".
     */
    public static String loc = "all";
    /**
     * While false, mostrarInterstitial tries AdMob first. Its first call sets this to true, so
     * later calls go straight to a house interstitial.
     */
    public static boolean primerBanner = false;
    public static FrameLayout root;
    public static Activity activity;
    public static View vistaAnuncio, botonCerrar, v3;

    public static com.google.android.gms.ads.AdView adView;
    public static com.google.android.gms.ads.InterstitialAd interstitial;

    /**
     * When non-null, cargarBannerAdmob delegates to it and cargarInterstitialAdmob does nothing.
     */
    public static IntelectAdsNetwork red = null;

    /**
     * Stores the language code from the default Locale (for example "es" for Spanish) and the two
     * AdMob unit ids.
     */
    public static void inicializar(Context c, String banner,
                                   String interstitial) {
        Locale aLocale = Locale.getDefault();
        loc = aLocale.getLanguage();
        bannerAdmob = banner;
        interstitialAdmob = interstitial;
    }

    /**
     * Switches to the supplied network and leaves the AdMob unit ids and loc as they were.
     */
    public static void inicializar(Context c, IntelectAdsNetwork redd) {
        red = redd;
    }

    /**
     * Adds an empty ImageView pinned to the bottom of the content frame at once. Meanwhile
     * MyThreadBanner downloads the config and either fills that view with a house image or
     * requests an AdMob banner.
     */
    public static void cargarBanner(Activity acti, String id) {
        activity = acti;
        root = (FrameLayout) acti.findViewById(android.R.id.content);
        ImageView banner = new ImageView(acti);
        MyThreadBanner thr = new MyThreadBanner(banner, acti, id);
        thr.start();
        Resources r = acti.getResources();

        DisplayMetrics metrics = new DisplayMetrics();
        acti.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = 0;
        // Height is 90dp on large or bigger screens and 50dp otherwise. At density 2.0 that gives
        // 180 or 100 pixels, truncated by the int cast.
        if ((acti.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 90, r.getDisplayMetrics());
        } else {
            height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
        }


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.BOTTOM;
        banner.setLayoutParams(lp);
        root.addView(banner);

    }

    /**
     * Raises primerBanner for the call so mostrarInterstitial takes its house-ad branch, then
     * restores the old value. The thread it starts can still pick AdMob by percentage, because
     * forzarNuestro is false here.
     */
    public static void cargarAppDia(Activity acti, String id) {

        boolean ant = primerBanner;
        primerBanner = true;
        mostrarInterstitial(acti, id);
        primerBanner = ant;

    }

    public static void cargarInterstitial(Activity acti) {
        activity = acti;
        cargarInterstitialAdmob(acti);

    }

    public static void cargarAppWall(Activity acti, String id) {
        activity = acti;
        root = (FrameLayout) acti.findViewById(android.R.id.content);
        MyThreadAppWall thr = new MyThreadAppWall(acti, id);
        thr.start();
    }

    /**
     * Views may only be touched on the UI thread, so all the work is posted there. This is why
     * MyThreadBanner can call this method from its background thread.
     */
    public static void cargarBannerAdmob(final Activity acti,
                                         final ViewGroup linear) {
        activity = acti;
        acti.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (red != null) {
                    red.cargarBanner(activity);
                } else {
                    adView = new com.google.android.gms.ads.AdView(activity);
                    adView.setAdUnitId(bannerAdmob);

                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER));
                    // root is reassigned from this activity, replacing whatever an earlier call
                    // stored.
                    root = (FrameLayout) activity
                            .findViewById(android.R.id.content);

                    root.addView(adView);

                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                }

            }
        });

    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Creates a new InterstitialAd and starts loading it. isLoaded() only becomes true later, so a
     * following mostrarInterstitialAdmob call is what shows it.
     */
    public static void cargarInterstitialAdmob(Activity activ) {
        if (red == null) {
            activity = activ;

            interstitial = new InterstitialAd(activ);
            interstitial.setAdUnitId(interstitialAdmob);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            interstitial.loadAd(adRequest);
        }
    }

    public static void mostrarInterstitial(Activity acti, String id) {
        mostrarInterstitial(acti, id, false);
    }

    /**
     * The first call (primerBanner false) tries AdMob. Later calls add a full-screen ImageView
     * straight away and let MyThreadInterstitial fill it, where forzarNuestro true makes the
     * thread skip its random AdMob choice.
     */
    public static void mostrarInterstitial(Activity acti, String id,
                                           Boolean forzarNuestro) {
        activity = acti;
        if (!primerBanner) {
            primerBanner = true;
            mostrarInterstitialAdmob(acti, id);
        } else {

            root = (FrameLayout) acti.findViewById(android.R.id.content);
            ImageView interstitial = new ImageView(acti);
            MyThreadInterstitial thr = new MyThreadInterstitial(interstitial,
                    acti, id, forzarNuestro);
            thr.start();
            DisplayMetrics metrics = new DisplayMetrics();
            acti.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                    height);

            interstitial.setLayoutParams(lp);

            root.addView(interstitial);
        }

    }

    /**
     * Shows a loaded AdMob interstitial and immediately requests the next one. Otherwise it falls
     * back to mostrarInterstitial(..., true), which sets primerBanner before any call back here,
     * so the house branch runs within at most one round trip. With no InterstitialAd but a network
     * set, the network is asked instead.
     */
    public static void mostrarInterstitialAdmob(Activity acti, String id) {

        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();
                cargarInterstitialAdmob(acti);
            } else {
                mostrarInterstitial(acti, id, true);
            }
        } else if (red != null) {
            red.cargarInterstitial(acti);
        } else {
            mostrarInterstitial(acti, id, true);
        }
    }
}
