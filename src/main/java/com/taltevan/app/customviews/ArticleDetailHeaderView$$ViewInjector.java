/*
 * Binds the article header's gallery, bookmark, add-photo and photo-count views by resource id and
 * wires their clicks to the target's handler methods. Each view is required and cast to its field
 * type. Clickable views get a ButterKnife DebouncingOnClickListener, which drops a click that
 * follows another too quickly, so each handler runs once per tap. reset nulls the eight fields but
 * leaves the listeners on the views.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class ArticleDetailHeaderView$$ViewInjector<T extends ArticleDetailHeaderView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mArticleGalleryContainer, "field 'mGalleryContainer'");
    target.mGalleryContainer = finder.castView(view, R.id.mArticleGalleryContainer, "field 'mGalleryContainer'");
    view = finder.findRequiredView(source, R.id.mArticleGalleryViewPager, "field 'mGalleryViewPager'");
    target.mGalleryViewPager = finder.castView(view, R.id.mArticleGalleryViewPager, "field 'mGalleryViewPager'");
    view = finder.findRequiredView(source, R.id.mArticleBookmarkImgBtn, "field 'mArticleBookmarkImgBtn' and method 'onBookmarkBtnClicked'");
    target.mArticleBookmarkImgBtn = finder.castView(view, R.id.mArticleBookmarkImgBtn, "field 'mArticleBookmarkImgBtn'");
    // The listener captures target, so it calls the handler on the view instance that was
    // injected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBookmarkBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mArticleEmptyGalleryContainer, "field 'mArticleEmptyGalleryContainer'");
    target.mArticleEmptyGalleryContainer = finder.castView(view, R.id.mArticleEmptyGalleryContainer, "field 'mArticleEmptyGalleryContainer'");
    view = finder.findRequiredView(source, R.id.mArticleAddNewPhotoImgBtn, "field 'mAddNewPhotoImgBtn' and method 'onAddANewPhotoBtnClicked'");
    target.mAddNewPhotoImgBtn = finder.castView(view, R.id.mArticleAddNewPhotoImgBtn, "field 'mAddNewPhotoImgBtn'");
    // This button and the small one below both route to onAddANewPhotoBtnClicked, so two entry
    // points share one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddANewPhotoBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mArticleAddNewPhotoSmallImgBtn, "field 'mSmallAddNewPhotosBtn' and method 'onAddANewPhotoBtnClicked'");
    target.mSmallAddNewPhotosBtn = finder.castView(view, R.id.mArticleAddNewPhotoSmallImgBtn, "field 'mSmallAddNewPhotosBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddANewPhotoBtnClicked();
      }
    });
    // The photo-count row is clickable as a whole, not just its text.
    view = finder.findRequiredView(source, R.id.mArticleNumbOfPhotosLN, "field 'mArticleNumbOfPhotosLN' and method 'onNumbOfPhotosViewClicked'");
    target.mArticleNumbOfPhotosLN = finder.castView(view, R.id.mArticleNumbOfPhotosLN, "field 'mArticleNumbOfPhotosLN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNumbOfPhotosViewClicked();
      }
    });
    // The count text is only stored, with no listener.
    view = finder.findRequiredView(source, R.id.mArticleNumbOfPhotosTV, "field 'mArticleNumbOfPhotosTV'");
    target.mArticleNumbOfPhotosTV = finder.castView(view, R.id.mArticleNumbOfPhotosTV, "field 'mArticleNumbOfPhotosTV'");
  }

  /**
   * Only the field references are cleared; click listeners set in inject stay attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.mGalleryContainer = null;
    target.mGalleryViewPager = null;
    target.mArticleBookmarkImgBtn = null;
    target.mArticleEmptyGalleryContainer = null;
    target.mAddNewPhotoImgBtn = null;
    target.mSmallAddNewPhotosBtn = null;
    target.mArticleNumbOfPhotosLN = null;
    target.mArticleNumbOfPhotosTV = null;
  }
}
