// Stand-in for the Google Analytics v3 SDK's Tracker. No network: a sent hit is logged and kept
// in memory (see EasyTracker.getSentHits()). Not the vendor's code.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private static final String TAG = "Tracker";
	static final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker(String trackingId) {
		if (trackingId != null) {
			fields.put(Fields.TRACKING_ID, trackingId);
		}
	}

	// Fields set here go with every later hit of this tracker.
	public void set(String key, String value) {
		synchronized (fields) {
			fields.put(key, value);
		}
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit;
		synchronized (fields) {
			hit = new HashMap<String, String>(fields);
		}
		hit.putAll(params);
		Log.d(TAG, "send " + hit);
		synchronized (sentHits) {
			sentHits.add(hit);
		}
	}
}
