/*
 * Connects the views of one photo-review row to the fields of a PhotoReviewsViewHolder and routes
 * clicks on three of those views to the holder's handlers. inject looks up each required view by
 * id and casts it to the field's type, except editView and menu, which stay plain Views. The photo
 * view both fills a field and receives a click listener, while item_comments and
 * item_profile_place_lnl only receive click listeners. reset sets the twelve fields back to null
 * but leaves the listeners attached to the views.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class ActivityPhotoReviewsAdapter$PhotoReviewsViewHolder$$ViewInjector<T extends ActivityPhotoReviewsAdapter.PhotoReviewsViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_discovery_title_txt, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.item_discovery_title_txt, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_desscription_article, "field 'tvDescrip'");
        target.tvDescrip = finder.castView(view, R.id.tv_desscription_article, "field 'tvDescrip'");
        view = finder.findRequiredView(source, R.id.tv_title_comment, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title_comment, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.item_review_date_txt, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.item_review_date_txt, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.item_discovery_img, "field 'profileImg'");
        target.profileImg = finder.castView(view, R.id.item_discovery_img, "field 'profileImg'");
        view = finder.findRequiredView(source, R.id.item_review_ratingBar, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.item_review_ratingBar, "field 'ratingBar'");
        view = finder.findRequiredView(source, R.id.item_review_edit, "field 'editView'");
        target.editView = view;
        view = finder.findRequiredView(source, R.id.item_profile_review_name_item, "field 'tvNameItem'");
        target.tvNameItem = finder.castView(view, R.id.item_profile_review_name_item, "field 'tvNameItem'");
        view = finder.findRequiredView(source, R.id.item_profile_review_address_item, "field 'tvAddressItem'");
        target.tvAddressItem = finder.castView(view, R.id.item_profile_review_address_item, "field 'tvAddressItem'");
        view = finder.findRequiredView(source, R.id.item_profile_review_img_item, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.item_profile_review_img_item, "field 'imageView'");
        // The description names both the field and the method because this one view serves both,
        // so a missing id reports both in the error.
        view = finder.findRequiredView(source, R.id.item_profile_review_photo_img, "field 'imgPhoto' " + "and method 'onPhotoClicked'");
        target.imgPhoto = finder.castView(view, R.id.item_profile_review_photo_img, "field 'imgPhoto'");
        // ButterKnife's DebouncingOnClickListener keeps rapid repeated taps from each triggering
        // onPhotoClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPhotoClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.item_profile_review_menu, "field 'menu'");
        target.menu = view;
        // No field holds this view, so reset has nothing to clear for it; only its click listener
        // is attached.
        view = finder.findRequiredView(source, R.id.item_comments, "method 'onViewProfile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewProfile();
            }
        });
        // Taps on the place area open the article detail through onItemClicked.
        view = finder.findRequiredView(source, R.id.item_profile_place_lnl, "method 'onItemClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClicked();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.tvName = null;
        target.tvDescrip = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.profileImg = null;
        target.ratingBar = null;
        target.editView = null;
        target.tvNameItem = null;
        target.tvAddressItem = null;
        target.imageView = null;
        target.imgPhoto = null;
        target.menu = null;
    }
}
