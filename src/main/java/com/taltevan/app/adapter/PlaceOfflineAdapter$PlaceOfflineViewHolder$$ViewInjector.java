/*
 * Binds the photo, title and subtitle views and the delete click of a PlaceOfflineAdapter row
 * holder to their layout ids, and clears those view fields again on reset. inject looks up each id
 * under the source view and casts it to the field's declared type. It then wraps the delete view's
 * click in a DebouncingOnClickListener that calls onDeleteClicked on the holder.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PlaceOfflineAdapter$PlaceOfflineViewHolder$$ViewInjector<T extends PlaceOfflineAdapter.PlaceOfflineViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup carries a description naming its target field or method, so a missing id is
        // reported with that name.
        view = finder.findRequiredView(source, R.id.mPlaceOfflinePhoto, "field 'mPhoto'");
        target.mPhoto = finder.castView(view, R.id.mPlaceOfflinePhoto, "field 'mPhoto'");
        view = finder.findRequiredView(source, R.id.mPlaceOfflineTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mPlaceOfflineTitle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.mPlaceOfflineSubTitle, "field 'mSubTitle'");
        target.mSubTitle = finder.castView(view, R.id.mPlaceOfflineSubTitle, "field 'mSubTitle'");
        view = finder.findRequiredView(source, R.id.mPlaceOfflineDelete, "method 'onDeleteClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onDeleteClicked();
            }
        });
    }

    /**
     * Only the three view fields are nulled; the delete view keeps its click listener.
     */
    @Override public void reset(T target) {
        target.mPhoto = null;
        target.mTitle = null;
        target.mSubTitle = null;
    }
}
