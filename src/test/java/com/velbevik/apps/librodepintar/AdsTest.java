/*
 * Robolectric tests of the app's ads against AdServer. They cover the splash set-up and its single
 * install report, the house banner and its link, the house interstitial's once-a-minute limit, the
 * interstitial on a gallery opened without the splash and from the app-of-the-day button, and the
 * app wall. The helpers find views by class and layout gravity in the activity's content
 * FrameLayout. App.esperar polls the main looper while ad threads finish. Tests reset the shared
 * statics in IntelecAds and Common by hand when they need a fresh state.
 */
package com.velbevik.apps.librodepintar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	static final String PROMO = "https://adserver.example/promo/";

	/**
	 * Returns the first child of the root that is of the class and has exactly this gravity, or
	 * null. The cast relies on children of a FrameLayout carrying FrameLayout.LayoutParams.
	 */
	static View hija(FrameLayout raiz, Class<?> clase, int gravedad) {
		for (int i = 0; i < raiz.getChildCount(); i++) {
			View v = raiz.getChildAt(i);
			if (clase.isInstance(v) && ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity == gravedad)
				return v;
		}
		return null;
	}

	/** The house interstitial's picture and close button are on screen, and the button takes both away. */
	static void cerrarInterstitial(FrameLayout raiz) throws Exception {
		// The ad arrives off the main thread, so this waits through App.esperar's 200 rounds of 25
		// ms, about five seconds, for the button to be attached to this root.
		assertTrue(App.esperar(() -> IntelecAds.botonCerrar != null && IntelecAds.botonCerrar.getParent() == raiz));
		assertNotNull(((ImageView) IntelecAds.vistaAnuncio).getDrawable());
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) IntelecAds.botonCerrar.getLayoutParams()).gravity);
		IntelecAds.botonCerrar.performClick();
		assertNull(IntelecAds.vistaAnuncio.getParent());
		assertNull(IntelecAds.botonCerrar.getParent());
	}

	@Test
	public void splashSetsUpAdsAndAnalyticsAndReportsTheFirstInstallOnce() throws Exception {
		// Clearing these statics first shows that splash() itself creates them, and not an earlier
		// test in the shared sandbox.
		Common.tracker = null;
		IntelecAds.interstitial = null;
		List<String> informes = AdServer.instalaciones;
		// The report list is shared by every test, so only growth from this count is checked.
		int antes = informes.size();
		App.splash();
		assertNotNull(Common.tracker);
		assertNotNull(IntelecAds.interstitial);
		assertTrue(App.esperar(() -> informes.size() == antes + 1));
		assertEquals("com.velbevik.apps.librodepintar", informes.get(antes));
		// A second splash must not report again. The fixed one-second sleep gives any stray report
		// time to arrive before the count is read.
		App.splash();
		Thread.sleep(1000);
		assertEquals(antes + 1, informes.size());
	}

	@Test
	public void houseBannerSitsAtTheBottomAndOpensItsUrl() throws Exception {
		Principal galeria = App.galeria(R.id.start);
		ImageView banner = (ImageView) hija(App.raiz(galeria), ImageView.class, Gravity.BOTTOM);
		assertTrue(App.esperar(() -> banner.getDrawable() != null));
		banner.performClick();
		// Robolectric records started activities instead of running them, so the banner's VIEW
		// intent can be read back here.
		Intent ver = shadowOf(galeria).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		assertEquals(PROMO + "banner", ver.getDataString());
	}

	@Test
	public void interstitialComesAtMostOnceAMinute() throws Exception {
		Activity modos = App.tocar(App.splash(), R.id.start);
		// Backdates the last interstitial, so the first gallery opening is already past the
		// one-minute limit.
		App.pasaUnMinuto();
		FrameLayout raiz = App.raiz(App.tocar(modos, R.id.start));
		cerrarInterstitial(raiz);
		// After closing, two children remain. A second opening within the same minute also has
		// only two, so no interstitial came; the next pasaUnMinuto lets one come again.
		assertEquals(2, raiz.getChildCount());
		assertEquals(2, App.raiz(App.tocar(modos, R.id.start)).getChildCount());
		App.pasaUnMinuto();
		cerrarInterstitial(App.raiz(App.tocar(modos, R.id.start)));
	}

	@Test
	public void galleryRestoredWithoutTheSplashShowsTheHouseInterstitial() throws Exception {
		AdServer.start();
		// Clearing interstitial and primerBanner leaves the state as if SplashScreen's set-up had
		// never run before Principal opens directly with its type extra.
		IntelecAds.interstitial = null;
		IntelecAds.primerBanner = false;
		App.pasaUnMinuto();
		Intent galeria = new Intent(RuntimeEnvironment.getApplication(), Principal.class).putExtra("type", "color");
		cerrarInterstitial(App.raiz(App.abrir(galeria)));
	}

	@Test
	public void appOfTheDayShowsTheHouseInterstitial() throws Exception {
		Activity splash = App.splash();
		splash.findViewById(R.id.appday).performClick();
		cerrarInterstitial(App.raiz(splash));
	}

	@Test
	public void moreAppsShowsTheAppWallWithACloseButton() throws Exception {
		Activity splash = App.splash();
		FrameLayout raiz = App.raiz(splash);
		splash.findViewById(R.id.moreapps).performClick();
		assertTrue(App.esperar(() -> hija(raiz, WebView.class, Gravity.CENTER) != null));
		WebView muro = (WebView) hija(raiz, WebView.class, Gravity.CENTER);
		assertEquals(PROMO + "apps", shadowOf(muro).getLastLoadedUrl());
		// hija compares gravity exactly, so the wall's button must be looked up by TOP | END, not
		// by the TOP | RIGHT used for the interstitial's button.
		View cerrar = hija(raiz, ImageView.class, Gravity.TOP | Gravity.END);
		cerrar.performClick();
		assertNull(muro.getParent());
		assertNull(cerrar.getParent());
	}
}
