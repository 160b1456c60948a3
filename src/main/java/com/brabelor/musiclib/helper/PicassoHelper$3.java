package com.brabelor.musiclib.helper;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

// Scales the image down to a percentage of the screen width
class PicassoHelper$3
  implements Transformation
{
  final PicassoHelper helper;
  final float percentWidth;

  PicassoHelper$3(PicassoHelper helper, float percentWidth)
  {
    this.helper = helper;
    this.percentWidth = percentWidth;
  }

  public String key()
  {
    return "transformation desiredWidth percent " + this.percentWidth;
  }

  public Bitmap transform(Bitmap source)
  {
    // A copy, so the helper keeps the bitmap as loaded once scaling recycles the source.
    this.helper.sourceBitmap = source.copy(source.getConfig(), false);
    int screenWidth = this.helper.context.getResources().getDisplayMetrics().widthPixels;
    // Truncated toward zero: 1080 * 33.3 / 100 gives 359.
    int targetWidth = (int)(screenWidth * this.percentWidth / 100.0F);
    int targetHeight;
    // Never enlarges. A 2000x1000 source at a 540 width becomes 540x270.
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
