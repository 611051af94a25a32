/*
 * Binds a PlaceThumbnailsAdapter row's image view and photo-count button to their layout ids,
 * casting each to its field's type, and nulls both fields on reset.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THButton;

public class PlaceThumbnailsAdapter$ViewHolder$$ViewInjector<T extends PlaceThumbnailsAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mItemPlaceThumbnails_ImgView, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.mItemPlaceThumbnails_ImgView, "field 'mImageView'");
        // The count button is bound for every row, although the adapter shows it only on the last
        // one.
        view = finder.findRequiredView(source, R.id.mItemPlaceThumbnails_NumberOfPhotosBtn, "field 'mTHButton'");
        target.mTHButton = finder.castView(view, R.id.mItemPlaceThumbnails_NumberOfPhotosBtn, "field 'mTHButton'");
    }

    @Override public void reset(T target) {
        target.mImageView = null;
        target.mTHButton = null;
    }
}
