/*
 * Interstitial ad listener that coordinates with BaseAct through the static bShowAds flag. When an
 * ad loads while the flag is set, it shows a toast and posts a task that shows the ad 2000 ms
 * later; that task clears the flag. Closing the ad or a failed load sets the flag again and
 * restarts BaseAct's ads timer, so a later load may be shown. Most events are logged to analytics.
 */
package com.brabelor.musiclib.v2;

import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.MyLog;

class BaseAct$32 extends AdListener{
	BaseAct$32(BaseAct base, InterstitialAd interstitial) {
		act = base;
		this.interstitial = interstitial;
	}

	public void onAdClosed() {
		BaseAct.bShowAds = true;
		super.onAdClosed();
		act.startAdsTimer();
		MyLog.e("BaseAct", "showFullScreenAdMob onAdClosed");
		AnalyticsHelper.getInstance(act).TrackEvent("Interstitial Ad",
				"onAdClosed", "AdClosed",null);
	}

	public void onAdFailedToLoad(int errorCode) {
		BaseAct.bShowAds = true;
		super.onAdFailedToLoad(errorCode);
		act.startAdsTimer();
		AnalyticsHelper.getInstance(act).TrackEvent("Interstitial Ad",
				"onAdFailedToLoad", "Error Code" + errorCode,null);
		MyLog.e("BaseAct", "showFullScreenAdMob onAdFailedToLoad errorCode="
				+ errorCode);
	}

	public void onAdLoaded() {
		// With the flag cleared, for example while an earlier ad is still showing, a loaded ad is
		// not scheduled for display and only the log line runs.
		if (BaseAct.bShowAds) {

			Toast.makeText(act.getApplicationContext(), "Loading Ad.",
					Toast.LENGTH_SHORT).show();
			// new Handler() binds to the calling thread's looper, so the delayed show runs on that
			// same thread after 2000 ms.
			Handler handler = new Handler();
			handler.postDelayed(new BaseAct$32$1(this), 2000);
		}
		MyLog.e("BaseAct", "showFullScreenAdMob onAdLoaded");
	}

	public void onAdOpened() {
		super.onAdOpened();
		AnalyticsHelper.getInstance(act).TrackEvent("Interstitial Ad",
				"onAdOpened", "AdOpened",null);
		MyLog.e("BaseAct", "showFullScreenAdMob onAdOpened");
	}

	final BaseAct act;
	final InterstitialAd interstitial;
}
