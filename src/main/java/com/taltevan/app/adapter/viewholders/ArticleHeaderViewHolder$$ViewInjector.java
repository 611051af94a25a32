/*
 * Binds the header holder's promotion image and search box fields to views by id in inject, and
 * sets both back to null in reset. Both lookups are required, so the header layout must contain
 * both ids with views of the fields' types.
 */
package com.taltevan.app.adapter.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ArticleHeaderViewHolder$$ViewInjector<T extends ArticleHeaderViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mItemArticlePromotionPhoto, "field 'imagePromotionView'");
        target.imagePromotionView = finder.castView(view, R.id.mItemArticlePromotionPhoto, "field 'imagePromotionView'");
        view = finder.findRequiredView(source, R.id.mItemArticleSearchPlace, "field 'searchPlaceView'");
        target.searchPlaceView = finder.castView(view, R.id.mItemArticleSearchPlace, "field 'searchPlaceView'");
    }

    @Override public void reset(T target) {
        target.imagePromotionView = null;
        target.searchPlaceView = null;
    }
}
