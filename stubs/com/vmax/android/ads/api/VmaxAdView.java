// Stand-in for the VMAX ads SDK's VmaxAdView: logs what it is asked, shows nothing.
// Not the vendor's code.
package com.vmax.android.ads.api;

import android.content.Context;
import android.util.Log;

public class VmaxAdView {
	private static final String TAG = "VmaxAdView";
	public static final int UX_INTERSTITIAL = 1;

	private final String adspotId;
	private final int uxType;

	public VmaxAdView(Context context, String adspotId, int uxType) {
		this.adspotId = adspotId;
		this.uxType = uxType;
	}

	public void cacheAd() {
		Log.d(TAG, "cacheAd " + adspotId + " ux " + uxType);
	}

	public void showAd() {
		Log.d(TAG, "showAd " + adspotId + " ux " + uxType);
	}
}
