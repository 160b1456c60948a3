/*
 * Runnable that starts BaseAct's down timer only when BaseAct.notification3 is non-null.
 */
package com.brabelor.musiclib.v2;

class BaseAct$27 implements Runnable{
	BaseAct$27(BaseAct base){
		act=base;
	}

	public void run() {
		if (BaseAct.notification3 != null) {
			act.startDownTimer();
		}
	}

	private final BaseAct act;
}
