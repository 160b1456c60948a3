package com.brabelor.musiclib.helper;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

// Scales the image down to the screen width minus a fixed margin
class PicassoHelper$1
  implements Transformation
{
  final PicassoHelper helper;
  final int lessWidth;

  PicassoHelper$1(PicassoHelper helper, int lessWidth)
  {
    this.helper = helper;
    this.lessWidth = lessWidth;
  }

  public String key()
  {
    return "transformation desiredWidth less " + this.lessWidth;
  }

  public Bitmap transform(Bitmap source)
  {
    // A copy, so the helper keeps the bitmap as loaded once scaling recycles the source.
    this.helper.sourceBitmap = source.copy(source.getConfig(), false);
    int targetWidth = this.helper.context.getResources().getDisplayMetrics().widthPixels - this.lessWidth;
    int targetHeight;
    // Only shrinks and keeps the aspect ratio: 1600x900 into 1040 gives 1040x585, truncated to
    // int.
    if (source.getWidth() > targetWidth)
    {
      targetHeight = (int)(targetWidth * ((double) source.getHeight() / source.getWidth()));
      Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
      // Recycled only when scaling made a new bitmap, never the returned one.
      if (result != source)
        source.recycle();
      source = result;
    }
    return source;
  }
}
