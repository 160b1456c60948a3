/*
 * Handler on a BaseAct that reacts only to message code 9. When the device is offline, it closes
 * any progress dialog and shows a network-unavailable toast; it ignores all other codes.
 */
package com.brabelor.musiclib.v2;

import android.os.Handler;
import android.os.Message;

import com.brabelor.musiclib.utilities.AppConstants;

class BaseAct$17 extends Handler{

	BaseAct$17(BaseAct base) {
		act = base;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 9:

			if (!act.mUtilities.isOnline(act)) {

				if (act.progressDialog != null) {
					act.progressDialog.dismiss();
					act.progressDialog.cancel();
				}
				act.mUtilities.showToast(AppConstants.NetworkNotAvailable);
			}
			break;

		}
	}

	private final BaseAct act;

}
