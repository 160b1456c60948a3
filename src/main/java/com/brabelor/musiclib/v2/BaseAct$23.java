/*
 * Banner ad listener for BaseAct's ad view. Each lifecycle callback logs an analytics event under
 * "Banner Ads", and the load results toggle visibility. A successful load shows both the ad view
 * and the container layout passed in. A failed load hides the ad view and, when online with
 * AppConstants.isFacebookbanner set, falls back to BaseAct's Facebook banner.
 */
package com.brabelor.musiclib.v2;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;

class BaseAct$23 extends AdListener{
	BaseAct$23(BaseAct base, LinearLayout layout) {
		act = base;
		this.layout = layout;
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.ads.AdListener#onAdClosed()
	 */
	public void onAdClosed() {
		super.onAdClosed();
		AnalyticsHelper.getInstance(act).TrackEvent("Banner Ads",
				"Closed Banner Ads", "Banner Ads",null);
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.ads.AdListener#onAdFailedToLoad(int)
	 */
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// Only the ad view is hidden here; the container layout passed in keeps its current
		// visibility.
		act.mAdView.setVisibility(View.GONE);
		if (act.mUtilities.isOnline() && AppConstants.isFacebookbanner)
			act.showFacebookbannerAd();
		AnalyticsHelper.getInstance(act).TrackEvent("Banner Ads",
				"Failed Banner Ads", "Banner Ads",null);
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.ads.AdListener#onAdLoaded()
	 */
	public void onAdLoaded() {
		super.onAdLoaded();

		act.mAdView.setVisibility(View.VISIBLE);

		layout.setVisibility(View.VISIBLE);

		AnalyticsHelper.getInstance(act).TrackEvent("Banner Ads",
				"Loaded Banner Ads", "Banner Ads",null);
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.ads.AdListener#onAdOpened()
	 */
	public void onAdOpened() {
		super.onAdOpened();
		AnalyticsHelper.getInstance(act).TrackEvent("Banner Ads",
				"Opened Banner Ads", "Banner Ads",null);
	}

	private final BaseAct act;
	private final LinearLayout layout;
}
