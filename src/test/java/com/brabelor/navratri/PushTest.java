/*
 * Runs the app's push handling under Robolectric and checks what it leaves behind. deliver hands a
 * RECEIVE intent to GCMIntentService, whose base class routes that action to onMessage. It then
 * keeps idling the main looper so that work posted back from other threads runs before the
 * assertions read the shadow NotificationManager. The third test needs no service: it sends the
 * ENTITY broadcast to the app's own package, then reads the next started activity and the static
 * product code.
 */
package com.brabelor.navratri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.pushnotification.android.GCMIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages through GCMIntentService to NotificationMonitor, and the EntityMonitor receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	final Application application = RuntimeEnvironment.getApplication();
	final NotificationManager notificationManager = (NotificationManager) application
			.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Delivers a GCM message to the app's service as the GCM client does, and runs what follows. */
	void deliver(Intent message) throws InterruptedException {
		Robolectric.buildService(GCMIntentService.class, message.setAction("com.google.android.c2dm.intent.RECEIVE"))
				.create().startCommand(0, 1);
		// Fifty pauses of 20 ms give other threads about one second. The idle after each pause
		// runs whatever they posted to the main looper; a single idle could run before anything
		// had been posted.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aMessageShowsItsTextInANotificationThatOpensTheSplash() throws Exception {
		deliver(new Intent().putExtra("message", "Navratri night: new songs"));
		List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		// contentView is a RemoteViews, so it is inflated into a throwaway parent in order to read
		// the text view it sets.
		TextView text = (TextView) notification.contentView.apply(application, new FrameLayout(application))
				.findViewById(R.id.notification_text);
		assertEquals("Navratri night: new songs", text.getText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashAct.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void aMessageWithoutTextShowsNothing() throws Exception {
		deliver(new Intent());
		assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
	}

	@Test
	public void theEntityBroadcastOpensTheSplashAndSetsTheScreensAgain() {
		// Cleared first so that the last assertion proves the receiver set it again from
		// resources.
		AppConstants.ApplicationProductCode = "";
		application.sendBroadcast(new Intent("com.brabelor.navratri.action.ENTITY").setPackage(application.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(application).getNextStartedActivity();
		assertEquals(SplashAct.class.getName(), started.getComponent().getClassName());
		assertEquals(application.getString(R.string.application_product_code), AppConstants.ApplicationProductCode);
	}
}
