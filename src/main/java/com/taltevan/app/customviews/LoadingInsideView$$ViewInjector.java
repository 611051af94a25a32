/*
 * Binds LoadingInsideView's message text view to R.id.tvMessage when injected, and nulls that
 * field on reset so the view is released.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class LoadingInsideView$$ViewInjector<T extends LoadingInsideView> implements butterknife.ButterKnife.Injector<T> {
					      
	@Override 
	public void inject(ButterKnife.Finder finder, T target, Object source) {
	
	
		View v;
		v=finder.findRequiredView(source, R.id.tvMessage, "field 'mIndicatorMessageTV'");
		 target.mIndicatorMessageTV = finder.castView(v, R.id.tvMessage, "field 'mIndicatorMessageTV'");
		
	
	}

	
	@Override public void reset(T target) {
	
		target.mIndicatorMessageTV = null;
		
		
	}
}
