/*
 * Background thread behind IntelecAds.cargarAppWall. It downloads the JSON config for the given id
 * and takes the entry for the device language. A random draw against that entry's percentage then
 * either hands off to the AdMob interstitial path or opens a full-screen WebView with a close
 * button. Network and parsing run on this thread, and every view change is posted with
 * runOnUiThread. Any exception, such as a missing key or a failed download, is printed and nothing
 * is shown.
 */
package com.velbevik.apps.librodepintar;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadAppWall extends Thread {
    private String idAppWall, urlAppWall;
    private Activity context;

    public MyThreadAppWall(Activity activity, String id) {

        context = activity;
        idAppWall = id;

    }

    @Override
    public void run() {

        try {
            // The config is addressed by id. Its body is read line by line and joined without
            // newlines, which the JSON parser does not need.
            String urlConfig = "https://adserver.example/ads/json/"
                    + idAppWall + ".json";
            URL url = new URL(urlConfig);
            URLConnection urlConn = url.openConnection();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(urlConn.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();

            String jsonConfig = stringBuilder.toString();
            JSONObject datos = new JSONObject(jsonConfig);
            // Expected shape: a "lang" object keyed by language codes plus "all", each entry
            // holding "url" and "porcentaje".
            datos = datos.getJSONObject("lang");
            JSONObject lang;
            // getJSONObject throws when the device language has no entry, so the catch falls back
            // to "all". If that entry is also absent, the outer catch ends the thread.
            try {
                lang = datos.getJSONObject(IntelecAds.loc);
            } catch (Exception ex) {
                lang = datos.getJSONObject("all");
            }
            urlAppWall = lang.getString("url");
            int porcentaje = lang.getInt("porcentaje");

            // aleatorio lies in [0,100), so it exceeds porcentaje about (100 - porcentaje)% of the
            // time. With porcentaje 30, a draw of 45.2 goes to AdMob and 12.0 shows the app wall;
            // porcentaje 100 always shows the wall.
            double aleatorio = Math.random() * 100;
            if (aleatorio > porcentaje) {
                // CARGA ADMOB
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IntelecAds.mostrarInterstitialAdmob(context, idAppWall);
                    }
                });
            } else {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final FrameLayout fl = (FrameLayout) context
                                .findViewById(android.R.id.content);
                        WebView wv = new WebView(context);
                        wv.getSettings().setJavaScriptEnabled(true);
                        // Kept in the shared static so the close listener can find the view later.
                        IntelecAds.vistaAnuncio = wv;
                        DisplayMetrics metrics = new DisplayMetrics();
                        context.getWindowManager().getDefaultDisplay()
                                .getMetrics(metrics);
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                width, height, Gravity.CENTER);
                        wv.setLayoutParams(params);
                        wv.loadUrl(urlAppWall);
                        fl.addView(wv);

                        ImageView cerrar = new ImageView(context);
                        cerrar.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                        // The close icon is 100x100 pixels (not dp) in the top end corner. It is
                        // added after the WebView so it draws on top.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                100, 100, Gravity.TOP
                                | Gravity.END);

                        cerrar.setLayoutParams(lp);
                        IntelecAds.botonCerrar = cerrar;
                        fl.addView(cerrar);
                        // The listener reads IntelecAds.botonCerrar and vistaAnuncio at click
                        // time. If another ad has replaced them since, it removes those newer
                        // views.
                        cerrar.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((FrameLayout) context.findViewById(android.R.id.content)).removeView(IntelecAds.botonCerrar);
                                ((FrameLayout) context.findViewById(android.R.id.content)).removeView(IntelecAds.vistaAnuncio);
                            }
                        });

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
