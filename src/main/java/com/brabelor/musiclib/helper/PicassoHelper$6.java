package com.brabelor.musiclib.helper;

import com.brabelor.musiclib.utilities.MyLog;

import com.squareup.picasso.Callback;

class PicassoHelper$6
  implements Callback
{
  final PicassoHelper helper;

  PicassoHelper$6(PicassoHelper helper)
  {
    this.helper = helper;
  }

  public void onError()
  {
    MyLog.d("PicassoHelper", "ImageLoadError: url=" + this.helper.strImageUrl);
    // Drawable first, then bitmap. With neither set, the view keeps whatever it showed.
    if ((this.helper.imageView != null) && (this.helper.defaultDrawable != null))
      this.helper.imageView.setImageDrawable(this.helper.defaultDrawable);
    else if ((this.helper.imageView != null) && (this.helper.defaultBitmap != null))
      this.helper.imageView.setImageBitmap(this.helper.defaultBitmap);
    // The listener gets the view even when it is null.
    if (this.helper.mStatusListener != null)
      this.helper.mStatusListener.onError(this.helper.imageView);
  }

  public void onSuccess()
  {
    // Logs and notifies only; nothing else changes on success.
    MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + this.helper.strImageUrl);
    if (this.helper.mStatusListener != null)
      this.helper.mStatusListener.onSuccess(this.helper.imageView);
  }
}
