/*
 * Binds ItemView's title and value text views to their ids in the inflated layout, and clears them
 * on reset. findRequiredView reports a missing id as an error, and castView converts each view to
 * its field's type.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ItemView$$ViewInjector<T extends ItemView> implements butterknife.ButterKnife.Injector<T> {
					      
	@Override 
	public void inject(ButterKnife.Finder finder, T target, Object source) {
	
	
		View v;
		v=finder.findRequiredView(source, R.id.mItemViewTitle, "field 'mTitle'");
		 target.mTitle = finder.castView(v, R.id.mItemViewTitle, "field 'mTitle'");
		v=finder.findRequiredView(source, R.id.mItemViewValue, "field 'mValue'");
		 target.mValue = finder.castView(v, R.id.mItemViewValue, "field 'mValue'");
		
	
	}

	
	/**
	 * Nulls both fields, so a new inject is needed before initData is used again.
	 */
	@Override public void reset(T target) {
	
		target.mTitle = null;
		
		target.mValue = null;
		
		
	}
}
