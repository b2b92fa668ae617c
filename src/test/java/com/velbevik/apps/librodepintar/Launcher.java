package com.velbevik.apps.librodepintar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * Starts the app as its launcher does, under Robolectric, with the ad server stand-in:
 * mvn test -Dtest=Launcher (not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Activity a = App.splash();
		// Every child needs an id: getResourceEntryName throws for a view without one.
		ViewGroup pantalla = (ViewGroup) App.raiz(a).getChildAt(0);
		StringBuilder botones = new StringBuilder();
		for (int i = 0; i < pantalla.getChildCount(); i++) {
			View v = pantalla.getChildAt(i);
			botones.append(' ').append(a.getResources().getResourceEntryName(v.getId()));
		}
		System.out.println(a.getClass().getSimpleName() + " shows:" + botones);
		// Waits for the install report before the run ends; the result is not checked.
		App.esperar(() -> !AdServer.instalaciones.isEmpty());
	}
}
