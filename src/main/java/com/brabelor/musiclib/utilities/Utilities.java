/*
 * Wraps one Context for small helpers: a network check, a mounted-storage check, toasts and an OK
 * dialog, and typed reads and writes of the default SharedPreferences. Every preference call
 * fetches the default preferences afresh from the stored context, and every save commits
 * synchronously, so a value saved is readable by the very next get. showToast shows on the calling
 * thread, while showNetworkErrotToast posts to the main looper and can be called from any thread.
 */
package com.brabelor.musiclib.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Network and storage checks, messages to the user and the default shared preferences.
 */
public class Utilities {
	Context context;
	ProgressDialog mProgressDialog;

	public Utilities(Context context) {
		this.context = context;
	}

	public boolean isOnline() {
		// Checks with the context given to the constructor.
		return isOnline(context);
	}

	/**
	 * True when the active network is connected.
	 */
	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, for example in
		// airplane mode, so the null test comes first and gives false.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	public boolean isSDCardAvailable() {
		// Only the fully mounted state counts: a card that is read-only (MEDIA_MOUNTED_READ_ONLY),
		// shared or removed gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public void showToast(String strMessage) {
		Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
	}

	public void showDialog(String strMessage, Context context) {
		// Built on the context argument, not the stored one; showing an AlertDialog needs a
		// context that can host a window, such as an Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(AppConstants.DialogTitle);
		builder.setMessage(strMessage);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Callers run on background threads too, so the toast is posted to the main looper.
	 */
	public void showNetworkErrotToast(final Context context) {
		// The context is captured as final so the Runnable can use it later on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, AppConstants.NetworkNotAvailable, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void hideProgressDialog() {
		// Does nothing unless a dialog has been set and is still showing, so extra calls are
		// harmless.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public String getFromPreferences(String key, String defaultValue) {
		// Each overload reads the type of its default value; a key stored under another type makes
		// getString, getInt or getLong throw ClassCastException.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString(key, defaultValue);
	}

	public int getFromPreferences(String key, int defaultValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(key, defaultValue);
	}

	public long getFromPreferences(String key, long defaultValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getLong(key, defaultValue);
	}

	public void saveInPreferences(String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		// commit writes to disk on the calling thread before returning, so a get right after sees
		// the value; its success flag is not used.
		editor.commit();
	}

	public void saveInPreferences(String key, int value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void saveInPreferences(String key, long value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}
}
