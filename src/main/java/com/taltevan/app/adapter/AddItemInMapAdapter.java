/*
 * Binds a list of places to map-snap rows for a trip. Each row shows a title, a thumbnail, a
 * rating, a review count, hotel stars and price, and which trip days already include the place.
 * Each row also has an add button and, for hotels with suitable partner ads, a booking button.
 * bind reads the adapter's shared state on every call: the trip model, to find the days, and
 * canShowLoading, to show a footer spinner on the last row. Clicks go out through two callbacks,
 * one for adding a place and one for Agoda ads that need a rate lookup. Every other booking opens
 * a URL in WebViewActivity, either directly or after a partner chooser dialog.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

public class AddItemInMapAdapter extends BaseAdapter<PlaceDataDto, AddItemInMapAdapter.ViewHolder> {

    /**
     * Receives the place in a row whose add button was tapped.
     */
    private ICallback<PlaceDataDto> mAddItemCallback;
    /**
     * Read on every bind to label trip days, so replacing it through setTripModel affects only
     * rows bound afterwards.
     */
    private TripModel mTripModel;
    /**
     * Receives an Agoda ad that has no daily rate yet; when null, such a tap falls back to the
     * generic booking path.
     */
    private ICallback<AdsDto> mAgodaCallback;

    /**
     * Read in bind to decide whether the last row shows the loading spinner. Neither this field
     * nor its setter rebinds any row, so a change shows only when rows are next bound.
     */
    boolean canShowLoading = false;

    public AddItemInMapAdapter(Context context, TripModel tripModel,
                               ICallback<PlaceDataDto> addCallback, ICallback<AdsDto> agodaCallback) {
        super(context);
        mAddItemCallback = addCallback;
        mTripModel = tripModel;
        mAgodaCallback = agodaCallback;
    }

    @Override
    public AddItemInMapAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, as RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_snap_place_in_map, parent, false);
        return new AddItemInMapAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(AddItemInMapAdapter.ViewHolder holder, int position) {
        // All binding is delegated to the holder, which reads adapter state through the enclosing
        // instance.
        holder.bind(position);
    }
	public boolean isCanShowLoading() {
        return canShowLoading;
    }

    public void setCanShowLoading(boolean canShowLoading) {
        this.canShowLoading = canShowLoading;
    }

    public void setTripModel(TripModel tripModel) {
        mTripModel = tripModel;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.mItemSnapPlaceInMap_ContainerLN)
        LinearLayout mBigItemContainer;

        @InjectView(R.id.mItemSnapPlaceInMap_AvatarImgV)
        ImageView mItemThumbnailImgV;

        @InjectView(R.id.mItemSnapPlaceInMap_TitleTV)
        THTextView mTitle;

        @InjectView(R.id.mItemSnapPlaceInMap_ReviewTextTV)
        THTextView mReviewTextTV;

        @InjectView(R.id.mItemSnapPlaceInMap_RatingBar)
        RatingBar mItemReviewRatingBar;

        @InjectView(R.id.mItemSnapPlaceInMap_HotelPriceLN)
        LinearLayout mHotelPriceContainerLN;

        @InjectView(R.id.mItemSnapPlaceInMap_HotelPriceTV)
        THTextView mHotelPriceTV;

        @InjectView(R.id.mItemSnapPlaceInMap_HotelQualityStarLN)
        LinearLayout mHotelQualityStarContainerLN;

        @InjectView(R.id.mItemSnapPlaceInMap_HotelQualityStarTV)
        THTextView mHotelQualityStarTV;

        @InjectView(R.id.mItemSnapPlaceInMap_FooterLoadingPB)
        ProgressBar mProgressBar;

        @InjectView(R.id.mItemSnapPlaceInMap_AddThisItemImgBtn)
        ImageButton mAddItemBtn;

        @InjectView(R.id.mInWhichDayViewLN)
        LinearLayout mInWhichDayViewLN;

        @InjectView(R.id.mBookHotel)
        THButton mBookHotel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            mAddItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the callback gets the item now at
                    // that row even if the list shifted since bind.
                    mAddItemCallback.onCallback(getItem(getAdapterPosition()));

                }
            });
        }

        /**
         * Width is the display width minus 30 dp converted to pixels. For example, if the helper
         * gives 90 pixels for 30 dp, a 1080-pixel display yields 990. The height wraps its
         * content, and requestLayout applies the change.
         */
        private void measureBigContainerSize(View view) {
            // measure width of big container
            int padding = DeviceDimensionsHelper.convertDpToPixel(30.0F, view.getContext());
            int width = DeviceDimensionsHelper.getDisplayWidth(view.getContext()) - padding;
            mBigItemContainer.getLayoutParams().width = width;
            mBigItemContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mBigItemContainer.requestLayout();
        }

        /**
         * A non-numeric rating_star or comment count makes the integer parsing throw
         * NumberFormatException out of bind.
         */
        void bind(final int position) throws NumberFormatException {
            final PlaceDataDto placeDataDto = getItem(position);
            mTitle.setText(placeDataDto.name);

    		// A placeholder is set first so a recycled row never shows the previous place's image
    		// while the URL loads or when there is none.
    		mItemThumbnailImgV.setImageResource(R.drawable.draw_image_default);
            if (placeDataDto.cover_photo_thumb != null && !TextUtils.isEmpty(placeDataDto.cover_photo_thumb.image_url)) {
                ImageUtils.loadImageUrl(getContext(), placeDataDto.cover_photo_thumb.image_url, mItemThumbnailImgV);
            }

            // set review
            if (placeDataDto.rating_count != null) {
                // A missing rating_count or an average of zero or below both give an empty bar.
                if (placeDataDto.rating_count.rating_average > 0) {
                    mItemReviewRatingBar.setRating(placeDataDto.rating_count.rating_average);
                } else {
                    mItemReviewRatingBar.setRating(0);
                }
            } else {
                mItemReviewRatingBar.setRating(0);
            }
            //Hotel star
            if (placeDataDto.getArticleType() == ArticleType.ArticleTypeHotel) {
                // A hotel whose star value is empty or zero keeps the star area as INVISIBLE,
                // which holds its space, while non-hotels use GONE and collapse it.
                if (!TextUtils.isEmpty(placeDataDto.rating_star) && Integer.valueOf(placeDataDto.rating_star) != 0) {
                    mHotelQualityStarContainerLN.setVisibility(View.VISIBLE);
                    mHotelQualityStarTV.setText(getContext().getString(R.string.quality_format, String.valueOf(placeDataDto.rating_star)));
                } else {
                    mHotelQualityStarContainerLN.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.isEmpty(placeDataDto.getMinRate())){
                    mHotelPriceContainerLN.setVisibility(View.GONE);
                } else {
                    mHotelPriceTV.setText(placeDataDto.getMinRate());
                    mHotelPriceContainerLN.setVisibility(View.VISIBLE);
                }
            } else {
                mHotelPriceContainerLN.setVisibility(View.GONE);
                mHotelQualityStarContainerLN.setVisibility(View.GONE);
            }

            // Rows are recycled, so the review text is cleared and its parent hidden before
            // deciding again. A count of "12" then shows as "(12)", while empty or zero keeps it
            // hidden.
            mReviewTextTV.setText("");
            ((View) mReviewTextTV.getParent()).setVisibility(View.GONE);
            if (placeDataDto.comment_count != null) {
                String count = placeDataDto.comment_count.count_number;
                if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                    String reviewText = String.format("(%s)", placeDataDto.comment_count.count_number);
                    mReviewTextTV.setText(reviewText);
                    ((View) mReviewTextTV.getParent()).setVisibility(View.VISIBLE);
                }
            }

            //reset loading view
            if (canShowLoading && getAdapterPosition() == getItemCount() - 1) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            // Old day labels are removed first so a recycled row does not keep labels from a
            // previous place.
            mInWhichDayViewLN.removeAllViews();
            //show in which day
            int i = 1;
            for (TripDayModel day : mTripModel.getFirstPlanRoute().getTripDays()) {
                if (day.getTripDaysItems() != null) {
                    for (TripDayItemModel model : day.getTripDaysItems()) {
                        if (model.getItemId() == getItem(position).id) {
                            View mInflatedView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.trip_day_text_view_2nd, null);
                            String stringText = itemView.getContext().getString(R.string.trip_day_number, i);
                            ((TextView) mInflatedView.findViewById(R.id.mTripDayTextView)).setText(stringText);
                            mInWhichDayViewLN.addView(mInflatedView);
                            mInWhichDayViewLN.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } i++;
            }
            //set Booking Buttons
            mBookHotel.setVisibility(View.GONE);
            final PlaceDataDto item = getItem(position);
            if (item.advertisements != null && item.advertisements.size() > 0 && (getItem(position).getArticleType() == ArticleType.ArticleTypeHotel)) {
                boolean hasBookingAvailable = false;
                for (AdsDto ad : item.advertisements) {
                    if (EPartnerType.equalPartnerType(ad.ads_type) == EPartnerType.AGODA || EPartnerType.equalPartnerType(ad.ads_type) == EPartnerType.BOOKING) {
                        hasBookingAvailable = true;
                        break;
                    }
                }
                if (hasBookingAvailable) {
                    mBookHotel.setVisibility(View.VISIBLE);
                    mBookHotel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Every advertisement is collected in order for the chooser. An Agoda
                            // ad becomes agodaAds only when its type, url and partner_id are all
                            // non-empty, and if several qualify the last one wins. An Agoda ad
                            // with a daily rate opens its landing URL. One without a rate goes to
                            // mAgodaCallback, or falls through to the generic path when that
                            // callback is null.
                            final List<AdsDto> adsDtos = new ArrayList<>();
                            AdsDto agodaAds = null;
                            for (AdsDto ads : item.advertisements) {
                                if (ads != null && !TextUtils.isEmpty(ads.ads_type) && !TextUtils.isEmpty(ads.url)) {
                                    //booking
                                    if (EPartnerType.equalPartnerType(ads.ads_type) == EPartnerType.AGODA && !TextUtils.isEmpty(ads.partner_id)) {
                                        agodaAds = ads;
                                    }
                                }
                                adsDtos.add(ads);
                            }
                            //has agoda
                            if (agodaAds != null) {
                                if (agodaAds.getAgodaDailyRate() != null) {
                                    gotoBooking(agodaAds.getLandingURL());
                                    return;
                                } else {
                                    if (mAgodaCallback != null) {
                                        mAgodaCallback.onCallback(agodaAds);
                                        return;
                                    }
                                }
                            }
                            // With exactly one ad, its url opens directly. Otherwise the dialog's
                            // index maps straight into adsDtos, because PartnerAdapter is built
                            // from the same list. For example, a Booking ad plus an Agoda ad
                            // lacking partner_id gives a two-entry chooser.
                            if (adsDtos.size() == 1) {
                                gotoBooking(adsDtos.get(0).url);
                            } else {
                                PartnerAdapter adapter = new PartnerAdapter(getContext(), adsDtos);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface d, int which) {
                                        gotoBooking(adsDtos.get(which).url);
                                    }
                                };
                                CommonDialog.showOptionsDialog(getContext(), getContext().getString(R.string.book_hotel_via), adapter, listener);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Records a booking tracking event for the url before opening it in the in-app browser
         * under the book_hotel title.
         */
        public void gotoBooking(String url){
            TrackingManager.INSTANCE.itemDetailBookingTrackEvent(url);
            WebViewActivity.openBrowser(getContext(), getContext().getString(R.string.book_hotel), url);
        }
    }
}
