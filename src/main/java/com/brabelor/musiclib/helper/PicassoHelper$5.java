package com.brabelor.musiclib.helper;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

// Scales the image down to the screen width
class PicassoHelper$5
  implements Transformation
{
  final PicassoHelper helper;

  PicassoHelper$5(PicassoHelper helper)
  {
    this.helper = helper;
  }

  public String key()
  {
    return "transformation desiredWidth";
  }

  public Bitmap transform(Bitmap source)
  {
    // A copy, so the helper holds the bitmap as loaded once scaling recycles the source.
    this.helper.sourceBitmap = source.copy(source.getConfig(), false);
    int targetWidth = this.helper.context.getResources().getDisplayMetrics().widthPixels;
    int targetHeight;
    // Shrinks only wider images: 1440x960 on a 1080 px screen becomes 1080x720.
    if (source.getWidth() > targetWidth)
    {
      targetHeight = (int)(targetWidth * ((double) source.getHeight() / source.getWidth()));
      Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
      if (result != source)
        source.recycle();
      source = result;
    }
    return source;
  }
}
