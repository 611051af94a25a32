/*
 * Holds one home header tab: a place field, start and end date fields and an action button. The
 * XML type attribute picks trip plan or explore, and explore changes the texts, hides the dates
 * and turns the action into a place search. Clicks start other activities through mActivity, so
 * setActivity must come first, with request codes offset by the tab's type. The host passes
 * results back to onActivityResult, which updates mPlaceDataDto or mDateTime and refreshes the
 * fields.
 */
package com.taltevan.app.customviews.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.activity.CreationTripActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.ActivityResultListener;
import com.taltevan.app.utils.DateTimeUtil;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.adapter.CalendarAdapter;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.utils.DatePickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeHeaderBarTabContentView extends LinearLayout implements ActivityResultListener {
    /**
     * The int matches the XML attribute value and is added to the base request codes, giving place
     * codes 98 and 99 and date codes 100 and 101, so the two tabs never claim each other's
     * results.
     */
    public enum Type {
        TAB_TRIP_PLAN(0), TAB_EXPLORE(1);

        int type;

        Type(int i) {
            this.type = i;
        }

        public int getType() {
            return type;
        }
    }

    public static final int CHOOSE_PLACE_RC = 98;
    public static final int CHOOSE_DATE_RC = 100;

    @InjectView(R.id.mHomeHeaderBarTabTitle)
    TextView    mTabTitle;
    @InjectView(R.id.mHomeHeaderBarTabDescription)
    TextView    mTabDesc;
    @InjectView(R.id.mHomeHeaderBarTabChoosePlace)
    BoxShadowTextView mChoosePlaceView;
    @InjectView(R.id.mHomeHeaderBarTabChooseDateView)
    View        mChooseDateView;
    @InjectView(R.id.mHomeHeaderBarTabChooseStartDate)
    BoxShadowTextView mChooseStartDateView;
    @InjectView(R.id.mHomeHeaderBarTabChooseEndDate)
    BoxShadowTextView mChooseEndDateView;
    @InjectView(R.id.mHomeHeaderBarTabActionIcon)
    ImageView mActionIcon;
    @InjectView(R.id.mHomeHeaderBarTabActionTitle)
    TextView mActionTitle;

    /**
     * In mDateTime index 0 is the start and index 1 the end; openCalendar replaces a null or
     * shorter list with a default range.
     */
    private PlaceDataDto mPlaceDataDto;
    private List<Calendar> mDateTime;
    private FragmentActivity mActivity;
    private Type mType;

    public HomeHeaderBarTabContentView(Context context) {
        super(context);
        init();
    }

    public HomeHeaderBarTabContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeHeaderBarTabContentView);
        // index 0: tab type
        int type = a.getInteger(0, Type.TAB_TRIP_PLAN.type);
        switch (type) {
            case 0:
                mType = Type.TAB_TRIP_PLAN;
                break;
            case 1:
                mType = Type.TAB_EXPLORE;
                mTabTitle.setText(R.string.where_are_you_go);
                mTabDesc.setText(R.string.tab_explore_desc);
                mChooseDateView.setVisibility(GONE);
                mActionIcon.setImageResource(R.drawable.ic_search);
                mActionIcon.setRotation(90f);
                mActionTitle.setText(R.string.find_destination);
                break;
        }
        a.recycle();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_header_bar_tab_content_view,
                this);
        ButterKnife.inject(this, this);
    }

    /**
     * The list itself is stored, so later refills in onActivityResult change the caller's list
     * too. A field is written only when its entry exists and is non-null, otherwise it keeps its
     * earlier text; dates show as dd/MM/yyyy.
     */
    public void setDateTime(List<Calendar> dateTime) {
        this.mDateTime = dateTime;
        if (mDateTime != null) {
            if (!mDateTime.isEmpty() && mDateTime.get(0) != null) {
                mChooseStartDateView.setText(DateTimeUtil.getDateTime(mDateTime.get(0).getTime(), "dd/MM/yyyy"));
            }

            if (mDateTime.size() > 1 && mDateTime.get(1) != null) {
                mChooseEndDateView.setText(DateTimeUtil.getDateTime(mDateTime.get(1).getTime(), "dd/MM/yyyy"));
            }
        }
    }

    /**
     * The place must be non-null, as its name is read at once, and the field's error is cleared.
     * post queues the details launch on the view's message queue, so it runs after this call
     * returns and reads mPlaceDataDto at that time.
     */
    public void setPlace(PlaceDataDto place) {
        mPlaceDataDto = place;
        mChoosePlaceView.setText(place.name);
        mChoosePlaceView.setError(null);
        post(new Runnable() {
            @Override
            public void run() {
                PlaceDetailsActivity.launch(mActivity, mPlaceDataDto);
            }
        });
    }

    public void setActivity(FragmentActivity activity) {
        this.mActivity = activity;
    }

    @OnClick(R.id.mHomeHeaderBarTabActionButton)
    public void onActionButtonClicked() {
        // Explore opens the place search with request code 99; trip plan starts trip creation with
        // the stored place and dates, either of which may still be null.
        if (mType == Type.TAB_EXPLORE) {
            SearchSelectPlaceActivity.openChoosePlaceWithRC(mActivity, getContext().getString(R.string.where_are_you_go), mType.type + CHOOSE_PLACE_RC);
            TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_PlaceTabSearchPress");
        } else {
            CreationTripActivity.createWithDestination(mActivity, mPlaceDataDto, mDateTime);
            TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_TripTabCreateTripPress");
        }
    }

    @OnClick(R.id.mHomeHeaderBarTabChoosePlace)
    public void onChoosePlaceClicked() {
        // isOnlyOneTab returns false, so each tab takes the else branch and opens the search with
        // its own request code.
        if (isOnlyOneTab()) {
            SearchSelectPlaceActivity.openChoosePlaceAndGoDetail(mActivity);
            TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_PlaceTabDestinationPress");
        } else {
            SearchSelectPlaceActivity.openChoosePlaceWithRC(mActivity, getContext().getString(R.string.where_are_you_go), mType.type + CHOOSE_PLACE_RC);
            if (mType == Type.TAB_EXPLORE) {
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_PlaceTabDestinationPress");
            } else {
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_TripTabDestinationPress");
            }
        }
    }

    private boolean isOnlyOneTab() {
        return false;

    }

    @OnClick(R.id.mHomeHeaderBarTabChooseStartDate)
    public void onChooseStartDateClicked() {
        openCalendar();
        TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_TripTabChooseStartDatePress");
    }

    @OnClick(R.id.mHomeHeaderBarTabChooseEndDate)
    public void onChooseEndDateClicked() {
        // Both date fields open the same range picker and send the same tracking event.
        openCalendar();
        TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_TripTabChooseStartDatePress");
    }

    /**
     * With no dates yet, the default range is the suggested start plus two days. For example, the
     * 10th gives the 10th to the 12th. A list with fewer than two entries gets the default range.
     */
    private void openCalendar() {
        DatePickerOptions calendarDialogOptions = DatePickerOptions.builder()
                .setTitle(getContext().getString(R.string.choose_dates)) //dialog title
                .setMode(CalendarAdapter.ModeSelect.RANGE);
        if (mDateTime == null || mDateTime.size() < 2) {
            mDateTime = new ArrayList<>();
            Calendar fromCal = DateTimeUtil.getSuggestionCalendarFrom();
            Calendar toCal = DateTimeUtil.getNewCalendar(fromCal.getTimeInMillis());
            toCal.add(Calendar.DATE, 2);
            mDateTime.add(fromCal);
            mDateTime.add(toCal);
        }
        // The picker receives calendars built by DateTimeUtil from the stored start and end
        // millisecond values.
        calendarDialogOptions.setCalendarFirst(DateTimeUtil.getNewCalendar(mDateTime.get
                (0).getTimeInMillis()));
        calendarDialogOptions.setCalendarLast(DateTimeUtil.getNewCalendar(mDateTime.get(1)
                .getTimeInMillis()));
        // Request code 100 for trip plan or 101 for explore; the chosen range returns through
        // onActivityResult.
        DatePickerActivity.openForResult(mActivity, calendarDialogOptions, CHOOSE_DATE_RC + mType.type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and ones without data are ignored; since both tabs get every result, a
        // code from the other tab matches neither test here.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == CHOOSE_PLACE_RC + mType.type) {
                // The place under BUNDLE_OBJECT is shown and opened by setPlace, then saved as
                // recent.
                mPlaceDataDto = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                setPlace(mPlaceDataDto);
                GlobalInfo.INSTANCE.savePlaceRecent(mPlaceDataDto);
            } else if (requestCode == CHOOSE_DATE_RC + mType.type) {
                List<CalendarModel> selectedDays = (List<CalendarModel>) data.getSerializableExtra("REQUEST_RESULT");
                // Refilling in place also empties and refills a list that a caller passed to
                // setDateTime.
                if (mDateTime == null) {
                    mDateTime = new ArrayList<>();
                } else {
                    mDateTime.clear();
                }
                // Null days and days without a calendar are skipped, and each kept calendar goes
                // through getCalendarZeroTime. With one picked day only the start field is
                // refreshed and the end field keeps its old text.
                for (CalendarModel calendarModel : selectedDays) {
                    if (calendarModel != null && calendarModel.getCalendar() != null) {
                        mDateTime.add(DateTimeUtil.getCalendarZeroTime(calendarModel.getCalendar()));
                    }
                }

                setDateTime(mDateTime);
            }
        }
    }
}
