/*
 * Background thread that fills the full-screen ImageView added by IntelecAds.mostrarInterstitial
 * with a house ad, or hands control back to the AdMob interstitial path. It downloads the JSON
 * config for the id, picks the device-language entry (else "all"), and compares a random draw with
 * that entry's percentage unless forzarNuestro forces the house ad. The house ad gets a black
 * background, a tap that opens the entry's url, and a close button. Both views are published in
 * IntelecAds statics for the close handler. View work is posted to the UI thread, and any
 * exception is printed, leaving the ImageView blank.
 */
package com.velbevik.apps.librodepintar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadInterstitial extends Thread {
    private Bitmap imagenInterstitial;
    private ImageView interstitial;
    private String idInterstitial, urlInterstitial;
    private Activity context;
    /**
     * When true, run always shows the house ad. mostrarInterstitialAdmob passes true when it has
     * nothing loaded, which keeps the two from calling each other again.
     */
    private boolean forzarNuestro = false;

    public MyThreadInterstitial(ImageView interstitial, Activity activity, String id) {
        forzarNuestro = false;
        this.interstitial = interstitial;
        context = activity;
        idInterstitial = id;
    }

    /**
     * Delegates to the three-argument constructor and then overrides the flag it reset.
     */
    public MyThreadInterstitial(ImageView interstitial, Activity activity, String id,
                                boolean forzarNuestro) {
        this(interstitial, activity, id);
        this.forzarNuestro = forzarNuestro;

    }

    @Override
    public void run() {

        try {
            String urlConfig = "https://adserver.example/ads/json/"
                    + idInterstitial + ".json";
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
            datos = datos.getJSONObject("lang");
            JSONObject lang;
            try {
                lang = datos.getJSONObject(IntelecAds.loc);
            } catch (Exception ex) {
                lang = datos.getJSONObject("all");
            }
            // The full-screen ad uses the same imgPequenya image key as the banner config.
            String img = lang.getString("imgPequenya");
            urlInterstitial = lang.getString("url");
            int porcentaje = lang.getInt("porcentaje");

            double aleatorio = Math.random() * 100;
            // Example: porcentaje 40 with a draw of 72.5 goes to AdMob when forzarNuestro is
            // false. With forzarNuestro true the house ad is shown whatever the draw.
            if (aleatorio > porcentaje && !forzarNuestro) {
                // CARGA ADMOB
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Uses the activity most recently stored in IntelecAds rather than this
                        // thread's own, and the two can differ if another screen has called in
                        // since.
                        IntelecAds.mostrarInterstitialAdmob(IntelecAds.getActivity(),
                                idInterstitial);
                    }
                });
            } else {
                URL newurl = new URL(img);
                InputStream imagen = newurl.openConnection().getInputStream();
                imagenInterstitial = BitmapFactory.decodeStream(imagen);
                imagen.close();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Black fills whatever part of the full-screen view the image does not
                        // cover.
                        interstitial
                                .setBackgroundColor(Color.BLACK);
                        interstitial.setImageBitmap(imagenInterstitial);
                        IntelecAds.vistaAnuncio = interstitial;
                        interstitial.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(urlInterstitial));
                                context.startActivity(intent);
                            }
                        });

                        ImageView cerrar = new ImageView(context);
                        cerrar.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                        // The close button is 100x100 pixels at the top right, added after the ad
                        // view so it sits above it.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                100, 100, Gravity.TOP
                                | Gravity.RIGHT);

                        cerrar.setLayoutParams(lp);
                        IntelecAds.botonCerrar = cerrar;
                        final FrameLayout fl = (FrameLayout) context
                                .findViewById(android.R.id.content);
                        fl.addView(cerrar);
                        // Removal reads the shared statics at click time, so it removes whichever
                        // views are stored there at that moment.
                        cerrar.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((FrameLayout) context.findViewById(android.R.id.content)).removeView(IntelecAds.vistaAnuncio);
                                ((FrameLayout) context.findViewById(android.R.id.content)).removeView(IntelecAds.botonCerrar);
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
