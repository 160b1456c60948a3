/*
 * Thin static wrappers that hand a tag and a message straight to the debug, error, warning or
 * verbose level of android.util.Log.
 */
package com.brabelor.musiclib.utilities;

import android.util.Log;

/**
 * Logging of the library, over android.util.Log.
 */
public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
