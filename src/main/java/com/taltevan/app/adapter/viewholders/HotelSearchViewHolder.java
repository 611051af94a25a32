/*
 * Shows one hotel in a sectioned search list. The constructors first size the cover image from the
 * screen width; bind then fills the title, review block, price, partner, promo text, star rating
 * and trip-plan button from a PlaceDataDto. Views are injected before initViews reads them. The
 * caller must supply a context through setContext before bind, because bind reads strings, colours
 * and images through it. Button taps go to a caller-set Listener, and whether one is set, together
 * with showPrice, decides whether bind touches the price views at all.
 */
package com.taltevan.app.adapter.viewholders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.customviews.hotel.HotelPriceView;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import org.zakariya.stickyheaders.SectioningAdapter;

public class HotelSearchViewHolder extends SectioningAdapter.ItemViewHolder {
    /**
     * Width in dp taken off the display width for a horizontal card, before the common 24 dp
     * margin is also removed.
     */
    public static final int PADDING_RIGHT = 50;

    @InjectView(R.id.mItemHotelSearchPhotoCardView)
    View photoCardView;
    @InjectView(R.id.mItemHotelSearchCoverPhoto)
    ImageView imageView;
    @InjectView(R.id.mItemHotelSearchTitle)
    TextView tvTitle;
    @InjectView(R.id.mItemHotelSearchRateCount)
    TextView tvRateCount;
    @InjectView(R.id.mItemHotelSearchRatingBar)
    RatingBar ratingBar;
    @InjectView(R.id.mItemHotelSearchRate)
    TextView tvHotelRate;
    @InjectView(R.id.mItemHotelSearchHotelPriceView)
    HotelPriceView tvPrice;
    @InjectView(R.id.mItemHotelSearchPartner)
    TextView tvPartner;
    @InjectView(R.id.mItemHotelSearchViewAddTripPlanButton)
    THButton mAddTripPlanButton;
    @InjectView(R.id.mItemHotelSearchViewDealButton)
    THButton mViewDealButton;

    @InjectView(R.id.mAgodaReviewContainerLN)
    LinearLayout mAgodaReviewContainerLN;
    @InjectView(R.id.mAgodaReviewScoreTV)
    THTextView mAgodaReviewScoreTV;
    @InjectView(R.id.mAgodaReviewCommentTV)
    THTextView mAgodaReviewCommentTV;
    @InjectView(R.id.mItemHotelProgressBar)
    ProgressBar mProgressBar;

    @InjectView(R.id.mItemHotelPromoDescription)
    THTextView mPromoDesc;


    private boolean isHorizontal = false;

    private Context mContext;
    private Listener mListener;
    private boolean showPrice;

