package com.brabelor.musiclib.helper;

import com.brabelor.musiclib.utilities.MyLog;

import com.squareup.picasso.Callback;

class PicassoHelper$8
  implements Callback
{
  final PicassoHelper helper;

  PicassoHelper$8(PicassoHelper helper)
  {
    this.helper = helper;
  }

  public void onError()
  {
    MyLog.d("PicassoHelper", "ImageLoadError: url=" + this.helper.strImageUrl);
    // defaultDrawable is preferred, and defaultBitmap applies only without a drawable.
    if ((this.helper.imageView != null) && (this.helper.defaultDrawable != null))
      this.helper.imageView.setImageDrawable(this.helper.defaultDrawable);
    else if ((this.helper.imageView != null) && (this.helper.defaultBitmap != null))
      this.helper.imageView.setImageBitmap(this.helper.defaultBitmap);
    // Notified after the fallback is set, and also when no fallback applied.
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
