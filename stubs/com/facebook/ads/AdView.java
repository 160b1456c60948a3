// Stand-in for the Facebook Audience Network SDK's banner AdView: an empty layout that loads
// nothing. Not the vendor's code.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	private static final String TAG = "FacebookAdView";
	private final String placementId;
	private final AdSize adSize;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	public void loadAd() {
		Log.d(TAG, "loadAd " + placementId + " " + adSize);
	}

	public void destroy() {
	}
}
