package com.brabelor.musiclib.helper;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

// Scales the image down to the screen width unless it is kept as the source
class PicassoHelper$7
  implements Transformation
{
  final PicassoHelper helper;
  final boolean setAsSource;

  PicassoHelper$7(PicassoHelper helper, boolean setAsSource)
  {
    this.helper = helper;
    this.setAsSource = setAsSource;
  }

  public String key()
  {
    return this.setAsSource ? "transformation source" : "transformation desiredWidth";
  }

  public Bitmap transform(Bitmap source)
  {
    // A copy, stored even when setAsSource keeps the bitmap unscaled; scaling recycles the source.
    this.helper.sourceBitmap = source.copy(source.getConfig(), false);
    int targetWidth = this.helper.context.getResources().getDisplayMetrics().widthPixels;
    // When setAsSource is true, any size passes through untouched. Otherwise 1440x960 on a 1080 px
    // screen becomes 1080x720.
    if (!this.setAsSource && source.getWidth() > targetWidth)
    {
      int targetHeight = (int)(targetWidth * ((double) source.getHeight() / source.getWidth()));
      Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
      if (result != source)
        source.recycle();
      source = result;
    }
    return source;
  }
}
