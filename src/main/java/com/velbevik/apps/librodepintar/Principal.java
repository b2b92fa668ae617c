/*
 * Activity that shows one of four picture sets in a ViewPager with a zoom-out page transformer.
 * The adapter is chosen from the "type" extra sent by StartScreen. Common's banner and
 * interstitial calls are made before the pager is configured. Back returns to StartScreen by
 * starting it anew.
 */
package com.velbevik.apps.librodepintar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

public class Principal extends Activity {
   private String type;
    /**
     * These four strings must match the values StartScreen puts in the "type" extra.
     */
    private String color="color";
   private String point="point";
   private String pointAndNumbers="pointAndNumbers";
   private String erase="erase";
    private Common c;
    @TargetApi(13)
	@Override
    protected void onCreate(Bundle savedInstanceState) {  
    	// The window feature must be requested before setContentView, otherwise Android throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        c = new Common();
		c.cargarBannerOp(this);
		c.cargarInterstitialOp(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		  
        ViewPager mPager = (ViewPager) findViewById(R.id.view_pager);
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // A negative margin of a quarter of the screen width pulls neighbouring pages in so they
        // overlap the current one. A 1080-pixel-wide screen gives -270.
        int marg=0;
        // Display.getSize needs API 13, so older devices use the deprecated getWidth, which yields
        // the same width.
        if (android.os.Build.VERSION.SDK_INT >= 13) {
        	Display display = getWindowManager().getDefaultDisplay();
        	Point size = new Point();
        	display.getSize(size);
        	int width = size.x;
        	marg=-(width/4);
        }
        else
        {
        	Display display = getWindowManager().getDefaultDisplay(); 
        	int width = display.getWidth();
        	marg=-(width/4);
        }
        mPager.setPageMargin(marg);
        // With clipToPadding off, the 10-pixel side padding shows the edges of adjacent pages
        // instead of clipping them.
        mPager.setClipToPadding(false);
        mPager.setPadding(10, 0, 10, 0);
        Intent i = getIntent();
        // A type that matches none of the four constants sets no adapter, so the pager stays
        // empty.
        type = i.getExtras().getString("type");
        if(type.equals(color)){
            ImageAdapter adapter = new ImageAdapter(this);
            mPager.setAdapter(adapter);
        }
        if(type.equals(point)){
            ImageAdapter1 adapter = new ImageAdapter1(this);
            mPager.setAdapter(adapter);
        }
        if(type.equals(pointAndNumbers)){
            ImageAdapter2 adapter = new ImageAdapter2(this);
            mPager.setAdapter(adapter);
        }
        if(type.equals(erase)){
            ImageAdapter3 adapter = new ImageAdapter3(this);
            mPager.setAdapter(adapter);
        }

    }
    
    @Override
    public void onBackPressed() {
    	// Finishing before starting StartScreen removes this activity from the back stack.
    	Intent inte = new Intent(this, StartScreen.class);
    	this.finish();
    	startActivity(inte);
    }
}
