/*
 * Dialog button listener that always closes the dialog. When a connection is available, it opens
 * the URL given at construction with an ACTION_VIEW intent, so the system chooses which app
 * handles it. Offline, it only shows a toast.
 */
package com.brabelor.musiclib.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brabelor.musiclib.utilities.AppConstants;

class BaseAct$19 implements DialogInterface.OnClickListener{
	BaseAct$19(BaseAct base, String url) {
		act = base;
		this.url = url;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		if (act.mUtilities.isOnline()) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			act.startActivity(intent);
		} else {
			act.mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}
	}

	private final BaseAct act;
	private final String url;
}
