package com.velbevik.apps.librodepintar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/** Goes through the app as a user does, from the launcher's SplashScreen. */
final class App {
	static Activity splash() throws Exception {
		AdServer.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velbevik.apps.librodepintar");
		return abrir(launcher);
	}

	static Activity abrir(Intent i) throws Exception {
		// The intent must name its component; an implicit one makes getComponent null and throws
		// here.
		Class<? extends Activity> clase = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(clase, i).setup().get();
		// Runs the work the activity posted to the main looper.
		idle();
		return a;
	}

	/** Taps the view and opens the activity that the tap started. */
	static Activity tocar(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return abrir(shadowOf(a).getNextStartedActivity());
	}

	static Principal galeria(int boton) throws Exception {
		return (Principal) tocar(tocar(splash(), R.id.start), boton);
	}

	/** Opens picture n of the mode behind that StartScreen button. */
	static Imagen imagen(int boton, int n) throws Exception {
		Principal p = galeria(boton);
		ViewPager vp = (ViewPager) p.findViewById(R.id.view_pager);
		// Without smooth scroll the page changes at once; n starts at 1.
		vp.setCurrentItem(n - 1, false);
		idle();
		vp.getChildAt(n - 1).performClick();
		return (Imagen) abrir(shadowOf(p).getNextStartedActivity());
	}

	static DrawView dibujo(Activity a) {
		return (DrawView) ((LinearLayout) a.findViewById(R.id.contenido)).getChildAt(0);
	}

	static FrameLayout raiz(Activity a) {
		return (FrameLayout) a.findViewById(android.R.id.content);
	}

	/** Common.cargarInterstitialOp reads the real clock: this makes its last interstitial a minute older. */
	static void pasaUnMinuto() {
		// Moves the stamp back instead of waiting a real minute.
		Common.ultimoInterstitial -= 60000;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the ad threads have done their part. */
	static boolean esperar(BooleanSupplier hecho) throws InterruptedException {
		// At most 200 rounds of 25 ms, about 5 s; the last check is returned for the caller to
		// assert.
		for (int i = 0; i < 200 && !hecho.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		return hecho.getAsBoolean();
	}
}
