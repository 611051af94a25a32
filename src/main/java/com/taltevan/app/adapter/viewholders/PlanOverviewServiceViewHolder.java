/*
 * Renders one row of a trip-plan overview for a flight, hotel or attraction service. The
 * constructor binds the views. setup must then run before the data methods: it stores the activity
 * used for strings and the callback fired by clicks, and tailors the layout to the booking type.
 * One of initDataForFlight, initDataForHotel or initDataForAttraction then fills the title, dates
 * and price. The hotel path also decides the sold-out display through showSoldOut and returns
 * whether a rate is still missing. Taps on the row or on the deal button go to
 * Callback.onViewDetailClicked.
 */
package com.taltevan.app.adapter.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.fragments.tripPlanner.overview.PlanAttractionFragment;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.Locale;

public class PlanOverviewServiceViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.mItemTLOverviewServerTitle)
    THTextView mTitle;

    @InjectView(R.id.mItemTLOverviewServerIcon)
    ImageView mIcon;

    @InjectView(R.id.mItemTLOverviewServerTitleSecond)
    THTextView mTitleSecond;

    @InjectView(R.id.mItemTLOverviewServerDateTime)
    THTextView mDateTime;

    @InjectView(R.id.mItemTLOverviewServerPrice)
    THTextView mServerPrice;

    @InjectView(R.id.mItemTLOverviewServerPerNight)
    THTextView mPerNight;

    @InjectView(R.id.mItemTLOverviewServerSoldOut)
    THTextView mServerSoldOut;

    @InjectView(R.id.mItemTLOverviewServerButtonDeal)
    THButton mButtonDeal;

    /**
     * Set by setup; the flight and hotel methods read strings through it, so they need setup to
     * have run first.
     */
    private CommonActivity mActivity;
    private EBookingType mServiceType;
    private Callback mCallback;

    public PlanOverviewServiceViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setup(CommonActivity activity, EBookingType serviceType, Callback callback) {
        mActivity = activity;
        mServiceType = serviceType;
        mCallback = callback;

        // Only flight rows make the icon and second title visible. The other branches leave those
        // views as the layout sets them and stretch the title to full width.
        switch (mServiceType) {
            case FLIGHT_TYPE:
                mIcon.setVisibility(View.VISIBLE);
                mTitleSecond.setVisibility(View.VISIBLE);
                mButtonDeal.setText(mActivity.getString(R.string.ticket_detail));
                break;

            case TICKET_TYPE:
                mTitle.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // For tickets the per-night label loses its RIGHT_OF anchor and the price is
                // anchored to its right, so the label, set to the from text, reads before the
                // price.
                mButtonDeal.setText(R.string.view_detail);
                ((RelativeLayout.LayoutParams) mPerNight.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 0);
                ((RelativeLayout.LayoutParams) mServerPrice.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF,
                        mPerNight.getId());
                mPerNight.invalidate();
                mPerNight.invalidate();
                mPerNight.setText(R.string.from);
                break;

            default:
                mTitle.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mButtonDeal.setText(R.string.view_detail);
                break;
        }
    }

    /**
     * For flights the sold-out and per-night labels are always hidden, and the price is hidden
     * whenever no price text results.
     */
    public void initDataForFlight(PackageFlightModel packageFight, final String currency) {
        final MetadataFlightSearch metadata = packageFight.getMetadataSearch();

        mDateTime.setText(metadata.getMetadataDisplay(mActivity));

        // With a booked flight the total price shows. Otherwise the row shows the estimate plus
        // the sale-off amount, e.g. 120 + 30 gives 150. A sum of 0 or less leaves the text empty,
        // which hides the price further down.
        if (packageFight.hasFlight()) {
            mServerPrice.setText(Utils.getPrice(packageFight.getTotalPrice(), currency));
        } else {
            float price = packageFight.getPriceEst() + packageFight.getSaleOffPriceEst();
            if (price > 0) {
                mServerPrice.setText(Utils.getPrice(price, currency));
            } else {
                mServerPrice.setText("");
            }
        }

        // The origin city goes in the first title and the destination in the second, with the icon
        // chosen by whether the search is a round trip.
        mTitle.setText(metadata.getCityOfAirportText(mActivity, metadata.getOriginCode()));
        mTitleSecond.setText(metadata.getCityOfAirportText(mActivity, metadata.getDestinationCode()));
        mIcon.setImageResource(metadata.isRoundTrip() ? R.drawable.icon_round_trip : R.drawable.icon_fight_one_way);

        if (TextUtils.isEmpty(mServerPrice.getText())) {
            mServerPrice.setVisibility(View.GONE);
        } else {
            mServerPrice.setVisibility(View.VISIBLE);
        }
        mServerSoldOut.setVisibility(View.GONE);
        mPerNight.setVisibility(View.GONE);
    }

    /**
     * Returns true when no lowest rate can be shown from a partner other than BOOKING, so the row
     * shows the package ad price, "checking availability" or nothing.
     */
    public boolean initDataForHotel(final PackageHotelModel packageHotel, final String currency) {
        // The title comes from the place name, then from the package ad name, and is hidden when
        // neither exists.
        PlaceDataDto place = packageHotel.getPlace();
        if (place != null) {
            mTitle.setText(packageHotel.getPlace().name);
            mTitle.setVisibility(View.VISIBLE);
        } else if (packageHotel.getPackagesAds() != null) {
            mTitle.setText(packageHotel.getPackagesAds().getName());
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        final MetadataSearch metadata = packageHotel.getMetadataSearch();
        StringBuilder time = new StringBuilder();
        // A stay whose check-in precedes check-out shows the metadata's range text; otherwise only
        // the check-in day shows, as dd MMM. The people count follows, e.g. 2 followed by the
        // people string.
        if (metadata.getCheckIn().compareTo(metadata.getCheckOut()) < 0) {
            time.append(metadata.getDateTimeDisplay());
        } else {
            time.append(DateTimeUtil.getDateTime(metadata.getCheckIn().getTime(), "dd MMM"));
        }
        time.append(String.format(Locale.getDefault(), ", %d %s", metadata.getPeople(),
                mActivity.getString(R.string.people)));

        mDateTime.setText(time.toString());

        // An ad price is the ad's price plus its sale-off, in the ad's own currency rather than
        // the currency argument. A non-BOOKING lowest rate below replaces it.
        if (packageHotel.getPackagesAds() != null) {
            final PackagesAdvertisement packagesAdvertisement = packageHotel.getPackagesAds();

            mServerPrice.setText(Utils.getPrice(packagesAdvertisement.getPrice() +
                    packagesAdvertisement.getSaleOffPrice(), packagesAdvertisement.getCurrency()));
        }
        AdsDto adsDto = place != null ? place.getLowestRate(metadata) : null;
        boolean showLoading = false;
        // Only a lowest rate from a partner other than BOOKING is shown, as a daily rate in the
        // given currency with the per-night label.
        if (adsDto != null && adsDto.getPartnerType() != EPartnerType.BOOKING) {
            mServerPrice.setText(Utils.getPrice(adsDto.getDailyRateDisplay(packageHotel.getMetadataSearch()),
                    currency));
            mPerNight.setVisibility(View.VISIBLE);
        } else {
            // Without an ad price the text becomes the checking-availability string while a
            // request runs, and is empty otherwise. An ad price set above is kept.
            if (packageHotel.getPackagesAds() == null) {
                mServerPrice.setText(packageHotel.isRequesting()
                        ? mActivity.getString(R.string.checking_availability) : "");
            }
            mPerNight.setVisibility(View.GONE);
            showLoading = true;
        }

        // A check date that has already passed swaps the price area for the sold-out label.
        showSoldOut(metadata.checkDateTimeInPassed());
        return showLoading;
    }

    public void initDataForAttraction(PlanAttractionFragment.AttractionModel models) {
        PlaceDataDto place = models.getPlace();
        mTitle.setText(place.name);
        // Shows one date as dd MMM, extended to a range only when a continue date exists and
        // differs from the start.
        StringBuilder time = new StringBuilder(DateTimeUtil.getDateTime(models.getStartAt(), "dd MMM"));
        if (models.getContinueAt() != null && models.getStartAt().compareTo(models.getContinueAt()) != 0) {
            time.append(" - ").append(DateTimeUtil.getDateTime(models.getContinueAt(), "dd MMM"));
        }

        mDateTime.setText(time.toString());


        // The first ticket's minimum rate shows in the user's currency setting, prefixed by the
        // from-price label.
        if (!place.getTickets().isEmpty()) {
            AdsDto ads = place.getTickets().get(0);
            mPerNight.setText(R.string.from_price);
            mServerPrice.setText(Utils.getPrice(ads.getNumberMinRate(), UserSettings.INSTANCE.getCurrency()));
            mPerNight.setVisibility(View.VISIBLE);
        } else {
            // With no tickets both texts are cleared and the label is hidden.
            mPerNight.setText("");
            mServerPrice.setText("");
            mPerNight.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the price's parent container and the sold-out label so that exactly one of them is
     * visible.
     */
    public void showSoldOut(boolean show) {
        ((View) mServerPrice.getParent()).setVisibility(show ? View.GONE : View.VISIBLE);
        mServerSoldOut.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Bound to both the deal button and the row root. mCallback is set in setup, so setup must run
     * before a click arrives.
     */
    @OnClick({R.id.mItemTLOverviewServerButtonDeal, R.id.mItemTLOverviewServerRootView})
    public void onButtonDealClicked() {
        mCallback.onViewDetailClicked();
    }

    public interface Callback {
        void onViewDetailClicked();
    }
}
