/*
 * Dialog cancel listener bound to a BaseAct whose cancel callback performs no action.
 */
package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

class BaseAct$28 implements DialogInterface.OnCancelListener{

	BaseAct$28(BaseAct base) {
		act = base;
	}

	public void onCancel(DialogInterface dialog) {
		
	}
	private final BaseAct act;
}
