/*
 * Dialog cancel listener bound to a BaseAct; cancelling the dialog triggers no action.
 */
package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

class BaseAct$16 implements DialogInterface.OnCancelListener{

	BaseAct$16(BaseAct base) {
		act = base;
	}

	public void onCancel(DialogInterface dialog) {
		
	}
	private final BaseAct act;
}
