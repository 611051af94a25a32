/*
 * Wires a thumbnail row's views into its holder: inject finds each view by id in the source, casts
 * it and stores it in the matching field, and fails with the quoted field name if a view is
 * absent.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PreviewPhotoThumbnailAdapter$PreviewPhotoThumbnailViewHolder$$ViewInjector<T extends PreviewPhotoThumbnailAdapter.PreviewPhotoThumbnailViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemPreviewPhotoThumbnail_Container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.mItemPreviewPhotoThumbnail_Container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.mItemPreviewPhotoThumbnail_ImgV, "field 'mThumbnailImgV'");
    target.mThumbnailImgV = finder.castView(view, R.id.mItemPreviewPhotoThumbnail_ImgV, "field 'mThumbnailImgV'");
  }

  /**
   * Nulls both fields so the holder keeps no view references once it is unbound.
   */
  @Override public void reset(T target) {
    target.mContainer = null;
    target.mThumbnailImgV = null;
  }
}