    public HotelSearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        initViews();
    }


    /**
     * isHorizontal must be assigned before initViews, because initViews picks the card width from
     * it.
     */
    public HotelSearchViewHolder(View itemView, boolean isHorizontal) {
        super(itemView);
        this.isHorizontal = isHorizontal;
        ButterKnife.inject(this, itemView);
        initViews();

    }

    /**
     * Sets the image height to 7.5/16 of its width. Example: if 24 dp converts to 72 px and 50 dp
     * to 150 px on a 1080 px display, vertical gives 1008 wide and (1008 / 16) × 7.5 = 472 high.
     * Horizontal gives 1080 − 150 − 72 = 858 wide and 402 high.
     */
    private void initViews() {
        int width;
        if (isHorizontal) {
            width = DeviceDimensionsHelper.getDisplayWidth(itemView.getContext()) - DeviceDimensionsHelper.convertDpToPixel(PADDING_RIGHT, itemView.getContext());
            itemView.setBackgroundResource(R.drawable.border_white);
            // Writing into the existing layout params requires itemView to carry LayoutParams
            // already; requestLayout then applies the new size.
            itemView.getLayoutParams().width = width;
            itemView.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
            itemView.requestLayout();
            itemView.invalidate();
        } else {
            width = DeviceDimensionsHelper.getDisplayWidth(itemView.getContext());
        }
        width -= DeviceDimensionsHelper.convertDpToPixel(24, itemView.getContext());
        float ratio = 7.5f;
        int height = (int) ((width / 16.0f) * ratio);
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        photoCardView.getLayoutParams().height = height;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public THButton getAddTripPlanButton() {
        return mAddTripPlanButton;
    }

    public Context getContext() {
        return mContext;
    }

    public Listener getListener() {
        return mListener;
    }


    /**
     * Forwards without a null check, so a listener must be set before this button can be tapped.
     */
    @OnClick(R.id.mItemHotelSearchViewDealButton)
    public void onViewDealClicked(View view) {
        mListener.onViewDealClicked(view);
    }


    @OnClick(R.id.mItemHotelSearchViewAddTripPlanButton)
    public void onAddToTripPlanClicked(View view) {
        // bind marks the button selected when the place is already checked, so tapping an added
        // hotel does nothing.
        if (view.isSelected()) {
            return;
        }
        mListener.onAddToTripPlanClicked(view);
    }

    public void bind(PlaceDataDto place, int position, MetadataSearch mSearchData, boolean showProgress) {
        // A null place leaves every view as it was, including any values from an earlier bind of
        // this holder.
        if (place == null) {
            return;
        }

        // Only a positive score shows the review block. The score drives both the badge tint and
        // the comment text, and the comment text also uses the review count.
        if (place.getReviewScore() > 0) {
            mAgodaReviewContainerLN.setVisibility(View.VISIBLE);
            mAgodaReviewScoreTV.setText(place.getReviewScoreDisplay());
            ViewCompat.setBackgroundTintList(mAgodaReviewScoreTV, ColorStateList.valueOf(Utils.getAgodaReviewColor(getContext(), place.getReviewScore())));
            mAgodaReviewCommentTV.setText(Utils.getAgodaReviewText(getContext(), place.getReviewScore(), place.getReviewCount()));
        } else {
            mAgodaReviewContainerLN.setVisibility(View.GONE);
        }

        if (!imageView.isShown()) {
            imageView.setVisibility(View.VISIBLE);
        }
        // The default hotel image is passed to loadImageUrl and is also set directly when
        // cover_photo is null.
        if (place.cover_photo != null) {
            ImageUtils.loadImageUrl(mContext, place.getCoverPhotoUrl(), R.drawable.img_hotel_default, imageView);
        } else {
            imageView.setImageResource(R.drawable.img_hotel_default);
        }

        tvTitle.setText(place.name);
        // With no listener and showPrice false, the price, partner, deal button, progress and
        // promo views are all left untouched.
        if (getListener() != null || showPrice) {
            // Prefers the lowest rate for the search metadata and falls back to the lowest ad when
            // there is none.
            AdsDto lowestPrice = place.getLowestRate(mSearchData);
            if (lowestPrice == null) {
                lowestPrice = place.getLowestAds();
            }

            double finalPrice = 0;
            double priceByCost = 0;
            if (lowestPrice != null) {
                // A positive display daily rate wins. Only otherwise is getMinRate parsed, and
                // that string must hold a number or parseDouble throws.
                if (lowestPrice.getDailyRateDisplay(mSearchData) > 0) {
                    finalPrice = lowestPrice.getDailyRateDisplay(mSearchData);
                } else {
                    priceByCost = Double.parseDouble(lowestPrice.getMinRate());
                }
            }

            // If either price is positive, lowestPrice cannot be null here, so the partner type is
            // read only when there is a price to show.
            if (finalPrice > 0 || priceByCost > 0) {
                if (finalPrice > 0) {
                    tvPrice.setPriceFinal(finalPrice);
                } else {
                    tvPrice.setPrice(priceByCost);
                }
                tvPartner.setText(lowestPrice.getPartnerType().getText());
                tvPrice.setVisibility(View.VISIBLE);
                tvPartner.setVisibility(View.VISIBLE);
                mViewDealButton.setVisibility(View.VISIBLE);

                mProgressBar.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.GONE);
                tvPartner.setVisibility(View.GONE);
                mViewDealButton.setVisibility(View.GONE);

                // With no usable price the spinner follows showProgress; a found price always
                // hides it.
                mProgressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            }

            //promo description
            if (lowestPrice != null && lowestPrice.getVLeisureDailyRate() != null && !TextUtils.isEmpty(lowestPrice.getPromoDescription())) {
                // Promo text shows only when there is a lowest price with a non-null leisure daily
                // rate and a non-empty promo description; otherwise it is hidden.
                String str=lowestPrice.getPromoDescription();
                mPromoDesc.setText(str);
                mPromoDesc.setVisibility(View.VISIBLE);
            } else {
                mPromoDesc.setVisibility(View.GONE);
            }


        }


        // A non-zero average shows the rating; the count is left blank without a comment_count.
        if (place.rating_count != null && place.rating_count.rating_average != 0) {
            tvRateCount.setText(place.comment_count == null ? "" : String.format("(%s)", place.comment_count.count_number));
            // Visibility is set on the rating bar's parent, so the whole containing view appears
            // or hides, not just the bar.
            ratingBar.setRating(place.rating_count.rating_average);
            ((View) ratingBar.getParent()).setVisibility(View.VISIBLE);
        } else {
            tvRateCount.setText("");
            ratingBar.setRating(0);
            ((View) ratingBar.getParent()).setVisibility(View.GONE);

        }
        // rating_star is a numeric string. "4" shows the quality label, while an empty string or
        // "0" falls through to the FOOTER check. A non-numeric value makes Integer.valueOf throw.
        if (!TextUtils.isEmpty(place.rating_star) && Integer.valueOf(place.rating_star) != 0) {
            ((View) tvHotelRate.getParent()).setVisibility(View.VISIBLE);
            tvHotelRate.setText(mContext.getString(R.string.quality_format, String.valueOf(place.rating_star)));
        } else {
            // A place whose description is the FOOTER marker uses this row to show its subtitle in
            // place of a star rating.
            if (TextUtils.equals(place.description, "FOOTER")) {
                tvHotelRate.setText(place.subtitle);
                ((View) tvHotelRate.getParent()).setVisibility(View.VISIBLE);
            } else
                ((View) tvHotelRate.getParent()).setVisibility(View.GONE);

        }

        // Only a visible trip-plan button is refreshed. A checked place gets the selected state,
        // the added text, a bordered background and accent text; an unchecked one gets add, a
        // filled background and white text. The selected state is what makes
        // onAddToTripPlanClicked ignore taps.
        if (mAddTripPlanButton.getVisibility() == View.VISIBLE) {
            mAddTripPlanButton.setSelected(place.isChecked());
            mAddTripPlanButton.setText(place.isChecked() ? mContext.getString(R.string.added) : mContext.getString(R.string.add));
            mAddTripPlanButton.setBackgroundResource(place.isChecked() ? R.drawable.button_border_accent : R.drawable.button_fill_accent);
            mAddTripPlanButton.setTextColor(ContextCompat.getColor(mContext, place.isChecked() ? R.color.accent_state : R.color.white));
        }
    }

    /**
     * Implemented by the caller to receive taps from this row's deal and trip-plan buttons.
     */
    public interface Listener {
        void onViewDealClicked(View view);

        void onAddToTripPlanClicked(View view);
    }

}
