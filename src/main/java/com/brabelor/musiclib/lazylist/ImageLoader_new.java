/*
 * Each call hands the url and target view to Picasso, which fetches, caches and sets the image
 * asynchronously.
 */
package com.brabelor.musiclib.lazylist;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads list images through Picasso.
 */
public class ImageLoader_new {
	Context context;

	public ImageLoader_new(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		Picasso.with(context).load(url).into(imageView);
	}
}
