/*
 * Loads an image from a URL into an ImageView through Picasso, shrinking any bitmap wider than a
 * target width to that width while keeping its aspect ratio. Each apply variant builds its own
 * Transformation whose key differs by mode, so Picasso caches each sizing separately, and each
 * keeps an unscaled copy of the decoded bitmap for saveImageToSDCard. The load callbacks read the
 * default images and listener only when they fire, so setters called before apply take effect.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.brabelor.musiclib.utilities.MyLog;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicassoHelper {
	Context context;
	ImageView imageView;
	String strImageUrl;
	/**
	 * Fallbacks shown on load error; the drawable wins over the bitmap where both are set, except
	 * in apply(int).
	 */
	Bitmap defaultBitmap;
	Drawable defaultDrawable;
	/**
	 * Copy of the last decoded bitmap before scaling, written from inside transform; null until a
	 * transform has run.
	 */
	Bitmap sourceBitmap;
	StatusListener mStatusListener;

	/**
	 * Told after the image view is updated; on error, after any default image has been set.
	 */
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

	public void apply() {

		// Scales the image down to the screen width
		Transformation transformation = new Transformation() {
			public String key() {
				return "transformation desiredWidth";
			}

			public Bitmap transform(Bitmap source) {
				// A copy, so the helper holds the bitmap as loaded once scaling recycles the source.
				sourceBitmap = source.copy(source.getConfig(), false);
				int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
				int targetHeight;
				if (source.getWidth() > targetWidth) {
					// Height follows the source ratio: a 2000x1000 image on a 1080-pixel-wide
					// screen becomes (int)(1080 * 0.5) = 540 high.
					targetHeight = (int)(targetWidth * ((double) source.getHeight() / source.getWidth()));
					Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
					// Picasso expects the source recycled when a different bitmap is returned;
					// createScaledBitmap can hand back the same instance, which must not be
					// recycled since it is also the result.
					if (result != source)
						source.recycle();
					source = result;
				}
				return source;
			}
		};

		// Picasso runs the transformation off the main thread and calls the callback on the main
		// thread after setting the view.
		Picasso.with(context).load(strImageUrl).transform(transformation)
				.into(imageView, new Callback() {
					public void onError() {
						MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
						if ((imageView != null) && (defaultDrawable != null))
							imageView.setImageDrawable(defaultDrawable);
						else if ((imageView != null) && (defaultBitmap != null))
							imageView.setImageBitmap(defaultBitmap);
						if (mStatusListener != null)
							mStatusListener.onError(imageView);
					}

					public void onSuccess() {
						MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
						if (mStatusListener != null)
							mStatusListener.onSuccess(imageView);
					}
				});
	}

	/**
	 * With setAsSource true the bitmap goes to the view at its decoded size; otherwise it behaves
	 * like apply().
	 */
	public void apply(final boolean setAsSource) {

		// Scales the image down to the screen width unless it is kept as the source
		Transformation transformation = new Transformation() {
			public String key() {
				// The key must change with the mode, or Picasso could serve a scaled cached bitmap
				// where the full one is wanted.
				return setAsSource ? "transformation source" : "transformation desiredWidth";
			}

			public Bitmap transform(Bitmap source) {
				// A copy, stored even when setAsSource keeps the bitmap unscaled; scaling recycles the source.
				sourceBitmap = source.copy(source.getConfig(), false);
				int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
				if (!setAsSource && source.getWidth() > targetWidth) {
					int targetHeight = (int)(targetWidth * ((double) source.getHeight() / source.getWidth()));
					Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
					if (result != source)
						source.recycle();
					source = result;
				}
				return source;
			}
		};

		Picasso.with(context).load(strImageUrl).transform(transformation)
				.into(imageView, new Callback() {
					public void onError() {
						MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
						if ((imageView != null) && (defaultDrawable != null))
							imageView.setImageDrawable(defaultDrawable);
						else if ((imageView != null) && (defaultBitmap != null))
							imageView.setImageBitmap(defaultBitmap);
						if (mStatusListener != null)
							mStatusListener.onError(imageView);
					}

					public void onSuccess() {
						MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
						if (mStatusListener != null)
							mStatusListener.onSuccess(imageView);
					}
				});
	}
	
	/**
	 * Needs a float argument; a call such as apply(50) with an int literal resolves to the margin
	 * variant instead.
	 */
	public void apply(final float percentWidth) {

		// Scales the image down to a percentage of the screen width
		Transformation transformation = new Transformation() {
			public String key() {
				return "transformation desiredWidth percent " + percentWidth;
			}

			public Bitmap transform(Bitmap source) {
				// A copy, so the helper keeps the bitmap as loaded once scaling recycles the source.
				sourceBitmap = source.copy(source.getConfig(), false);
				int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
				// Example: a 1080-pixel screen with percentWidth 50 gives (int)(1080 * 50 / 100) =
				// 540.
				int targetWidth = (int)(screenWidth * percentWidth / 100.0F);
				int targetHeight;
				if (source.getWidth() > targetWidth) {
					targetHeight = (int)(targetWidth * ((double) source.getHeight() / source.getWidth()));
					Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
					if (result != source)
						source.recycle();
					source = result;
				}
				return source;
			}
		};

		Picasso.with(context).load(strImageUrl).transform(transformation).into(imageView, new Callback() {
			public void onError() {
				MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
				if ((imageView != null) && (defaultDrawable != null))
					imageView.setImageDrawable(defaultDrawable);
				else if ((imageView != null) && (defaultBitmap != null))
					imageView.setImageBitmap(defaultBitmap);
				if (mStatusListener != null)
					mStatusListener.onError(imageView);
			}

			public void onSuccess() {
				MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
				if (mStatusListener != null)
					mStatusListener.onSuccess(imageView);
			}
		});
	}
	
	/**
	 * lessWidth is subtracted from the screen width in pixels, so 40 on a 1080-pixel screen caps
	 * images at 1040 wide.
	 */
	public void apply(final int lessWidth) {

		// Scales the image down to the screen width minus a fixed margin
		Transformation transformation = new Transformation() {
			public String key() {
				return "transformation desiredWidth less " + lessWidth;
			}

			public Bitmap transform(Bitmap source) {
				// A copy, so the helper keeps the bitmap as loaded once scaling recycles the source.
				sourceBitmap = source.copy(source.getConfig(), false);
				int targetWidth = context.getResources().getDisplayMetrics().widthPixels - lessWidth;
				int targetHeight;
				if (source.getWidth() > targetWidth) {
					targetHeight = (int)(targetWidth * ((double) source.getHeight() / source.getWidth()));
					Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
					if (result != source)
						source.recycle();
					source = result;
				}
				return source;
			}
		};

		Picasso.with(context).load(strImageUrl).transform(transformation)
				.into(imageView, new Callback() {
					public void onError() {
						MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
						// Only defaultBitmap serves as fallback here; this variant does not
						// consult defaultDrawable.
						if ((imageView != null) && (defaultBitmap != null))
							imageView.setImageBitmap(defaultBitmap);
						if (mStatusListener != null)
							mStatusListener.onError(imageView);
					}

					public void onSuccess() {
						MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
						if (mStatusListener != null)
							mStatusListener.onSuccess(imageView);
					}
				});
	}

	/**
	 * Writes the stored unscaled copy as JPEG at quality 75 to test.jpg at the root of external
	 * storage, replacing any earlier file; does nothing when no load has reached the transform.
	 */
	public void saveImageToSDCard() throws IOException {

		if (sourceBitmap != null) {
			// The whole JPEG is encoded in memory before the file is opened.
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

	/**
	 * Used on error when no default drawable is set, and always in apply(int).
	 */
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
