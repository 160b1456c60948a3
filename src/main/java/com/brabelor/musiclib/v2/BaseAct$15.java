/*
 * Resets the interstitial click counter stored in preferences to 0 once one more click would reach
 * AppConstants.iAdsAfterClickCount; otherwise the stored value is left unchanged.
 */
package com.brabelor.musiclib.v2;

import com.brabelor.musiclib.utilities.AppConstants;

class BaseAct$15 implements Runnable{
	BaseAct$15(BaseAct base) {
		act = base;
	}

	public void run() {
		int iCount = act.mUtilities.getFromPreferences(
				"ADS_COUNT_INTERSTITIAL", 0);
		if (iCount + 1 >= AppConstants.iAdsAfterClickCount)  {
			act.mUtilities.saveInPreferences(
					"ADS_COUNT_INTERSTITIAL", 0);
		}
	}

	private final BaseAct act;
}
