/*
 * Binds eleven views of a ticket-and-tour row to the ViewHolder's fields. inject finds each id in
 * the source, casts it to the field's type and stores it, and reset sets all eleven back to null.
 * The ViewHolder constructor runs this binding before it touches these fields, so every id must
 * exist in the inflated row layout.
 */
package com.taltevan.app.adapter.section;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class TicketTourBookingsAdapter$ViewHolder$$ViewInjector<T extends TicketTourBookingsAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so a missing
    // view stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.item_divui_tour_root, "field 'mViewRoot'");
    // castView converts the view to the field's type, here LinearLayout, and fails with the same
    // description on a type mismatch.
    target.mViewRoot = finder.<LinearLayout>castView(view, R.id.item_divui_tour_root, "field 'mViewRoot'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_content, "field 'mCardView'");
    target.mCardView = finder.<CardView>castView(view, R.id.item_divui_tour_content, "field 'mCardView'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_image_view, "field 'mImageView'");
    target.mImageView = finder.<ImageView>castView(view, R.id.item_divui_tour_image_view, "field 'mImageView'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.item_divui_tour_title, "field 'mTitle'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_subtitle, "field 'mSubTitle'");
    // Cast to the app's THTextView, so the view with this id must be that type or a subclass of
    // it.
    target.mSubTitle = finder.<THTextView>castView(view, R.id.item_divui_tour_subtitle, "field 'mSubTitle'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.<AppCompatRatingBar>castView(view, R.id.item_divui_tour_rating_bar, "field 'mRatingBar'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_review, "field 'mReview'");
    target.mReview = finder.<TextView>castView(view, R.id.item_divui_tour_review, "field 'mReview'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_price, "field 'mPrice'");
    target.mPrice = finder.<TextView>castView(view, R.id.item_divui_tour_price, "field 'mPrice'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_per_sale_off_price, "field 'mSaleOff'");
    target.mSaleOff = finder.<TextView>castView(view, R.id.item_divui_tour_per_sale_off_price, "field 'mSaleOff'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_old_price, "field 'mOldPrice'");
    target.mOldPrice = finder.<TextView>castView(view, R.id.item_divui_tour_old_price, "field 'mOldPrice'");

    view = finder.findRequiredView(source, R.id.item_divui_tour_bage_tag, "field 'mBadgeTag'");
    target.mBadgeTag = finder.<ImageView>castView(view, R.id.item_divui_tour_bage_tag, "field 'mBadgeTag'");
  }

  /**
   * Drops every view reference the holder keeps; any field access after this and before a new
   * inject sees null.
   */
  @Override
  public void reset(final T target) {
    target.mViewRoot = null;
    target.mCardView = null;
    target.mImageView = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mRatingBar = null;
    target.mReview = null;
    target.mPrice = null;
    target.mSaleOff = null;
    target.mOldPrice = null;
    target.mBadgeTag = null;
  }
}
