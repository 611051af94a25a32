/*
 * A card in a trip-day list that shows one stop: either a free-time block, or a place with its
 * address, cover photo, stay length, travel leg and start time. It reports taps back through a
 * CustomizeTripDayAdapter.ICallback. Construction inflates the layout, binds the fields and
 * applies the mode. initData must then run with the column and model, and setPosition and
 * setCallback must run before taps, because the handlers pass mColumn and mPosition to that
 * callback. Outside customize mode, the edit controls are hidden and the time and stay-for
 * handlers return early. A time change goes through a TimePickerFragment, which hands the chosen
 * Calendar back to onCallback.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CollectionDetailsTourActivity;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.CustomizeTripDayAdapter;
import com.taltevan.app.dialogs.TimePickerFragment;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.THTimeZone;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Implementing ICallback<Calendar> lets the time picker deliver the chosen time straight to
 * onCallback on this view.
 */
public class CustomizeItemView extends FrameLayout implements ICallback<Calendar> {
    /**
     * These fields are package-private so the binder in the same package can assign them during
     * init; they are null until ButterKnife.inject returns.
     */
    CardView mRootView;
    ImageView icDropDown;
    ImageView icTravelMode;
    View mInfoRouteItemToItem;
    View mDistanceAndDurationView;
    LinearLayout mTravelModeView;
    TextView mDistanceText;
    TextView mDurationText;
    View mItemFreeTime;
    View mItemTravel;
    ImageView mCoverPhoto;
    TextView mName;
    TextView mAddress;
    TextView mFreeTime;
    View mFreeTimeDotLineView;
    View mStayForView;
    View mStayForDotLineView;
    TextView mStayFor;
    TextView mTimer;
    ImageButton btnTopRight;
    ImageButton btnFreeTimeTopRight;
    LinearLayout mCustomItemHotelLN;
    View mCustomContentPriceInfo;
    THButton mBookHotelBtn;
    THTextView mHotelPriceTV;
    LinearLayout mCustomItemTicketLN;

    /**
     * mColumn is set by initData and mPosition by setPosition; together they identify this card in
     * every adapter callback.
     */
    private int mColumn;
    private int mPosition;
    private CustomizeTripDayAdapter.ICallback mCallback;
    private TripDayItemModel mTripDayItemModel;
    private TimePickerFragment mTimePicker;
    /**
     * Holds the start time at the moment the picker opened; onCallback subtracts it, so it is only
     * valid after onAdjustTimeClicked has run.
     */
    private Calendar mCalendar;
    /**
     * The AttributeSet constructor keeps this default of true; only the two-argument Context
     * constructor can start in read-only mode.
     */
    private boolean mCustomizeMode = true;// customize mode is default

    public CustomizeItemView(Context context, boolean customizeMode) {
        super(context);
        // Stored before init because init re-applies mCustomizeMode through setCustomizeMode.
        mCustomizeMode = customizeMode;
        init();
    }

    public CustomizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setCallback(CustomizeTripDayAdapter.ICallback mCallback) {
        this.mCallback = mCallback;
    }

