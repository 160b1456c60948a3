/*
 * Turns a received broadcast into a status-bar notification. onReceive takes the text stored under
 * GCMIntentService.NOTIFICATION_MESSAGE, and generateNotification posts it with a custom layout
 * that opens SplashAct when tapped. Any exception, such as one from a missing extras bundle, is
 * printed and the broadcast is otherwise ignored.
 */
package com.brabelor.navratri;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RemoteViews;

import com.brabelor.pushnotification.android.GCMIntentService;

import java.util.Date;

public class NotificationMonitor extends BroadcastReceiver {

	ConnectivityManager conMgr;
	NetworkInfo netInfo;

	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) {

		int icon = R.drawable.music_note;
		// Casting the current time in milliseconds to int keeps only the low 32 bits. The result
		// is used both as the notification id and as the PendingIntent request code, so posts made
		// in different milliseconds usually do not replace each other.
		int notifyID = (int) new Date().getTime();
		long when = System.currentTimeMillis();

		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context, SplashAct.class);
		// CLEAR_TOP together with SINGLE_TOP reuses a SplashAct already on top of the task instead
		// of stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notifyID, notificationIntent, 0);

		RemoteViews notificationLayoutView = new RemoteViews(context
				.getApplicationContext().getPackageName(),
				R.layout.custom_notification);

		notificationLayoutView.setImageViewResource(R.id.notification_image,
				R.drawable.ic_launcher);
		notificationLayoutView.setTextViewText(R.id.notification_text, message);

		notification.contentView = notificationLayoutView;

		notification.contentIntent = pendingIntent;
		// Removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNM.notify(notifyID, notification);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String message = intent.getExtras().getString(
					GCMIntentService.NOTIFICATION_MESSAGE);
			generateNotification(context, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
