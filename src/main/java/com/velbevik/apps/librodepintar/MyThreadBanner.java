/*
 * Background thread behind IntelecAds.cargarBanner. It fetches the JSON config for a banner id and
 * reads the image, link and percentage for the device language, falling back to "all". It then
 * either starts an AdMob banner or downloads the image into the ImageView the caller already
 * placed. Download and decoding happen here, while the bitmap and click handler are set on the UI
 * thread. Failures are printed and leave the ImageView empty.
 */
package com.velbevik.apps.librodepintar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadBanner extends Thread {
    private Bitmap imagenBanner;
    private ImageView banner;
    private String idBanner, urlBanner;
    private Activity context;

    public MyThreadBanner(ImageView banner, Activity activity, String id) {

        this.banner = banner;
        context = activity;
        idBanner = id;

    }

    @Override
    public void run() {

        try {
            String urlConfig = "https://adserver.example/ads/json/"
                    + idBanner + ".json";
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
            // imgPequenya holds the image address, and url is where a tap on the banner leads.
            String img = lang.getString("imgPequenya");
            urlBanner = lang.getString("url");
            int porcentaje = lang.getInt("porcentaje");

            double aleatorio = Math.random() * 100;
            // Same draw as the other threads: a value above porcentaje chooses AdMob.
            // cargarBannerAdmob posts its own work to the UI thread, so calling it from this
            // thread is allowed.
            if (aleatorio > porcentaje) {
                // CARGA ADMOB
                IntelecAds.cargarBannerAdmob(context, IntelecAds.root);
            } else {

                URL newurl = new URL(img);
                InputStream imagen = newurl.openConnection().getInputStream();
                // decodeStream returns null for data it cannot decode, in which case the ImageView
                // simply shows no image.
                imagenBanner = BitmapFactory.decodeStream(imagen);
                imagen.close();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        banner.setImageBitmap(imagenBanner);
                        // A tap opens urlBanner with ACTION_VIEW, letting the system pick an app
                        // that handles the address.
                        banner.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(urlBanner));
                                context.startActivity(intent);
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
