/*
 * Runnable that shows BaseAct's VMAX interstitial ads only while the app is in the foreground.
 */
package com.brabelor.musiclib.v2;

class BaseAct$31 implements Runnable{

	BaseAct$31(BaseAct base) {
		act = base;
	}

	@Override
	public void run() {

		if (act.isAppInForeground() == true) {
			act.showVMAXInterstitials();
		}

	}

	private final BaseAct act;
}
