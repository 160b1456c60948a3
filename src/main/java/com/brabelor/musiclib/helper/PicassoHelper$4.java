package com.brabelor.musiclib.helper;

import com.brabelor.musiclib.utilities.MyLog;

import com.squareup.picasso.Callback;

class PicassoHelper$4
  implements Callback
{
  final PicassoHelper helper;

  PicassoHelper$4(PicassoHelper helper)
  {
    this.helper = helper;
  }

  public void onError()
  {
    MyLog.d("PicassoHelper", "ImageLoadError: url=" + this.helper.strImageUrl);
    // defaultDrawable takes precedence, and defaultBitmap is used only when no drawable is set.
    if ((this.helper.imageView != null) && (this.helper.defaultDrawable != null))
      this.helper.imageView.setImageDrawable(this.helper.defaultDrawable);
    else if ((this.helper.imageView != null) && (this.helper.defaultBitmap != null))
      this.helper.imageView.setImageBitmap(this.helper.defaultBitmap);
    // Called whether or not a fallback image was shown.
    if (this.helper.mStatusListener != null)
      this.helper.mStatusListener.onError(this.helper.imageView);
  }

  public void onSuccess()
  {
    MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + this.helper.strImageUrl);
    if (this.helper.mStatusListener != null)
      this.helper.mStatusListener.onSuccess(this.helper.imageView);
  }
}
