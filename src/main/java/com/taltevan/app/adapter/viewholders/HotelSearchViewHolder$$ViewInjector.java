/*
 * Binds each view of a hotel search row to its field on a HotelSearchViewHolder and routes the two
 * button clicks to the holder's handler methods. inject looks up every view by id in the given
 * source, casts it to the field's type and stores it, so it must run before the holder reads any
 * of those fields. reset nulls the same fifteen fields. If an id is missing or a view has the
 * wrong type, the lookup fails with the quoted field name in its message.
 */
package com.taltevan.app.adapter.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class HotelSearchViewHolder$$ViewInjector<T extends com.taltevan.app.adapter.viewholders.HotelSearchViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Views are found in source through finder, so the same code works for any root the finder
   * handles. target is final because the anonymous click listeners below capture it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // photoCardView is typed as plain View, so it is stored without a castView step, unlike every
    // other field here.
    view = finder.findRequiredView(source, R.id.mItemHotelSearchPhotoCardView, "field 'photoCardView'");
    target.photoCardView = view;
    view = finder.findRequiredView(source, R.id.mItemHotelSearchCoverPhoto, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.mItemHotelSearchCoverPhoto, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.mItemHotelSearchTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.mItemHotelSearchTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.mItemHotelSearchRateCount, "field 'tvRateCount'");
    target.tvRateCount = finder.castView(view, R.id.mItemHotelSearchRateCount, "field 'tvRateCount'");
    view = finder.findRequiredView(source, R.id.mItemHotelSearchRatingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.mItemHotelSearchRatingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.mItemHotelSearchRate, "field 'tvHotelRate'");
    target.tvHotelRate = finder.castView(view, R.id.mItemHotelSearchRate, "field 'tvHotelRate'");
    view = finder.findRequiredView(source, R.id.mItemHotelSearchHotelPriceView, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.mItemHotelSearchHotelPriceView, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.mItemHotelSearchPartner, "field 'tvPartner'");
    target.tvPartner = finder.castView(view, R.id.mItemHotelSearchPartner, "field 'tvPartner'");
    // The description names both the field and the click method because this one lookup serves
    // both bindings, so a missing view reports both.
    view = finder.findRequiredView(source, R.id.mItemHotelSearchViewAddTripPlanButton, "field 'mAddTripPlanButton' and method 'onAddToTripPlanClicked'");
    target.mAddTripPlanButton = finder.castView(view, R.id.mItemHotelSearchViewAddTripPlanButton, "field 'mAddTripPlanButton'");
    // DebouncingOnClickListener drops a tap that arrives before handling of the previous tap is
    // re-enabled, so a fast double tap reaches the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddToTripPlanClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mItemHotelSearchViewDealButton, "field 'mViewDealButton' and method 'onViewDealClicked'");
    target.mViewDealButton = finder.castView(view, R.id.mItemHotelSearchViewDealButton, "field 'mViewDealButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewDealClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mAgodaReviewContainerLN, "field 'mAgodaReviewContainerLN'");
    target.mAgodaReviewContainerLN = finder.castView(view, R.id.mAgodaReviewContainerLN, "field 'mAgodaReviewContainerLN'");
    view = finder.findRequiredView(source, R.id.mAgodaReviewScoreTV, "field 'mAgodaReviewScoreTV'");
    target.mAgodaReviewScoreTV = finder.castView(view, R.id.mAgodaReviewScoreTV, "field 'mAgodaReviewScoreTV'");
    view = finder.findRequiredView(source, R.id.mAgodaReviewCommentTV, "field 'mAgodaReviewCommentTV'");
    target.mAgodaReviewCommentTV = finder.castView(view, R.id.mAgodaReviewCommentTV, "field 'mAgodaReviewCommentTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.mItemHotelProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.mItemHotelPromoDescription, "field 'mPromoDesc'");
    target.mPromoDesc = finder.castView(view, R.id.mItemHotelPromoDescription, "field 'mPromoDesc'");
  }

  /**
   * Clears every reference that inject set, in the same order. The click listeners attached to the
   * two buttons are not removed here.
   */
  @Override public void reset(T target) {
    target.photoCardView = null;
    target.imageView = null;
    target.tvTitle = null;
    target.tvRateCount = null;
    target.ratingBar = null;
    target.tvHotelRate = null;
    target.tvPrice = null;
    target.tvPartner = null;
    target.mAddTripPlanButton = null;
    target.mViewDealButton = null;
    target.mAgodaReviewContainerLN = null;
    target.mAgodaReviewScoreTV = null;
    target.mAgodaReviewCommentTV = null;
    target.mProgressBar = null;
    target.mPromoDesc = null;
  }
}
