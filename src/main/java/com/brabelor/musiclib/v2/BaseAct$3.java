/*
 * Share-button listener. Every tap is logged to analytics, but shareApp runs only if at least 1500
 * ms have passed since BaseAct.clicktime, so repeated taps within 1.5 s trigger one share.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;

class BaseAct$3 implements View.OnClickListener {
	BaseAct$3(BaseAct base){
		act=base;
		
	}

	public void onClick(View v) {
		AnalyticsHelper.getInstance(act).TrackEvent("Base Player",
				"Share Button Clicked", "Share Button Clicked", null);
		if ((System.currentTimeMillis() - act.clicktime) >= 1500) {
			act.clicktime = System.currentTimeMillis();
			act.shareApp();
		}
	}
	
	private final BaseAct act;
}
