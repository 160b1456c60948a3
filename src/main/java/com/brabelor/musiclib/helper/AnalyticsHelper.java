/*
 * Sends screen views and events to Google Analytics through one lazily created instance that holds
 * the application context. Each call fetches EasyTracker for that context and sends a built hit.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Sends screens and events to Google Analytics through EasyTracker.
 */
public class AnalyticsHelper {
	private static AnalyticsHelper instance;
	Context context;

	private AnalyticsHelper(Context context) {
		// Keeping the application context rather than the caller's lets the shared instance
		// outlive the activity that first asked for it.
		this.context = context.getApplicationContext();
	}

	public static AnalyticsHelper getInstance(Context context) {
		if (instance == null)
			instance = new AnalyticsHelper(context);
		return instance;
	}

	public void TrackScreen(String strScreenName) {
		EasyTracker easyTracker = EasyTracker.getInstance(context);
		// set stores the screen name on the tracker, so hits sent later, events included, also
		// carry it.
		easyTracker.set(Fields.SCREEN_NAME, strScreenName);
		easyTracker.send(MapBuilder.createAppView().build());
	}

	public void TrackEvent(String strCategory, String strAction, String strLabel, Long lValue) {
		EasyTracker.getInstance(context).send(
				MapBuilder.createEvent(strCategory, strAction, strLabel, lValue).build());
	}
}
