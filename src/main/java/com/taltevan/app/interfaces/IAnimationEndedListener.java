/*
 * Adapts Animator.AnimatorListener so a subclass implements only a no-argument end callback, which
 * the Animator overload forwards to; start, cancel and repeat do nothing.
 */
package com.taltevan.app.interfaces;

import android.animation.Animator;

public abstract class IAnimationEndedListener implements Animator.AnimatorListener {

	public abstract void onAnimationEnd();

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		onAnimationEnd();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
