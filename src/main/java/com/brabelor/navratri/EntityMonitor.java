/*
 * On any broadcast, starts SplashAct in a new task. It then creates a SplashAct object directly
 * and calls five setters on it with the received Context.
 */
package com.brabelor.navratri;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EntityMonitor extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent entityIntent = new Intent(context, SplashAct.class);
		// This flag is needed because the Context passed to a receiver is not an Activity.
		entityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(entityIntent);

		SplashAct obj = new SplashAct();
		obj.setBaseAct(context);
		obj.setSongListFragment(context);
		obj.setFavouriteListFragment(context);
		obj.setAboutUsFragment(context);
		obj.setAppConstants(context);

	}
}
