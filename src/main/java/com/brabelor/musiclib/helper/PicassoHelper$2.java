package com.brabelor.musiclib.helper;

import com.brabelor.musiclib.utilities.MyLog;

import com.squareup.picasso.Callback;

class PicassoHelper$2
  implements Callback
{
  final PicassoHelper helper;

  PicassoHelper$2(PicassoHelper helper)
  {
    this.helper = helper;
  }

  /**
   * Falls back to defaultBitmap only, ignoring defaultDrawable. The listener runs after the
   * fallback, even when imageView is null.
   */
  public void onError()
  {
    MyLog.d("PicassoHelper", "ImageLoadError: url=" + this.helper.strImageUrl);
    if ((this.helper.imageView != null) && (this.helper.defaultBitmap != null))
      this.helper.imageView.setImageBitmap(this.helper.defaultBitmap);
    if (this.helper.mStatusListener != null)
      this.helper.mStatusListener.onError(this.helper.imageView);
  }

  public void onSuccess()
  {
    // Success only logs and notifies; the view is already set.
    MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + this.helper.strImageUrl);
    if (this.helper.mStatusListener != null)
      this.helper.mStatusListener.onSuccess(this.helper.imageView);
  }
}
