/*
 * Menu screen whose four images each open Principal with a different "type" extra: color, point,
 * pointAndNumbers or erase. Principal uses that value to pick its adapter. Every launch finishes
 * this activity first, and back opens SplashScreen explicitly instead of returning through the
 * stack.
 */
package com.velbevik.apps.librodepintar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.startapp.android.publish.StartAppAd;

public class StartScreen extends Activity{
	private Common c; 
	private WebView wv1, wv2, wv3;

    private StartAppAd startAppAd;	

	@Override 
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		
        setContentView(R.layout.start_screen);
		ImageView start = (ImageView) findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StartScreen.this,Principal.class);
                // The value must equal one of Principal's type constants, or its pager gets no
                // adapter.
                i.putExtra("type","color");
                // Finishing before starting Principal drops this screen from the back stack, and
                // Principal's back handler recreates it.
                finish();
				startActivity(i); 
			}
		});


        // Same pattern as the first button; only the type string differs.
        ImageView start1 = (ImageView) findViewById(R.id.start1);
        start1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(StartScreen.this,Principal.class);
                i.putExtra("type","point");
                finish();
                startActivity(i);
            }
        });

        ImageView start2 = (ImageView) findViewById(R.id.start2);
        start2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(StartScreen.this,Principal.class);
                i.putExtra("type","pointAndNumbers");
                finish();
                startActivity(i);
            }
        });

        ImageView start3 = (ImageView) findViewById(R.id.start3);
        start3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(StartScreen.this,Principal.class);
                i.putExtra("type","erase");
                finish();
                startActivity(i);
            }
        });

		}

    @Override
    public void onBackPressed() {
        // Mirrors Principal's back handling: this screen finishes and a new SplashScreen is
        // started.
        Intent i = new Intent(this,SplashScreen.class);
        finish();
        startActivity(i);
    }



}
