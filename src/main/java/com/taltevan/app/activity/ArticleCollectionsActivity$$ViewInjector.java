/*
 * Binds three views from the activity's layout to its fields and clears them again. inject looks
 * up each id through the Finder as a required view, casts it to the field's type and assigns it.
 * The quoted field name goes with each call for the Finder's messages. reset nulls the same three
 * fields, so the two methods must list the same fields.
 */
package com.taltevan.app.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.MaterialSearchView;

public class ArticleCollectionsActivity$$ViewInjector<T extends ArticleCollectionsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mArticleCollectionsRV'");
        target.mArticleCollectionsRV = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mArticleCollectionsRV'");
        view = finder.findRequiredView(source, R.id.mHotelSearchMaterialSearchView, "field 'searchView'");
        target.searchView = finder.castView(view, R.id.mHotelSearchMaterialSearchView, "field 'searchView'");
    }

    /**
     * Nulls every field that inject set, so the activity no longer holds the views after a reset.
     */
    @Override public void reset(T target) {
        target.mSwipeRefreshLayout = null;
        target.mArticleCollectionsRV = null;
        target.searchView = null;
    }
}
