/*
 * Entry screen that initialises the StartApp SDK and Common, starts analytics and preloads a
 * StartApp ad. Its three images are wired so that start opens StartScreen and the other two pass
 * the click to Common's app-of-the-day and more-apps calls.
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
import com.startapp.android.publish.StartAppSDK;

public class SplashScreen extends Activity{
	private WebView wv1, wv2, wv3;
	private Common c;

	 private StartAppAd startAppAd;	

	@Override 
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        
	   
	   // The SDK is initialised before the layout is inflated and before StartAppAd is created
	   // below.
	   StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false); 
	   
        setContentView(R.layout.splash_screen);
        c = new Common();
		c.inicializar(this);
		Common.analytics(this);
		startAppAd = new StartAppAd(this);
		// Preloading gives StartAppAd an ad ready before the later onBackPressed call.
		startAppAd.loadAd();
		ImageView start = (ImageView) findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// SplashScreen is not finished here, so it stays underneath StartScreen.
				Intent i = new Intent(SplashScreen.this,StartScreen.class);
				startActivity(i);
			}
		});
		ImageView appday =(ImageView)findViewById(R.id.appday);
		appday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				c.cargarAppDay(SplashScreen.this);
				
			}
		});
		
		ImageView moreapps =(ImageView)findViewById(R.id.moreapps);
		moreapps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				c.cargarMoreApps(SplashScreen.this);
				
			}
		});
	}
	
	@Override
	public void onBackPressed() {
	    // StartAppAd receives the back event before the activity finishes.
	    startAppAd.onBackPressed();
		finish();
	} 
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Forwarded so StartAppAd is told about the pause.
	    startAppAd.onPause();
	    }

	@Override
	protected void onResume() {
	    super.onResume(); 
	   }
}
