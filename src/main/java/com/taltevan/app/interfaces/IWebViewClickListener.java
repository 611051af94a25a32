package com.taltevan.app.interfaces;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for a WebView that reports single taps through onWebClick. Touches are not
 * consumed, so the page still scrolls and follows links.
 */
public abstract class IWebViewClickListener implements View.OnTouchListener {
	private final GestureDetector mGestureDetector;

	public IWebViewClickListener(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onWebClick();
				return true;
			}
		});
	}

	public abstract void onWebClick();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return false;
	}
}
