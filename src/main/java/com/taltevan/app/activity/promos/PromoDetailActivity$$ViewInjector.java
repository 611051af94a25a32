/*
 * Wires the promo detail screen's views into PromoDetailActivity's fields: inject looks up eight
 * layout ids on the source and stores each result in its matching field, and reset sets the same
 * eight fields back to null. The activity's layout must be set before inject runs, and no field
 * may be read before inject or after reset.
 */
package com.taltevan.app.activity.promos;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.taltevan.app.R;
import com.taltevan.app.widget.WebViewWrapContent;

public class PromoDetailActivity$$ViewInjector<T extends PromoDetailActivity> implements ButterKnife.Injector<T> {

    /**
     * Each lookup uses findRequiredView, so a layout lacking one of these ids stops injection with
     * a message built from the quoted field name; castView then turns the found view into the
     * field's declared type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // statusBarSpace and toolbarDivider are plain View fields, so they take the found view
        // with no castView step.
        view = finder.findRequiredView(source, R.id.statusBarSpace, "field 'statusBarSpace'");
        target.statusBarSpace = view;

        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");

        view = finder.findRequiredView(source, R.id.toolbarDivider, "field 'toolbarDivider'");
        target.toolbarDivider = view;

        view = finder.findRequiredView(source, R.id.mPromoDetailAppBarLayout, "field 'appBarLayout'");
        target.appBarLayout = finder.castView(view, R.id.mPromoDetailAppBarLayout, "field 'appBarLayout'");

        view = finder.findRequiredView(source, R.id.mPromoDetailCollapsingToolbarLayout, "field 'toolbarLayout'");
        target.toolbarLayout = finder.castView(view, R.id.mPromoDetailCollapsingToolbarLayout, "field 'toolbarLayout'");

        view = finder.findRequiredView(source, R.id.mPromoDetailHeaderView, "field 'mHeaderView'");
        target.mHeaderView = finder.castView(view, R.id.mPromoDetailHeaderView, "field 'mHeaderView'");

        view = finder.findRequiredView(source, R.id.mPromoDetailContent, "field 'mContentWebView'");
        target.mContentWebView = finder.castView(view, R.id.mPromoDetailContent, "field 'mContentWebView'");

        view = finder.findRequiredView(source, R.id.mPromoDetailRecommendList, "field 'mRecommendList'");
        target.mRecommendList = finder.castView(view, R.id.mPromoDetailRecommendList, "field 'mRecommendList'");
    }

    @Override public void reset(T target) {

        target.statusBarSpace = null;
        target.toolbar = null;
        target.toolbarDivider = null;
        target.appBarLayout = null;
        target.toolbarLayout = null;
        target.mHeaderView = null;
        target.mContentWebView = null;
        target.mRecommendList = null;
    }
}
