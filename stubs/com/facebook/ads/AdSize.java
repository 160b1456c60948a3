// Stand-in for the Facebook Audience Network SDK's AdSize. Not the vendor's code.
package com.facebook.ads;

public final class AdSize {
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	@Override
	public String toString() {
		return "BANNER_HEIGHT_" + height;
	}
}
