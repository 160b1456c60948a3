/*
 * Delayed step of the interstitial listener. If BaseAct.bShowAds is still set, it shows the loaded
 * ad and clears the flag; the analytics event is logged either way.
 */
package com.brabelor.musiclib.v2;

import com.brabelor.musiclib.helper.AnalyticsHelper;

class BaseAct$32$1 implements Runnable{

	BaseAct$32$1(BaseAct$32 listener) {
		this.listener=listener;
	}

	public void run() {
		if (BaseAct.bShowAds) {
			listener.interstitial.show();
			BaseAct.bShowAds = false;
		}
		AnalyticsHelper.getInstance(listener.act).TrackEvent("Interstitial Ad",
				"onAdLoaded", "AdLoaded",null);
	}
	
	private final BaseAct$32 listener;
}
