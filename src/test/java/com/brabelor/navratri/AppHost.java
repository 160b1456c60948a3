package com.brabelor.navratri;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start command (see README): serves stubs/www with the stub server, launches SplashAct as
 * the launcher does and prints each screen the app reaches until one waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		Host.serve(new File(System.getProperty("host.root", "stubs/www")));
		Host.grant();
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
				SplashAct.class.getName());
		Activity activity = Host.follow(intent, 20000);
		System.out.println("== Screen: " + activity.getClass().getName());
		for (String text : Host.texts(activity)) {
			System.out.println("   " + text);
		}
	}
}
