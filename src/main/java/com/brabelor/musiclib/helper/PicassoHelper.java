package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads strImageUrl into imageView and never scales images up. On error it shows a default image
 * and notifies the listener. Scaling reads the screen width from context.
 */
public class PicassoHelper {
	Context context;
	ImageView imageView;
	String strImageUrl;
	Bitmap defaultBitmap;
	Drawable defaultDrawable;
	Bitmap sourceBitmap;
	StatusListener mStatusListener;

	public interface StatusListener {
		void onSuccess(ImageView imageView);

		void onError(ImageView imageView);
	}

	public PicassoHelper(Context context, ImageView imageView,
			String strImageUrl) {
		super();
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
	}

	public PicassoHelper(Context context, ImageView imageView,
			String strImageUrl, Drawable defaultDrawable) {
		super();
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
		this.defaultDrawable = defaultDrawable;
	}

	/**
	 * Fits the image to the full screen width. On error defaultDrawable wins over defaultBitmap.
	 */
	public void apply() {

		PicassoHelper$5 transformation = new PicassoHelper$5(this);

		Picasso.with(context).load(strImageUrl).transform(transformation)
				.into(imageView, new PicassoHelper$6(this));
	}

	/**
	 * When setAsSource is true, the image keeps its loaded size.
	 */
	public void apply(final boolean setAsSource) {

		PicassoHelper$7 transformation = new PicassoHelper$7(this, setAsSource);

		Picasso.with(context).load(strImageUrl).transform(transformation)
				.into(imageView, new PicassoHelper$8(this));
	}
	
	/**
	 * percentWidth is a percentage: 50 on a 1080 px screen gives a 540 px width.
	 */
	public void apply(final float percentWidth) {

		PicassoHelper$3 transformation = new PicassoHelper$3(this, percentWidth);

		Picasso.with(context).load(strImageUrl).transform(transformation).into(imageView, new PicassoHelper$4(this));
	}
	
	/**
	 * lessWidth is subtracted from the screen width: 1080 - 40 gives 1040 px.
	 */
	public void apply(final int lessWidth) {

		PicassoHelper$1 transformation = new PicassoHelper$1(this, lessWidth);

		Picasso.with(context).load(strImageUrl).transform(transformation)
				.into(imageView, new PicassoHelper$2(this));
	}

	/**
	 * Writes the last bitmap a transformation received, as JPEG quality 75, to test.jpg at the
	 * external storage root. Nothing is written until an image has loaded.
	 */
	public void saveImageToSDCard() throws IOException {

		if (sourceBitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);

			File f = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "test.jpg");
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			try {
				fo.write(out.toByteArray());
			} finally {
				fo.close();
			}
		}
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	public void setDefaultDrawable(Drawable defaultDrawable) {
		this.defaultDrawable = defaultDrawable;
	}

	public void setStatusListener(StatusListener statusListener) {
		this.mStatusListener = statusListener;
	}
}
