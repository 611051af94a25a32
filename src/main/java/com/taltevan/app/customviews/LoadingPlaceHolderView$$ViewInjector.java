/*
 * Binds six views of the placeholder layout into LoadingPlaceHolderView and nulls them on reset.
 * The root, progress and no-network containers are kept as plain View with no cast, while the
 * image and text views go through castView, which checks them against each field's declared type.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class LoadingPlaceHolderView$$ViewInjector<T extends LoadingPlaceHolderView> implements butterknife.ButterKnife.Injector<T> {
					      
	@Override 
	public void inject(ButterKnife.Finder finder, T target, Object source) {
	
	
		View v;
		// Every lookup is required, so a layout missing any of these ids stops injection there and
		// leaves the later fields unset.
		v=finder.findRequiredView(source, R.id.mPlaceHolderRootView, "field 'mPlaceHolderRootView'");
		 target.mPlaceHolderRootView = v;
		v=finder.findRequiredView(source, R.id.mPlaceHolderProgressView, "field 'mProgressView'");
		 target.mProgressView = v;
		v=finder.findRequiredView(source, R.id.mPlaceHolderImageView, "field 'mPlaceHolder'");
		 target.mPlaceHolder = finder.castView(v, R.id.mPlaceHolderImageView, "field 'mPlaceHolder'");
		v=finder.findRequiredView(source, R.id.mPlaceHolderNoNetwork, "field 'mNoNetworkView'");
		 target.mNoNetworkView = v;
		v=finder.findRequiredView(source, R.id.mPlaceHolderNoNetworkIcon, "field 'mNoNetworkIcon'");
		 target.mNoNetworkIcon = finder.castView(v, R.id.mPlaceHolderNoNetworkIcon, "field 'mNoNetworkIcon'");
		v=finder.findRequiredView(source, R.id.mPlaceHolderNoNetworkText, "field 'mNoNetworkText'");
		 target.mNoNetworkText = finder.castView(v, R.id.mPlaceHolderNoNetworkText, "field 'mNoNetworkText'");
		
	
	}

	
	@Override public void reset(T target) {
	
		target.mPlaceHolderRootView = null;
		
		target.mProgressView = null;
		
		target.mPlaceHolder = null;
		
		target.mNoNetworkView = null;
		
		target.mNoNetworkIcon = null;
		
		target.mNoNetworkText = null;
		
		
	}
}
