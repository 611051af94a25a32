/*
 * Hosts a flight search form with origin, destination, date and passenger boxes, a round-trip or
 * one-way choice, a promotion banner, and a filter and plan area that replaces the search button
 * once a search starts. init must run before most other methods, because it sets the activity and
 * the MetadataFlightSearch that the setters write into, hooks each box to call back onChanged, and
 * applies config. Edits flow through onChanged, which checks the airports and switches back to the
 * search button. A search click validates the airports, copies the form into the metadata and
 * hands it to the Listener. Date picker results arrive through onActivityResult and are saved to
 * UserSettings, while startSearch, stopSearch and completedSearch drive the progress bar.
 */
package com.taltevan.app.customviews.flight;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.numberProgressbar.NumberProgressBar;
import com.taltevan.app.customviews.numberProgressbar.NumberProgressGenerator;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.config.PromotionObject;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.interfaces.ActivityResultListener;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements ActivityResultListener so a host can forward date picker results here, and
 * BoxFlightInput.IChangeListener so each box given this in init reports edits through onChanged.
 */
public class FlightInputView extends FrameLayout implements ActivityResultListener, BoxFlightInput.IChangeListener {

    /**
     * Package-visible rather than private because FlightInputView$$ViewInjector assigns these
     * fields directly; they are null before initLayout injects them and after a reset.
     */
    View mPromotionBanner;
    View mSearchView;
    THTextView mPromotionDesc;

    RadioGroup mGroupRadioButton;
    AppCompatRadioButton mRoundTrip;
    AppCompatRadioButton mOneWay;
    BoxFlightInput mStartPoint;
    BoxFlightInput mEndPoint;
    BoxFlightInput mDateTime;
    BoxFlightInput mPaxCount;
    THButton mSearchButton;

    View mPlanWayTitle;
    View mPlanWaySelectedView;
    THTextView mPlanWaySelectedDate;
    FlightInfoView mPlanWaySelectedInfo;
    THTextView mPlanWaySelectedPrice;
    View mPlanWayDivider;
    THTextView mPlanWayName;
    THTextView mPlanWayDesc;

    View mShadowView;
    View mFilterView;
    NumberProgressBar mProgressBar;
    THTextView mResultTextView;

    /**
     * Created in init and null before that, which is why startSearch and stopSearch test it for
     * null.
     */
    private NumberProgressGenerator mProgressGenerator;
    private Listener mListener;
    private FragmentActivity mActivity;
    /**
     * Shared search state: init loads it from UserSettings, the setters and getMetadataSearch
     * write into it, and onActivityResult saves it back. Methods that dereference it throw if
     * called before init or setMetadataSearch has set it.
     */
    private MetadataFlightSearch mMetadataSearch;
    /**
     * Read by handleConfig, so it must be set before init for the first banner evaluation to see
     * it; a successful config reload reads it again.
     */
    private boolean showPromoBanner = false;

    public boolean isShowPromoBanner() {
        return showPromoBanner;
    }

    public void setShowPromoBanner(boolean showPromoBanner) {
        this.showPromoBanner = showPromoBanner;
    }

    /**
     * Only the code-only constructor applies full width, wrap-content height and 12dp side and
     * 24dp bottom padding; the XML constructor leaves these to the layout attributes.
     */
    public FlightInputView(Context context) {
        super(context);
        initLayout();

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int bottom = DeviceDimensionsHelper.convertDpToPixel(24.0F, context);
        int horizontal = DeviceDimensionsHelper.convertDpToPixel(12.0F, context);
        setPadding(horizontal, 0, horizontal, bottom);
    }

