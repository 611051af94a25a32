/*
 * Binds the four views NearbyDiscoverActivity needs (toolbar, tab strip, view pager and search
 * view) into its package-visible fields, and clears those fields again on reset.
 */
package com.taltevan.app.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.MaterialSearchView;
import com.taltevan.app.widget.SlidingTabLayout;

public class NearbyDiscoverActivity$$ViewInjector<T extends NearbyDiscoverActivity> implements ButterKnife.Injector<T> {
    /**
     * Each view is looked up by id in source and cast to the field's type. The quoted string names
     * the field in ButterKnife's error when a required view is missing, so this must run after the
     * layout has been set.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.mNearbyDiscoverTabLayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.mNearbyDiscoverTabLayout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.mNearbyDiscoverViewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.mNearbyDiscoverViewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
        target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    }

    /**
     * Nulls every bound field so the target stops holding references to its views.
     */
    @Override public void reset(T target) {
        target.toolbar = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.searchView = null;
    }
}
