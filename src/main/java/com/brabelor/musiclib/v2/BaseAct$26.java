/*
 * Service connection used when BaseAct binds to NotificationService. Once bound, it casts the
 * binder to NotificationService.NoteBinder and calls startService on the service that binder
 * exposes. That also makes the service a started service, so unbinding alone does not stop it.
 * Disconnection is only logged.
 */
package com.brabelor.musiclib.v2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.utilities.MyLog;

class BaseAct$26 implements ServiceConnection {

	BaseAct$26(BaseAct base) {
		act = base;
		
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ServiceConnection#onServiceConnected(android.content
	 * .ComponentName, android.os.IBinder)
	 */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		try {
			// If the binder is not a NoteBinder the cast throws; the catch below prints the error
			// and nothing else happens.
			NotificationService.NoteBinder binder = (NotificationService.NoteBinder) service;
			binder.service.startService(new Intent(act, NotificationService.class));
			MyLog.d("BaseAct", "onServiceConnected is called; " + className.getClassName());
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ServiceConnection#onServiceDisconnected(android.content
	 * .ComponentName)
	 */
	@Override
	public void onServiceDisconnected(ComponentName className) {
		MyLog.d("BaseAct", "onServiceDisconnected is called;" + className.getClassName());

	}
	private final BaseAct act;
}
