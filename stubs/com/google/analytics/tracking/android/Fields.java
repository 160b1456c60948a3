// Stand-in for the Google Analytics v3 SDK's Fields (parameter names of a hit). Not the vendor's code.
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "&cd";

	static final String HIT_TYPE = "&t";
	static final String EVENT_CATEGORY = "&ec";
	static final String EVENT_ACTION = "&ea";
	static final String EVENT_LABEL = "&el";
	static final String EVENT_VALUE = "&ev";
	static final String TRACKING_ID = "&tid";
}
