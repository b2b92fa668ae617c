/*
 * Keeps app-wide static state and helpers: a language code stored in the private "nombre"
 * preferences file, ad setup and display through IntelecAds, and a Google Analytics tracker.
 * inicializar sets up IntelecAds and, on the first run only, starts a background thread that sends
 * one HTTP GET carrying the package name. It then sets the "first3" flag and loads an
 * interstitial. The other load methods share the static inicializado flag, so
 * IntelecAds.inicializar runs before their first ad call even if inicializar was never used. Each
 * of them also stores the calling Activity in the static activity field.
 */
package com.velbevik.apps.librodepintar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Common {
	public static Tracker tracker;
	public static GoogleAnalytics analytics;

	public static boolean inicializado = false;

	public static Activity activity;

	static String codigoGA = "UA-XXXXXXXX-X";

	LinearLayout bannerWrapper;
	static long ultimoInterstitial = 0;
	
	/**
	 * Falls back to "en" when no language has been stored yet.
	 */
	public static String getIdioma(Context c) {
		SharedPreferences sp = c.getSharedPreferences("nombre", Context.MODE_PRIVATE);
		return sp.getString("lang", "en");
	}

	/**
	 * Uses the same file and "lang" key that getIdioma reads, and commit writes the change
	 * synchronously.
	 */
	public static void setIdioma(Context c, String lang) {
		SharedPreferences sp = c.getSharedPreferences("nombre", Context.MODE_PRIVATE); 
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("lang", lang);
		ed.commit();
	}

	String bannerAdmob = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	String interstitialAdmob ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	public void inicializar(Activity ctx){
		IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The flag is set right after the thread starts, not after the request returns, so a
		// failed report is not retried on later launches.
		if(!prefs.getBoolean("first3", false)){
			// Kept in a static field so the anonymous Runnable can read the package name.
			contextoThread = ctx;
				// Reports the first install once, in the background
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
				       try {
				            HttpClient httpclient = new DefaultHttpClient();
				            HttpResponse response = httpclient.execute(new HttpGet("http://ads.example/ads/rest/install.php?id=" + contextoThread.getPackageName()));
				            response.getStatusLine();
				        }catch(Exception ex){}
					}
				});
				thread.start();
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean("first3",true);
			ed.commit();  
		}
		IntelecAds.cargarInterstitial(ctx);
		inicializado = true;
	}

	public static final String tagNuestroBanner = "1467285322";
	public void cargarBannerOp(Activity ctx){
		activity = ctx;
		if(!inicializado){
			IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
			inicializado = true;
		}
		IntelecAds.cargarBanner(ctx, tagNuestroBanner);
	}

	public static final String tagNuestroInterstitial = "1467285324";
	public void cargarInterstitialOp(Activity ctx){
		activity = ctx;
		// Throttles interstitials to one per 60,000 ms. For example, a call 30 s after the last
		// shown one does nothing, and ultimoInterstitial is updated only when the check passes.
		// The timestamp is static, so the limit holds across all Common instances.
		if(System.currentTimeMillis() - ultimoInterstitial >= 60000){
			ultimoInterstitial = System.currentTimeMillis();
			if(!inicializado){
				IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
				inicializado = true;
			}
			IntelecAds.mostrarInterstitial(ctx, tagNuestroInterstitial);
		}
	}

	public static final String tagAppDia = "1467285327";

	public void cargarAppDay(Activity ctx){
		activity = ctx;
		if(!inicializado){
			IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
		}
		// Set whether or not initialisation ran here, which keeps the flag consistent for later
		// calls.
		inicializado = true;
		IntelecAds.cargarAppDia(ctx, tagAppDia);
	}

	public static final String tagAppWall = "1467285326";

	public void cargarMoreApps(Activity ctx){
		activity = ctx;
		if(!inicializado){
			IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
		}
		inicializado = true;
		IntelecAds.cargarAppWall(ctx, tagAppWall);
	}

	/**
	 * Must run before tracker is used. The dispatch period of 1800 seconds sends batched hits
	 * every 30 minutes.
	 */
	public static void analytics(Activity ctx){
        analytics = GoogleAnalytics.getInstance(ctx);
        analytics.setLocalDispatchPeriod(1800);
       	tracker = analytics.newTracker(codigoGA); // Replace with actual tracker id
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
	}
	
	/**
	 * Assigned by inicializar just before the install-report thread starts.
	 */
	public static Activity contextoThread;
}
