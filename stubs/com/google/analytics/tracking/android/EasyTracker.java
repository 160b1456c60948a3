// Stand-in for the Google Analytics v3 SDK's EasyTracker: the app's one tracker. No network.
// Not the vendor's code.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker extends Tracker {
	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	// As the SDK does, the tracking id comes from the app's resources: ga_trackingId (analytics.xml).
	private EasyTracker(Context context) {
		super(trackingId(context));
	}

	private static String trackingId(Context context) {
		int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker(context);
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.d(TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.d(TAG, "activityStop " + activity.getClass().getName());
	}

	// The hits sent so far by EasyTracker and by every Tracker, in order.
	public static List<Map<String, String>> getSentHits() {
		synchronized (sentHits) {
			return new ArrayList<Map<String, String>>(sentHits);
		}
	}
}
