// Stand-in for the Google Mobile Ads SDK's AdListener: callbacks of an ad, empty by default.
// Not the vendor's code.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}
}
