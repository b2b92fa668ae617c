/*
 * Builds one white-backed ImageView per drawable for a ViewPager. instantiateItem adds each view
 * to the container and returns the view itself as the page key, which isViewFromObject compares by
 * identity and destroyItem removes. The mode string and the drawable array come from the protected
 * constructor, which the public constructor and the subclasses call.
 */
package com.velbevik.apps.librodepintar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The gallery of the "color" mode; ImageAdapter1, 2 and 3 are those of the other modes. A tap on
 * a picture opens Imagen with the mode and the picture's number.
 */
public class ImageAdapter extends PagerAdapter {
	private Activity activity;
	private String type;
	private int[] imagenes;

	public ImageAdapter(Activity activity) {
		this(activity, "color", new int[] { R.drawable.color1, R.drawable.color2, R.drawable.color3 });
	}

	protected ImageAdapter(Activity activity, String type, int[] imagenes) {
		this.activity = activity;
		this.type = type;
		this.imagenes = imagenes;
	}

	@Override
	public int getCount() {
		// The page count is the array length, so the pager asks only for positions that index
		// imagenes.
		return imagenes.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imagen = new ImageView(activity);
		imagen.setImageResource(imagenes[position]);
		imagen.setBackgroundColor(Color.WHITE);
		imagen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, Imagen.class);
				i.putExtra("type", type);
				// Pages are 0-based but the extra is 1-based, so position 0 sends imagen 1.
				i.putExtra("imagen", position + 1);
				activity.startActivity(i);
			}
		});
		container.addView(imagen);
		return imagen;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned, so the cast holds.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
