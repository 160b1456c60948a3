/*
 * Animation listener that sets BaseAct's rclvwMoreApps list to GONE once the animation ends, so
 * the list then takes no layout space; the start and repeat callbacks do nothing. Because the
 * change happens only in onAnimationEnd, the list stays on screen for the whole animation.
 */
package com.brabelor.musiclib.v2;

import android.view.View;
import android.view.animation.Animation;

class BaseAct$30 implements Animation.AnimationListener{
	BaseAct$30(BaseAct base) {
		act = base;
	}
	/*
	 * (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	/*
	 * (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	/*
	 * (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	
		act.rclvwMoreApps.setVisibility(View.GONE);
		
	}

	private final BaseAct act;
}
