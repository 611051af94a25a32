/*
 * Binds the root, photo, empty placeholder and progress bar views of a PreviewPhotoAdapter holder
 * to their layout ids, and nulls all four on reset. The root is stored as a plain View without a
 * cast; the other three are cast to their field types. Each lookup names its field, so a missing
 * id is reported with that field's name.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PreviewPhotoAdapter$ViewHolder$$ViewInjector<T extends PreviewPhotoAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.photo_root, "field 'rootView'");
        target.rootView = view;
        view = finder.findRequiredView(source, R.id.photo_img_display, "field 'imgDisplay'");
        target.imgDisplay = finder.castView(view, R.id.photo_img_display, "field 'imgDisplay'");
        view = finder.findRequiredView(source, R.id.photo_empty, "field 'photoEmpty'");
        target.photoEmpty = finder.castView(view, R.id.photo_empty, "field 'photoEmpty'");
        view = finder.findRequiredView(source, R.id.photo_progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.photo_progress_bar, "field 'progressBar'");
    }

    @Override public void reset(T target) {
        target.rootView = null;
        target.imgDisplay = null;
        target.photoEmpty = null;
        target.progressBar = null;
    }
}
