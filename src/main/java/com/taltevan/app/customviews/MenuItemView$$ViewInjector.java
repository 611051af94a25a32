/*
 * Binds MenuItemView's root container, icon and label from the menu item layout. The root stays a
 * plain View, while the icon and label are cast to their field types. reset nulls all three.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class MenuItemView$$ViewInjector<T extends MenuItemView> implements butterknife.ButterKnife.Injector<T> {
					      
	@Override 
	public void inject(ButterKnife.Finder finder, T target, Object source) {
	
	
		View v;
		// setType and updateLayout in MenuItemView use these fields, so injection must succeed
		// before either runs.
		v=finder.findRequiredView(source, R.id.mMenuItemRoot, "field 'mMenuItemRoot'");
		 target.mMenuItemRoot = v;
		v=finder.findRequiredView(source, R.id.mMenuItemIcon, "field 'mItemIcon'");
		 target.mItemIcon = finder.castView(v, R.id.mMenuItemIcon, "field 'mItemIcon'");
		v=finder.findRequiredView(source, R.id.mMenuItemText, "field 'mItemText'");
		 target.mItemText = finder.castView(v, R.id.mMenuItemText, "field 'mItemText'");
		
	
	}

	
	@Override public void reset(T target) {
	
		target.mMenuItemRoot = null;
		
		target.mItemIcon = null;
		
		target.mItemText = null;
		
		
	}
}
