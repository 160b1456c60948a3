package com.brabelor.pushnotification.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the app's GCM messages and passes their text on to NotificationMonitor, which shows
 * it. The preference keys name what SplashAct stores for the notification.
 */
public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	public static final String APP_ICON_RES_ID = "APP_ICON_RES_ID";
	public static final String APP_NAME = "APP_NAME";
	public static final String FIRST_CLASS = "FIRST_CLASS";
	// The extra that carries the message text to NotificationMonitor.
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	public static final String ACTION_MESSAGE = "com.brabelor.pushnotification.android.MESSAGE";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Log.d(TAG, "onMessage: " + message);
		// A message without text shows nothing.
		if (message != null && message.length() > 0) {
			Intent broadcast = new Intent(ACTION_MESSAGE);
			broadcast.setPackage(context.getPackageName());
			broadcast.putExtra(NOTIFICATION_MESSAGE, message);
			context.sendBroadcast(broadcast);
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, "onError: " + errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d(TAG, "onRegistered: " + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d(TAG, "onUnregistered: " + registrationId);
	}
}
