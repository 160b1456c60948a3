/*
 * Animation listener that makes BaseAct's rclvwMoreApps list visible once the animation ends; the
 * start and repeat callbacks do nothing. Because the change happens only in onAnimationEnd, this
 * listener does not alter the list's visibility while the animation runs.
 */
package com.brabelor.musiclib.v2;

import android.view.View;
import android.view.animation.Animation;

class BaseAct$29 implements Animation.AnimationListener{
	BaseAct$29(BaseAct base) {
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
		act.rclvwMoreApps.setVisibility(View.VISIBLE);
		
	}

	private final BaseAct act;
}