    public FlightInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Inflates into this FrameLayout and then injects with this as both target and source, so
     * every lookup searches the freshly inflated children.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_input_layout, this);
        ButterKnife.inject(this, this);
        // Adds 2 pixels of translation Z to the filter view so it draws above siblings without
        // higher elevation.
        ViewCompat.setTranslationZ(mFilterView, 2.0F);
    }

    public void init(FragmentActivity activity) {
        mActivity = activity;
        mMetadataSearch = UserSettings.INSTANCE.getMetadataFlightSearch();
        // Shows the saved dates and trip type in the date box before the boxes are given their
        // change listener.
        mDateTime.setDateTime(mMetadataSearch.getFlightDateTime(), mMetadataSearch.isRoundTrip(), false);

        mStartPoint.init(mActivity, this);
        mEndPoint.init(mActivity, this);
        mDateTime.init(mActivity, this);
        mPaxCount.init(mActivity, this);

        // Any radio change derives round trip from the one-way button, refreshes the date box with
        // the new trip type and runs onChanged.
        mGroupRadioButton.setOnCheckedChangeListener((radioGroup, checkId) -> {
            mMetadataSearch.setRoundTrip(!mOneWay.isChecked());
            mDateTime.setDateTime(mMetadataSearch.getFlightDateTime(), mMetadataSearch.isRoundTrip(), false);
            onChanged();
        });
        // When this changes the checked button, the listener above runs, setting the metadata to
        // round trip and calling onChanged.
        mGroupRadioButton.check(mRoundTrip.getId());

        mProgressGenerator = NumberProgressGenerator.newInstance(getActivity(), mProgressBar);
        // Shows the bar once progress passes zero and hides it at max or back at zero; for a max
        // of 100, a value of 30 shows it and 100 hides it.
        mProgressBar.setOnProgressBarListener((current, max) -> {
            if (current > 0 && mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else if (current == max || current == 0) {
                mProgressBar.setVisibility(View.GONE);
            }
        });

        Utils.loadFont(getActivity(), mRoundTrip, getActivity().getString(R.string.sf_pro_regular));
        Utils.loadFont(getActivity(), mOneWay, getActivity().getString(R.string.sf_pro_regular));
        // Applies the cached settings now, then fetches the configuration and applies it again on
        // success, so the banner and nearest place follow the newer config.
        handleConfig();
        reloadingConfig();
    }

    public void setActivity(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Swaps the two airports in the boxes only; the metadata origin and destination codes stay as
     * they were until getMetadataSearch copies them at search time.
     */
    public void onSwitchClicked() {
        AirportModel originAirport = mStartPoint.getAirport();
        AirportModel destinationAirport = mEndPoint.getAirport();

        mEndPoint.setAirport(null);
        mStartPoint.setAirport(null);
        mEndPoint.setAirport(originAirport);
        mStartPoint.setAirport(destinationAirport);
        onChanged();
    }

    /**
     * True shows the search button and hides the filter area, false does the opposite; either way
     * the progress is stopped and the result text cleared.
     */
    public void readyForSearch(boolean ready) {
        stopSearch();
        if (ready) {
            mSearchButton.setVisibility(View.VISIBLE);
            mFilterView.setVisibility(View.GONE);
        } else {
            mFilterView.setVisibility(View.VISIBLE);
            mSearchButton.setVisibility(View.GONE);
        }
        mResultTextView.setText("");
    }

    /**
     * A null airport is ignored, leaving both the box and the metadata origin code unchanged.
     */
    public void setStartPoint(AirportModel airportModel) {
        if (airportModel != null) {
            mStartPoint.setAirport(airportModel);
            mMetadataSearch.setOriginCode(airportModel.getAirportCode());
        }
    }

    public AirportModel getStartPoint() {
        return mStartPoint.getAirport();
    }

    public AirportModel getDestination() {
        return mEndPoint.getAirport();
    }

    /**
     * Posted so the work runs on the UI thread, which lets callers on other threads use it; the
     * null checks cover a call made before init.
     */
    public void startSearch() {
        post(() -> {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (mProgressGenerator != null) {
                mProgressGenerator.start();
            }
        });
    }

    /**
     * Marks the generator completed before stopping it, then hides the bar directly, since the bar
     * listener only hides it at max or zero.
     */
    public void stopSearch() {
        if (mProgressGenerator != null) {
            mProgressGenerator.setCompleted(true);
            mProgressGenerator.stop();
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public NumberProgressGenerator getProgressGenerator() {
        return mProgressGenerator;
    }

    /**
     * Stops the progress and shows the count through the format_result string, formatted with
     * resultNum.
     */
    public void completedSearch(int resultNum) {
        stopSearch();
        mResultTextView.setText(getActivity().getString(R.string.format_result, resultNum));
    }

    /**
     * Requires setListener to have been called, since mListener is used here without a null check.
     */
    public void onFilterClicked() {
        mListener.onFilterClicked();
    }

    /**
     * Checks origin, then destination, then matching codes ignoring case; the first failure shows
     * a long toast, plays the warning animation on the offending box and stops.
     */
    public void onSearchFlightClicked() {
        if (mStartPoint.getAirport() == null) {
            CommonDialog.showToastLong(getActivity(), getActivity().getString(R.string.msg_start_point));
            Utility.startAnimation(getActivity(), mStartPoint, R.anim.warning);
            return;
        }
        if (mEndPoint.getAirport() == null) {
            CommonDialog.showToastLong(getActivity(), getActivity().getString(R.string.msg_destination));
            Utility.startAnimation(getActivity(), mEndPoint, R.anim.warning);
            return;
        }
        if (mStartPoint.getAirport().getAirportCode().equalsIgnoreCase(mEndPoint.getAirport().getAirportCode())) {
            CommonDialog.showToastLong(getActivity(), getActivity().getString(R.string.flight_the_same_airport));
            Utility.startAnimation(getActivity(), mEndPoint, R.anim.warning);
            return;
        }

        // Switching to the filter view also stops any progress; getMetadataSearch is called for
        // its side effect of copying the form into mMetadataSearch before the listener and
        // tracking read it.
        readyForSearch(false);
        getMetadataSearch();
        mListener.onSearchFlightClicked(mStartPoint.getAirport(), mEndPoint.getAirport(), mDateTime.getDateTime(), mPaxCount.getPaxCount(), mRoundTrip.isChecked());
        TrackingManager.INSTANCE.trackFlightSearchEvent(mMetadataSearch);
    }

    /**
     * Fills the origin from the nearest place only while no origin is chosen, so a user choice is
     * never replaced; unlike setStartPoint it leaves the metadata origin code unchanged.
     */
    public void setNearestPlace(PlaceDataDto nearest_place) {
        if (nearest_place != null && mStartPoint != null && mStartPoint.getAirport() == null) {
            AirportModel savedAirport = Common.getAirport(getActivity(), nearest_place.atadiDestinationCode);
            mStartPoint.setAirport(savedAirport);
        }
    }

    public void setDestination(AirportModel airportModel) {
        if (airportModel != null) {
            mEndPoint.setAirport(airportModel);
            mMetadataSearch.setDestinationCode(airportModel.getAirportCode());
        }
    }

    /**
     * Replaces the shared metadata and pushes its dates, passenger count, trip type and airports
     * into the form. Only the one-way case is applied to the radio group, and checking it fires
     * the radio listener, which also calls onChanged.
     */
    public void setMetadataSearch(MetadataFlightSearch metadataSearch) {
        mMetadataSearch = metadataSearch;
        mDateTime.setDateTime(metadataSearch.getFlightDateTime(), metadataSearch.isRoundTrip(), false);
        setPaxCount(mMetadataSearch.getPaxCount());
        if (!metadataSearch.isRoundTrip()) {
            mOneWay.setChecked(true);
        }
        if (!TextUtils.isEmpty(metadataSearch.originCode)) {
            setStartPoint(Common.getAirport(getActivity(), metadataSearch.originCode));
        }
        if (!TextUtils.isEmpty(metadataSearch.destinationCode)) {
            setDestination(Common.getAirport(getActivity(), metadataSearch.destinationCode));
        }
    }

    /**
     * Copies the form into mMetadataSearch and returns it. A missing date or airport throws inside
     * the try, so the later steps are skipped and keep their earlier values; with no destination
     * set, for example, the trip type is not updated.
     */
    public MetadataFlightSearch getMetadataSearch() {
        try {
            mMetadataSearch.setPaxCount(mPaxCount.getPaxCount());
            mMetadataSearch.setDepartureTime(mDateTime.getDateTime().get(0));
            if (mDateTime.getDateTime().size() > 1) {
                mMetadataSearch.setReturnTime(mDateTime.getDateTime().get(1));
            }
            mMetadataSearch.setOriginCode(mStartPoint.getAirport().getAirportCode());
            mMetadataSearch.setDestinationCode(mEndPoint.getAirport().getAirportCode());
            mMetadataSearch.setRoundTrip(mRoundTrip.isChecked());
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return mMetadataSearch;
    }

    public void setPaxCount(int paxCount) {
        mPaxCount.setPaxCount(paxCount);
        mMetadataSearch.setPaxCount(paxCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only RESULT_OK for the date picker's request. The extra is read as a list of
        // CalendarModel.
        if (resultCode == Activity.RESULT_OK && requestCode == DatePickerActivity.REQUEST_CODE) {
            @SuppressWarnings("unchecked")
            List<CalendarModel> calendarModels = (List<CalendarModel>) data.getSerializableExtra("REQUEST_RESULT");
            // The first model becomes the departure time and every later one the return time, so
            // with three dates the third one wins.
            List<Calendar> result = new ArrayList<>();
            for (CalendarModel calendarModel : calendarModels) {
                if (calendarModels.indexOf(calendarModel) == 0) {
                    mMetadataSearch.setDepartureTime(calendarModel.getCalendar());
                } else {
                    mMetadataSearch.setReturnTime(calendarModel.getCalendar());
                }
                result.add(calendarModel.getCalendar());
            }
            // Sets the return time again from the second date, the same value the loop already
            // stored for a two-date result.
            mDateTime.setDateTime(result, mMetadataSearch.isRoundTrip(), true);
            if (!result.isEmpty() && result.size() > 1) {
                mMetadataSearch.setReturnTime(result.get(1));
            }
            // Persists the updated metadata so the next init loads these dates.
            UserSettings.INSTANCE.setMetadataFlightSearch(mMetadataSearch);
        }
    }

    /**
     * If both airports are set and share a code ignoring case, the destination is cleared and the
     * method returns without re-enabling search. When either airport is null the comparison throws
     * and the catch skips the check, so a partly filled form still goes back to ready.
     */
    @Override
    public void onChanged() {
        try {
            if (mStartPoint.getAirport().getAirportCode().equalsIgnoreCase(mEndPoint.getAirport().getAirportCode())) {
                mEndPoint.setAirport(null);
                CommonDialog.showToastLong(getActivity(), getActivity().getString(R.string.flight_the_same_airport));
                Utility.startAnimation(getActivity(), mEndPoint, R.anim.warning);
                return;
            }
        } catch (Exception ignored) {
        }
        readyForSearch(true);
        if (mListener != null) {
            mListener.onMetaDataChanged();
        }
    }

    /**
     * Implemented by the host to receive filter, search and change events; departureTime is the
     * date box's list, whose second element this class treats as the return date.
     */
    public interface Listener {
        void onFilterClicked();

        void onSearchFlightClicked(AirportModel originAirport, AirportModel destinationAirport, List<Calendar> departureTime, int paxCount, boolean isRoundTrip);

        void onMetaDataChanged();
    }

    /**
     * Only success is handled; on failure or completion the banner keeps whatever init applied
     * from the cached settings.
     */
    private void reloadingConfig() {
        ApiWrapper.getConfiguration(getActivity(), new IApiCallback<ConfigDto>() {
            @Override
            public void onSuccess(ConfigDto response) {
                handleConfig();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(CommonErrorModel error) {

            }
        });
    }

    /**
     * The settings are read twice from the same getter, as settings and config. The banner shows
     * only when showPromoBanner is true and a Flight promotion that passes checkValid is found,
     * and the first such promotion is used; otherwise it is hidden, including when settings is
     * null.
     */
    private void handleConfig() {
        ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
        boolean shouldShow = false;
        if (settings != null) {
            ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
            if (config != null && config.nearest_place != null) {
                setNearestPlace(config.nearest_place);
            }
            if (isShowPromoBanner() && !settings.getPromotions().isEmpty()) {
                boolean promoAdded = false;
                for (PromotionObject promo : settings.getPromotions()) {
                    if (promo.getType() == EServiceType.Flight && promo.checkValid()) {
                        promoAdded = true;
                        showPromoBanner(promo);
                        break;
                    }
                }
                shouldShow = promoAdded;
            }
        }

        mPromotionBanner.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Without a description, the string resource is filled with the code and a VND price and the
     * price is tinted; with one, the description is rendered from HTML. In both cases the code is
     * then tinted and made tappable to copy it.
     */
    private void showPromoBanner(PromotionObject promo) {
        String promoDesc = promo.getPromoDescription();
        final String promotionCode = promo.getPromotionCode();
        SpannableString spanString;
        int indexOf;
        if (TextUtils.isEmpty(promoDesc)) {
            String promoPrice = Utils.getPrice(promo.getPrice(), "VND");
            promoDesc = getActivity().getString(R.string.flight_promo_description, promotionCode, promoPrice);
            spanString = new SpannableString(promoDesc);
            indexOf = promoDesc.indexOf(promoPrice);
            int end = indexOf + promoPrice.length();
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorAccent)), indexOf, end, 0);
        } else {
            spanString = new SpannableString(mPromotionDesc.getHtmlFormat(promoDesc));
        }
        // The code is looked up in the displayed text. For "Use X1 now" with code "X1", indexOf
        // is 4 and end is 6.
        indexOf = spanString.toString().indexOf(promotionCode);
        int end = indexOf + promotionCode.length();
        // indexOf is -1 when the code is not in the text, and end equals indexOf for an empty
        // code; both cases leave the text without code spans.
        if (indexOf >= 0 && end > indexOf) {
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorAccent)), indexOf, end, 0);
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(getActivity().getString(R.string.copied), promotionCode);
                    clipboard.setPrimaryClip(clip);
                    // copied serves as the plain clip label and, formatted with the code, as the
                    // toast text.
                    CommonDialog.showToastShort(getActivity(), getActivity().getString(R.string.copied, promotionCode));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super is not called, so the span adds neither an underline nor the link
                    // color, and the ForegroundColorSpan's accent color shows through.
                    ds.setUnderlineText(false);
                }
            }, indexOf, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mPromotionDesc.setText(spanString, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps on the text.
        mPromotionDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public THButton getSearchButton() {
        return mSearchButton;
    }

    /**
     * True while the filter area is visible, that is after a search click and before an edit
     * returns the form to ready.
     */
    public boolean isShowing() {
        return mFilterView.getVisibility() == View.VISIBLE;
    }

    /**
     * The title becomes visible only while the filter area shows, but the name and description are
     * updated either way.
     */
    public void showPlanWay(String name, String info) {
        if (isShowing()) {
            mPlanWayTitle.setVisibility(View.VISIBLE);
        }
        mPlanWayName.setText(name);
        mPlanWayDesc.setText(info);
    }

    /**
     * The date line comes from mMetadataSearch, so it reflects the form only after
     * getMetadataSearch has copied it there.
     */
    public void showPlanWaySelected(FlightInfoModel item) {
        mPlanWaySelectedInfo.initData(item, false);
        mPlanWaySelectedPrice.setText(Utils.getPrice(item.getTotalPrice(), item.getCurrencyCode()));
        mPlanWaySelectedView.setVisibility(View.VISIBLE);
        mPlanWayDivider.setVisibility(View.VISIBLE);
        mPlanWaySelectedDate.setText(mMetadataSearch.getMetadataDisplay(getContext(), true));
    }

    public void hideSelectPlanWay() {
        mPlanWayTitle.setVisibility(View.GONE);
    }

    /**
     * Hiding the search form also drops the filter area's top margin to zero; the params are set
     * back so the change is laid out. The cast requires the filter view's parent to be a
     * LinearLayout.
     */
    public void showSearchView(boolean isShow) {
        LinearLayout.LayoutParams filterParams = (LinearLayout.LayoutParams) mFilterView.getLayoutParams();
        if (isShow) {
            mSearchView.setVisibility(View.VISIBLE);
            mShadowView.setVisibility(View.VISIBLE);
            filterParams.topMargin = (int) getResources().getDimension(R.dimen.padding_large);
        } else {
            mSearchView.setVisibility(View.GONE);
            mShadowView.setVisibility(View.GONE);
            filterParams.topMargin = 0;
        }
        mFilterView.setLayoutParams(filterParams);
    }
}
