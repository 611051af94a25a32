/*
 * Shows a hotel's room availability: a top banner with one partner's nightly price and a see-room
 * button, above a list of rows for other partner offers. Construction inflates the layout, binds
 * the views, creates the search presenter and registers this view as the metadata view's listener.
 * A change of search, or a call to checkAvailableRooms, clears the banner and rows and asks
 * SearchHotelViaPartnerPresenter to search. Its callback copies the returned advertisements into
 * mPlaceDataDto, rebuilds everything through initData and notifies the OnChangeListener, which
 * must be set before the first result arrives. Clicks on the banner or on a row hand the tagged
 * AdsDto, the place, the current search and mHotelInformation to that ad's click handler.
 */
package com.taltevan.app.customviews.hotel;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.AdsItemView;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.interfaces.ActivityResultListener;
import com.taltevan.app.interfaces.IView;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.presenter.metaSearch.hotel.SearchHotelViaPartnerPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.Date;
import java.util.Map;

/**
 * Show hotel details include:
 * Hotel price
 * List ads item
 */

public class ItemHotelCheckAvailableRoomView extends LinearLayout implements IView<PlaceDataDto>, ActivityResultListener,
        MetadataSearchHotelView.MetadataSearchListener, SearchHotelViaPartnerPresenter.View {
    /**
     * Of these callbacks, this class only invokes onSearchViaPartnerCompleted, after each search
     * result has been applied.
     */
    public interface OnChangeListener {
        void onMetadataSearchChanged();

        void onSearchViaPartnerCompleted(PlaceDataDto dto);
    }

    @InjectView(R.id.mHotelDetailsMetadataView)
    MetadataSearchHotelView mMetadataView;
    @InjectView(R.id.mHotelDetailsSearchingPriceView)
    View mSearchingPriceView;
    @InjectView(R.id.mPartnerContent)
    View mPartnerContent;
    @InjectView(R.id.mSeeRoomBtn)
    Button mPartnerSeeRoom;
    @InjectView(R.id.mPriceTV)
    TextView mPartnerPrice;
    @InjectView(R.id.mFromTV)
    TextView mPartnerFrom;
    @InjectView(R.id.mNightTV)
    TextView mPartnerNight;
    @InjectView(R.id.mPartnerLogoIV)
    ImageView mPartnerLogoIV;
    @InjectView(R.id.mSaleOffTV)
    THTextView mSaleOffTV;
    @InjectView(R.id.mPartnerPriceContainer)
    LinearLayout mPartnerPriceContainer;
    @InjectView(R.id.mHotelDetailsAdsPartnerListView)
    LinearLayout mAdsPartnerListView;

    @InjectView(R.id.mPartnerPriceContainerIncludeTaxesFeesTxt)
    View mIncludeTaxesFeesTxt;
    @InjectView(R.id.mHotelDetailsNoAvailabilityView)
    THTextView mNoAvailabilityView;
    @InjectView(R.id.mHotelDetailsPriceDesc)
    View mHotelDetailsPriceDesc;

    OnChangeListener mListener;
    /**
     * When true, initData shows the first advertisement that is neither AGODA nor BOOKING in the
     * banner and builds no rows.
     */
    boolean bookViaEvmeRex;
    SearchHotelViaPartnerPresenter mSearchPresenter;
    /**
     * In partner mode, the first initData call that finds no lowest rate only clears this flag,
     * with no rows and no no-availability text.
     */
    boolean isFirstLoad = true;
    PlaceDataDto mPlaceDataDto;

    /**
     * Passed unchanged to every handleOnclicked call; it stays null unless setHotelInformation is
     * called.
     */
    JsonObject mHotelInformation;

    public ItemHotelCheckAvailableRoomView(Context context) {
        super(context);
        init();
    }

    public ItemHotelCheckAvailableRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating must come before inject, because inject requires every bound id to be present. The
     * presenter gets this view as its callback target. Registering as the metadata view's listener
     * routes date or guest changes to onMetadataSearchChanged.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.hotel_details_check_available_room_layout, this);
        ButterKnife.inject(this, this);

        setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        mSearchPresenter = new SearchHotelViaPartnerPresenter(getContext(), this);
        mMetadataView.setListener(this);
    }


    @Override
    public void initData(PlaceDataDto dto) {
        mPlaceDataDto = dto;
        // A null or empty ad list hides the whole view and returns early. mPlaceDataDto is still
        // replaced, so later searches use the new place.
        if (dto.advertisements == null || dto.advertisements.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        // Clears old rows and the no-availability text first, so repeated calls do not pile up
        // rows.
        mNoAvailabilityView.setVisibility(GONE);
        mAdsPartnerListView.removeAllViews();
        if (bookViaEvmeRex) {
            // The break stops after the first eligible ad, so at most one banner is set. If every
            // ad is AGODA or BOOKING, the banner content stays as it was.
            for (AdsDto adv : mPlaceDataDto.advertisements) {
                if (adv.getPartnerType() == EPartnerType.AGODA || adv.getPartnerType() == EPartnerType.BOOKING)
                    continue;
                addPartnerBanner(adv);
                mPartnerContent.setVisibility(VISIBLE);
                mNoAvailabilityView.setVisibility(GONE);
                break;
            }
        } else {//search via other partner
            // The lowest rate for the current search fills the banner. When there are two or more
            // ads, every ad, including the banner one, is offered as a row, and addAdsItem drops
            // those with neither a price nor a landing URL.
            AdsDto adv = mPlaceDataDto.getLowestRate(mMetadataView.getMetadataSearch());
            if (adv != null) {
                mPartnerContent.setVisibility(VISIBLE);
                addPartnerBanner(adv);
                if (mPlaceDataDto.advertisements.size() > 1) {
                    for (AdsDto a : mPlaceDataDto.advertisements) {
                        addAdsItem(a);
                    }
                }
            } else if (isFirstLoad || mPlaceDataDto.advertisements == null) {
                isFirstLoad = false;
            } else {
                boolean hasData = false;
                for (AdsDto ads : mPlaceDataDto.advertisements) {
                    // addAdsItem returns true when it skipped the ad. hasData is therefore true
                    // when at least one ad was added as a row.
                    if (!addAdsItem(ads)) {
                        hasData = true;
                    }
                }
                // The banner is hidden in both branches. The no-availability text appears only
                // when no row was added. Example: one priced ad and one with no price and no URL
                // gives one row, so hasData is true and the text stays hidden.
                if (hasData) {
                    mPartnerContent.setVisibility(GONE);
                } else {
                    mPartnerContent.setVisibility(GONE);
                    mNoAvailabilityView.setVisibility(VISIBLE);
                }

            }
        }

        // With zero or one rows, the single row loses its divider. The cast holds because only
        // addAdsItem adds children to this list.
        if (mAdsPartnerListView.getChildCount() <= 1) {
            for (int i = 0; i < mAdsPartnerListView.getChildCount(); i++) {
                AdsItemView view = (AdsItemView) mAdsPartnerListView.getChildAt(i);
                view.hideDivider();
            }
        }
        // The price description is shown only when at least one row exists.
        mHotelDetailsPriceDesc.setVisibility(mAdsPartnerListView.getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void setBookViaEvmeRex(boolean bookViaEvmeRex) {
        this.bookViaEvmeRex = bookViaEvmeRex;
    }

    public void setListener(OnChangeListener listener) {
        mListener = listener;
    }

    @OnClick(value = {R.id.mSeeRoomBtn})
    public void onTopPriceClicked() {
        // The tag is set only by addPartnerBanner. Before any banner has been shown it is null,
        // and the click does nothing.
        if (mPartnerSeeRoom.getTag() != null) {
            AdsDto ads = (AdsDto) mPartnerSeeRoom.getTag();
            ads.handleOnclicked((FragmentActivity) getContext(), mPlaceDataDto, mMetadataView.getMetadataSearch(), mHotelInformation);
        }
    }

    /**
     * Builds a row for one ad and returns true when the ad was skipped instead of added. A
     * positive daily rate shows a formatted price. Otherwise, a non-empty landing URL merges the
     * search into the ad and shows the web option. Failing both, the row is dropped.
     */
    private boolean addAdsItem(AdsDto adsDto) {
        AdsItemView view = new AdsItemView(getContext());
        view.setAdsType(adsDto.ads_type);
        view.getIcon().setTag(0);
        view.getBookButton().setTag(adsDto.ads_type);

        boolean hide = false;
        view.setUrl(adsDto.url);
        view.setTag(adsDto);
        // The handler reads the ad back from the row's tag, so it always uses the AdsDto attached
        // to that row.
        view.setOnClickListener(v -> {
            AdsDto ads = (AdsDto) v.getTag();
            ads.handleOnclicked((FragmentActivity) getContext(), mPlaceDataDto, mMetadataView.getMetadataSearch(), mHotelInformation);
        });
        view.setIcon(adsDto.getPartnerType().getResIcon());
        final MetadataSearch search = mMetadataView.getMetadataSearch();
        if ((adsDto.getDailyRateDisplay(search) > 0)) {
            view.setFinalPrice(Utils.getPrice(adsDto.getDailyRateDisplay(search), adsDto.getCurrency()));
            ((View) view.getPriceTextView().getParent()).setVisibility(VISIBLE);
            // When the banner already shows a sale-off text, the row's promo is suppressed so the
            // same offer is not shown twice.
            view.showSaleOff(mSaleOffTV.getVisibility() == VISIBLE ? null : adsDto.getPromoDescription());
        } else if (!TextUtils.isEmpty(adsDto.getLandingURL())) {
            adsDto.mergeMetadataSearchViaAgoda(search);
            view.showViewOnWeb();
            ((View) view.getPriceTextView().getParent()).setVisibility(VISIBLE);
            view.showSaleOff(null);
        } else {
            hide = true;
        }

        if (hide == false) {
            mAdsPartnerListView.addView(view);
        }
        return hide;
    }

    /**
     * Fills the banner. A positive daily rate is shown in the ad's own currency with its promo
     * text, if any. Otherwise getMinRate is parsed as a double and shown in the user's currency
     * with the "from" label. A null or non-numeric minimum rate makes parseDouble throw. Both
     * branches tag the button so onTopPriceClicked can find the ad.
     */
    private void addPartnerBanner(AdsDto adsDto) {
        MetadataSearch search = mMetadataView.getMetadataSearch();
        mPartnerLogoIV.setImageResource(adsDto.getPartnerType().getResIcon());

        if (adsDto.getDailyRateDisplay(search) > 0) {
            showPriceOnTop(adsDto.getDailyRateDisplay(search), adsDto.getCurrency());
            mPartnerFrom.setVisibility(View.GONE);
            mPartnerSeeRoom.setTag(adsDto);

            String salesOff = adsDto.getPromoDescription();
            if (!TextUtils.isEmpty(salesOff)) {
                mSaleOffTV.setText(salesOff);
                mSaleOffTV.setVisibility(View.VISIBLE);
            } else {
                mSaleOffTV.setVisibility(View.GONE);
            }
        } else {
            showPriceOnTop(Double.parseDouble(adsDto.getMinRate()), UserSettings.INSTANCE.getCurrency());
            mPartnerFrom.setVisibility(View.VISIBLE);
            mPartnerSeeRoom.setTag(adsDto);
            mSaleOffTV.setVisibility(View.GONE);
        }
    }


    /**
     * Enlarges the currency symbol inside the formatted price to 16dp. Example: "$120" with symbol
     * "$" gives at = 0 and a span over 0..1. The symbol must occur in the formatted price, because
     * indexOf returning -1 would make setSpan throw.
     */
    private void showPriceOnTop(double price, String currency) {
        String symbol = Utils.getSymbol(currency);
        String priceString = Utils.getPrice(price, currency);
        SpannableString spanString = new SpannableString(priceString);
        int at = priceString.indexOf(symbol);
        spanString.setSpan(new AbsoluteSizeSpan(16, true), at, at + symbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPartnerPrice.setText(spanString);
        mPartnerNight.setText(R.string.format_time_pm);
    }

    public void setCheckInOut(Date checkin, Date checkout) {
        // Both dates are copied into fresh calendars before the metadata view is asked to refresh.
        mMetadataView.getMetadataSearch().setCheckIn(DateTimeUtil.getNewCalendar(checkin.getTime()));
        mMetadataView.getMetadataSearch().setCheckOut(DateTimeUtil.getNewCalendar(checkout.getTime()));
        mMetadataView.notifyDataChanged();
    }

    /**
     * Runs the same path as a search change. It does nothing until initData has set mPlaceDataDto.
     */
    public void checkAvailableRooms(){
        onMetadataSearchChanged();
    }

    public void setMetaSearch(MetadataSearch search) {
        mMetadataView.setMetadataSearch(search);
        mMetadataView.notifyDataChanged(false);
    }

    public MetadataSearchHotelView getMetadataView(){
        return mMetadataView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mMetadataView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMetadataSearchChanged() {
        // Hides the banner, clears the rows and shows the searching indicator before the presenter
        // is called, so stale prices are not displayed while results load.
        if (mPlaceDataDto != null) {
            if (mPartnerContent.getVisibility() == View.VISIBLE)
                mPartnerContent.setVisibility(View.GONE);
            mNoAvailabilityView.setVisibility(View.GONE);
            mAdsPartnerListView.removeAllViews();
            mSearchingPriceView.setVisibility(View.VISIBLE);
            mSearchPresenter.searchDetails(mPlaceDataDto, mMetadataView.mMetadataSearch);
        }
    }

    @Override
    public void onSearchHotelViaPartnerCompleted(SearchHotelViaPartnerPresenter.DataSource source, Map<Integer, PlaceDataDto> dtoMap) {
        // The searching indicator stays visible only while no rows exist yet and the presenter
        // still reports that it is working.
        if (mAdsPartnerListView.getChildCount() <= 0 && mSearchPresenter.isWorking())
            mSearchingPriceView.setVisibility(View.VISIBLE);
        else
            mSearchingPriceView.setVisibility(View.GONE);
        // Only the entry keyed by this place's id is applied; its advertisements replace the
        // current ones before initData rebuilds the views. The tracking event is sent only once
        // the presenter has stopped working.
        if (mPlaceDataDto != null && dtoMap != null && dtoMap.get(mPlaceDataDto.id) != null) {
            mPlaceDataDto.advertisements = dtoMap.get(mPlaceDataDto.id).advertisements;
            initData(mPlaceDataDto);
            mListener.onSearchViaPartnerCompleted(mPlaceDataDto);
            if (!mSearchPresenter.isWorking()) {
                TrackingManager.INSTANCE.trackHotelViewContentEvent(mMetadataView.getMetadataSearch(), mPlaceDataDto);
            }
        }

    }

    public JsonObject getHotelInformation() {
        return mHotelInformation;
    }

    public void setHotelInformation(JsonObject mHotelInformation) {
        this.mHotelInformation = mHotelInformation;
    }
}