    public TripDayItemModel getTripDayItemModel() {
        return mTripDayItemModel;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.customize_item_view_layout, this);
        ButterKnife.inject(this, this);
        // Applying the mode after binding is what hides the edit controls of a card built with
        // customizeMode false.
        setCustomizeMode(mCustomizeMode);
    }

    public boolean isCustomizeMode() {
        return mCustomizeMode;
    }

    /**
     * Only the false case changes views; setting true again does not restore the foreground,
     * gravity, drawables or hidden views, so it affects only the handlers and later initData
     * calls.
     */
    public void setCustomizeMode(boolean customizeMode) {
        this.mCustomizeMode = customizeMode;
        if (!isCustomizeMode()) {
            mRootView.setForeground(null);
            mTimer.setGravity(Gravity.CENTER_HORIZONTAL);
            mTimer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btnFreeTimeTopRight.setVisibility(GONE);
            btnTopRight.setVisibility(GONE);
            mStayForDotLineView.setVisibility(GONE);
            mFreeTimeDotLineView.setVisibility(GONE);
        }
    }

    /**
     * Hides just the two delete buttons, leaving the dotted lines, timer drawable and card
     * foreground that setCustomizeMode(false) also removes.
     */
    public void setHideEdit(){
        btnTopRight.setVisibility(GONE);
        btnFreeTimeTopRight.setVisibility(GONE);
    }

    public View getInfoRouteItemToItem() {
        return mInfoRouteItemToItem;
    }

    public View getDistanceAndDurationView() {
        return mDistanceAndDurationView;
    }

    public LinearLayout getTravelModeView() {
        return mTravelModeView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Fills the card from the model. It sets the travel-mode icon and then shows either the
     * free-time or the place layout. For a place it also sets the ticket or hotel rows. Both cases
     * end by writing the start time.
     */
    public void initData(int column, final TripDayItemModel tripDayItemModel) {
        mColumn = column;
        mTripDayItemModel = tripDayItemModel;
        // Only the three listed modes set an icon; any other mode leaves icTravelMode showing
        // whatever image it already had.
        switch (tripDayItemModel.getTravelMode()) {
            case DRIVING:
                icTravelMode.setImageResource(R.drawable.ic_driving);
                break;
            case WALKING:
                icTravelMode.setImageResource(R.drawable.ic_walking);
                break;
            case BICYCLING:
                icTravelMode.setImageResource(R.drawable.ic_bicycling);
                break;
        }
        icDropDown.setVisibility(isCustomizeMode() ? VISIBLE : GONE);
        // The free-time branch sets only the name, hours and icon; address, distance, duration and
        // ad rows keep their previous contents.
        if (tripDayItemModel.isFreeTime()) {

            mItemTravel.setVisibility(GONE);
            mItemFreeTime.setVisibility(VISIBLE);

            mName.setText(R.string.txt_free_time);

            mFreeTime.setText(tripDayItemModel.getStayForDisplay(getContext()));

            mCoverPhoto.setImageResource(R.drawable.ic_free_time);

        } else {

            mItemTravel.setVisibility(VISIBLE);
            mItemFreeTime.setVisibility(GONE);

            // The place branch reads the item directly, so a non-free-time model must carry a
            // non-null item.
            PlaceDataDto item = tripDayItemModel.getItem();
            mName.setText(item.name);
            if (mTripDayItemModel.getItem().contact_info != null) {
                mAddress.setText(mTripDayItemModel.getItem().contact_info.address);
            } else {
                // Clearing the address keeps a reused card from showing the address of an item it
                // displayed before.
                mAddress.setText("");
            }
            mStayFor.setText(tripDayItemModel.getStayForDisplay(getContext()));
            if (item.cover_photo_thumb != null) {
                ImageUtils.loadImageUrl(getContext(), item.cover_photo_thumb.getImage_url(), mCoverPhoto);
            } else {
                mCoverPhoto.setImageResource(R.drawable.draw_image_default);
            }

            mDistanceText.setText(tripDayItemModel.getDistanceDisplace());
            mDurationText.setText(tripDayItemModel.getDurationDisplay(getContext()));

            // All ad rows are hidden first so that a reused card never keeps a ticket or hotel row
            // from a previous item; the two show methods then re-enable only what applies.
            hideAds();
            // article type 1 shows tickets, type 4 shows hotel prices
            switch (item.getArticleType().getType()) {
                case 1:
                    showTicket(item);
                    break;
                case 4:
                    showHotel(item);
                    break;
                default:
                    hideAds();
            }

        }
        // Runs for both branches: the ISO-8601 start is parsed and formatted with the pattern
        // HH:mm in the model's own time zone.
        Date date = DateTimeUtil.parseIso8601DateTime(tripDayItemModel.getStartAt());
        mTimer.setText(DateTimeUtil.getDateTime(date, "HH:mm", tripDayItemModel.getTimeZone()));
    }

    private void hideAds() {
        mCustomItemTicketLN.setVisibility(GONE);
        mCustomItemHotelLN.setVisibility(GONE);
        mCustomContentPriceInfo.setVisibility(GONE);
    }

    /**
     * The ticket row appears only for a non-empty ticket list; getTickets is expected to return a
     * list, not null.
     */
    private void showTicket(PlaceDataDto item) {
        if (!item.getTickets().isEmpty()) {
            mCustomItemTicketLN.setVisibility(VISIBLE);
        } else {
            mCustomItemTicketLN.setVisibility(GONE);
        }
    }

    /**
     * With at least one advertisement, both the hotel row and the price block are shown. The price
     * comes from the partner ad chosen by getTopHotelPartner, or from the first ad when that
     * method returns null.
     */
    private void showHotel(PlaceDataDto item) {
        if (item.advertisements.size() > 0) {
            mCustomItemHotelLN.setVisibility(VISIBLE);

            mCustomContentPriceInfo.setVisibility(VISIBLE);
            AdsDto adsDto = getTopHotelPartner(item);
            if (adsDto != null) {
                // getMinRate is parsed with Double.parseDouble, so it must hold a decimal string
                // such as "120.5", which Utils.getPrice formats with the ad's currency.
                mHotelPriceTV.setText(Utils.getPrice(Double.parseDouble(adsDto.getMinRate()), adsDto.currency));
            }else {
                adsDto = item.advertisements.get(0);
                mHotelPriceTV.setText(Utils.getPrice(Double.parseDouble(adsDto.getMinRate()), adsDto.currency));
            }
        } else {
            mCustomItemHotelLN.setVisibility(GONE);
            mCustomContentPriceInfo.setVisibility(GONE);
        }
    }

    /**
     * Hides the hotel row and price block from outside the view; the ticket row is left as
     * initData set it.
     */
    public void hideMinRate() {
        mCustomItemHotelLN.setVisibility(GONE);
        mCustomContentPriceInfo.setVisibility(GONE);
    }

    @SuppressWarnings("unused")
    public void onTicketClicked() {
        // Opens the detail screen titled with the ticket string and passes the item's tickets;
        // with no item on the model the tap does nothing.
        if (mTripDayItemModel.getItem() != null) {
            CollectionDetailsTourActivity.open(getContext(), getContext().getString(R.string.ticket), null, mTripDayItemModel.getItem().getTickets());
        }
    }

    @SuppressWarnings("unused")
    public void onBookHotelBtnClicked() {
        mCallback.onHotelClicked(mColumn, getPosition());
    }

    @SuppressWarnings("unused")
    public void onAdjustTimeClicked() {
        if (!isCustomizeMode()) {
            return;
        }
        // The Calendar is created in the model's time zone and set to the start instant, so the
        // picker opens on the hour and minute the card displays.
        Date date = DateTimeUtil.parseIso8601DateTime(mTripDayItemModel.getStartAt());
        mCalendar = Calendar.getInstance(THTimeZone.newInstance(mTripDayItemModel.getTimeZone()));
        mCalendar.setTime(date);
        mTimePicker = new TimePickerFragment(mCalendar, this);
        // getContext is cast to CommonActivity, so this view must be created with that activity as
        // its context for the picker to open.
        mTimePicker.show(((CommonActivity) getContext()).getSupportFragmentManager(), "TimePicker");
    }

    @SuppressWarnings("unused")
    public void onAddNotesClicked() {
        mCallback.onNote(mColumn, getPosition());
    }

    /**
     * Walks the ads in list order, skipping null entries and entries with an empty type or url. It
     * returns the first remaining ad whose type maps to the one partner constant checked below,
     * else null.
     */
    private AdsDto getTopHotelPartner(PlaceDataDto placeDataDto) {
        AdsDto adsDto;
        for (AdsDto tempDto : placeDataDto.advertisements) {
            if (tempDto != null
                    && !TextUtils.isEmpty(tempDto.ads_type)
                    && !TextUtils.isEmpty(tempDto.url)) {
                adsDto = tempDto;
                if (EPartnerType.equalPartnerType(adsDto.ads_type) == EPartnerType.AGODA) {
                    return adsDto;
                }
            }
        }
        return null;
    }

    @Override
    public void onCallback(Calendar calendar) {
        // The difference in milliseconds between the picked time and the time at opening; for
        // example, moving 09:00 to 10:30 gives 5,400,000, and an earlier pick gives a negative
        // value.
        long diff = calendar.getTimeInMillis() - mCalendar.getTimeInMillis();
        mCallback.onAdjustTime(mColumn, getPosition(), calendar, diff);
    }

    @SuppressWarnings("unused")
    public void onStayForClicked() {
        // Stay-length edits are ignored in read-only mode, matching the hidden dotted lines.
        if (!isCustomizeMode()) {
            return;
        }
        mCallback.onEditStayFor(mColumn, getPosition());
    }

    @SuppressWarnings("unused")
    public void onNearbyClicked() {
        mCallback.onNearby(mColumn, getPosition());
    }

    @SuppressWarnings("unused")
    public void onTransportItemClick() {
        // The only handler that checks mCallback for null; the others require setCallback to have
        // been called.
        if (isCustomizeMode() && mCallback != null) {
            mCallback.onTravelModeItemClick(mColumn, getPosition());
        }
    }
}
