/*
 * A full-screen dialog for editing a hotel search: destination, check-in and check-out dates,
 * rooms, adults, children, and one age view per child. It works on a clone of the MetadataSearch
 * it is given. renderData copies that object into the views, and onValueChanged keeps the counts
 * consistent as the user steps them. onSearchButton reads the views back into the object and
 * passes a further clone to the ICallback before dismissing. The date and place pickers open as
 * activities from the host, and setTravelDates and setDestination apply new values to the open
 * dialog.
 */
package com.taltevan.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.customviews.QuantityView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.CustomPlusSubView;
import com.taltevan.app.widget.THTextView;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.utils.DatePickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dialog Filter data
 */
public class MetadataSearchHotelDialog extends Dialog
        implements CustomPlusSubView.ValueChangeListener {

    /**
     * The rooms maximum set in initViews; the adults maximum of 32 there equals
     * MAX_ROOM * MAX_ADULT_PER_ROOM (8 * 4).
     */
    public static final int MAX_ROOM            = 8;
    /**
     * This is the upper bound of the children stepper and covers all rooms together.
     */
    public static final int MAX_CHILD           = 20;
    /**
     * A children count above rooms times this value makes onValueChanged add one room; with 1
     * room, the 11th child raises rooms to 2.
     */
    public static final int MAX_CHILD_PER_ROOM  = 10;
    /**
     * When the room count changes, an adult count above rooms times this value is cut down to that
     * product.
     */
    public static final int MAX_ADULT_PER_ROOM  = 4;


    /**
     * This context must be an Activity, and a FragmentActivity for the place picker, because both
     * click handlers cast it.
     */
    private Context mActivity;
    private ICallback<MetadataSearch> mListener;
    /**
     * This holds the children count last seen, and onValueChanged compares the new value with it
     * to decide whether to add or remove one age view.
     */
    private int mCurrentChild = 0;

    // ======================= Views =========================
    ActionBarHeaderView mActionBarHeaderView;
    THTextView          mCheckInDate;
    THTextView          mCheckOutDate;
    CustomPlusSubView   mRoomsView;
    CustomPlusSubView   mAdultsView;
    CustomPlusSubView   mChildrenView;
    LinearLayout        mAgeOfChildView;

    //============= Destination ===========================
    View            mChangeDestinationView;
    THTextView      mDestinationTextView;

    //============= Date time ===========================
    LinearLayout    mDialogFilterMetaDataSearchDateTime;

    /**
     * The constructor stores a clone here, so edits never touch the caller's object;
     * setMetadataSearch replaces it without cloning.
     */
    private MetadataSearch mMetadataSearch;

    // ======================= Cache ===========================

    private boolean hasChangeDestination;
    /**
     * This flag is read only in initViews, so hideDateTime must be called before the dialog is
     * first shown to have any effect.
     */
    private boolean hasChangeDateTime = true;
    /**
     * The list holds exactly two entries, check-in at index 0 and check-out at index 1; renderData
     * rebuilds it, and the date picker and onSearchButton read it.
     */
    private List<Calendar> mTravelDates;

    /**
     * With these defaults the destination row is not shown and the date row is shown.
     */
    public static MetadataSearchHotelDialog create(
            Context         context,
            MetadataSearch  metadataSearch,
            ICallback<MetadataSearch> listener) {
        return new MetadataSearchHotelDialog(context, metadataSearch, false, true, listener);
    }

    /**
     * The date row stays shown.
     */
    public static MetadataSearchHotelDialog create(
            Context         context,
            MetadataSearch  metadataSearch,
            boolean         mHasChangeDestination,
            ICallback<MetadataSearch> listener) {
        return new MetadataSearchHotelDialog(context, metadataSearch, mHasChangeDestination, true, listener);
    }

    public static MetadataSearchHotelDialog create(
            Context                     context,
            MetadataSearch              metadataSearch,
            boolean                     mHasChangeDestination,
            final boolean               mHasChangeDateTime,
            ICallback<MetadataSearch>   listener) {
        return new MetadataSearchHotelDialog(context, metadataSearch, mHasChangeDestination, mHasChangeDateTime, listener);
    }


    /**
     * Constructor Dialog
     *
     * @param listener {@link ICallback}
     */
    public MetadataSearchHotelDialog(Context context, MetadataSearch metadataSearch, boolean mHasChangeDestination, boolean hasChangeDateTime, ICallback<MetadataSearch> listener) {
        super(context, R.style.AlertDialogNoneBG);
        this.mActivity          = context;
        this.mListener          = listener;
        // Because of the clone, the caller's object stays unchanged if the dialog is dismissed
        // without searching.
        this.mMetadataSearch    = metadataSearch.clone();
        this.hasChangeDestination = mHasChangeDestination;
        this.hasChangeDateTime  = hasChangeDateTime;
    }

    /**
     * on created dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter_metadata_search);
        // The window fills the screen and gets a transparent background.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);
        // initViews runs after setContentView so the injector can find the layout's views.
        initViews();
    }

    /**
     * Returns this for chaining, e.g. create(...).hideDateTime().show(); it only has an effect
     * before onCreate runs.
     */
    public MetadataSearchHotelDialog hideDateTime() {
        hasChangeDateTime = false;
        return this;
    }

    /**
     * Call this only after onCreate, because renderData uses the injected views.
     */
    public void setMetadataSearch(MetadataSearch metadataSearch) {
        this.mMetadataSearch = metadataSearch;
        renderData();
    }

    private void initViews() {
        // Fills every view field; all the lines below depend on it.
        ButterKnife.inject(this);

        mActionBarHeaderView.setBackButton(R.drawable.icon_back);
        mActionBarHeaderView.setTitle(R.string.hotel_hint_search);
        mActionBarHeaderView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MetadataSearchHotelDialog.this.dismiss();
            }
        });

        if (hasChangeDateTime) {
            mDialogFilterMetaDataSearchDateTime.setVisibility(View.VISIBLE);
        } else {
            mDialogFilterMetaDataSearchDateTime.setVisibility(View.GONE);
        }

        mRoomsView.setMin(1);
        mRoomsView.setMax(MAX_ROOM);

        mAdultsView.setMin(1);
        mAdultsView.setMax(32);

        mChildrenView.setMin(0);
        mChildrenView.setMax(MAX_CHILD);

        mRoomsView.setValueChangeListener(this);
        mAdultsView.setValueChangeListener(this);
        mChildrenView.setValueChangeListener(this);

        renderData();
    }

    /**
     * Copies mMetadataSearch into every view and resets mTravelDates and mCurrentChild, so calling
     * it again reloads a new search.
     */
    private void renderData() {
        // When enabled, the row is shown and the name is filled in; getDestination() must not
        // return null in that case.
        if (hasChangeDestination) {
            mChangeDestinationView.setVisibility(View.VISIBLE);
            mDestinationTextView.setText(mMetadataSearch.getDestination().name);
        }

        // The new list holds the same Calendar objects that mMetadataSearch returns;
        // setTravelDates later replaces these entries rather than changing them.
        mTravelDates = new ArrayList<>();
        mTravelDates.add(mMetadataSearch.getCheckIn());
        mTravelDates.add(mMetadataSearch.getCheckOut());
        setCheckIn(mMetadataSearch.getCheckIn());
        setCheckOut(mMetadataSearch.getCheckOut());

        mRoomsView.setEditTextValue(mMetadataSearch.getRooms());
        mAdultsView.setEditTextValue(mMetadataSearch.getAdults());

        ChildrenModel childrenModel = mMetadataSearch.getChildren();
        // Syncing this with the loaded count makes the next onValueChanged compare against it.
        mCurrentChild = childrenModel.getChildren();
        mChildrenView.setEditTextValue(childrenModel.getChildren());

        // Existing age views are cleared, then each stored age becomes one appended view.
        while (mAgeOfChildView.getChildCount() > 1) {
            removeAgeOfChildView();
        }
        // Each stored age becomes one QuantityView, indexed 0, 1 and so on in list order.
        for (Integer age : childrenModel.getAgeOfChild()) {
            addAgeOfChildView(age);
        }
    }

    /**
     * A null place is ignored and the current destination is kept.
     */
    public void setDestination(PlaceDataDto placeDto) {
        if (placeDto != null) {
            mMetadataSearch.setDestination(placeDto);
            mDestinationTextView.setText(mMetadataSearch.getDestination().name);
        }
    }

    /**
     * Opens the place picker from the host activity; this method does not read any result.
     */
    public void onChangeDestinationButtonClicked() {
        SearchSelectPlaceActivity.open((FragmentActivity) mActivity, mActivity.getString(R.string.city_place));
    }

    /**
     * The picker starts with the current check-in and check-out as its selection; no result is
     * read here.
     */
    public void onTravelDatesClicked() {
        DatePickerOptions options = DatePickerOptions.builder()
                .setTitle(getContext().getString(R.string.choose_dates))
                .setTextFirstButton(getContext().getString(R.string.check_in))
                .setTextLastButton(getContext().getString(R.string.check_out))
                .setCalendarFirst(mTravelDates.get(0))
                .setCalendarLast(mTravelDates.get(1));
        DatePickerActivity.open((Activity) mActivity, options);
    }

    private void addAgeOfChildView(int age) {
        // The index passed counts the age views already there, after the non-age first child, so
        // the first age view gets index 0.
        QuantityView qv = QuantityView.newInstance(getContext(), age, mAgeOfChildView.getChildCount() - 1);
        mAgeOfChildView.addView(qv);
        if (mAgeOfChildView.getVisibility() != View.VISIBLE) mAgeOfChildView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the last age view, so at least one age view must be present; when only the first,
     * non-age child remains, the container is hidden.
     */
    private void removeAgeOfChildView() {
        mAgeOfChildView.removeViewAt(mAgeOfChildView.getChildCount() - 1);
        if (mAgeOfChildView.getChildCount() == 1)
            mAgeOfChildView.setVisibility(View.GONE);
    }

    /**
     * The dd/MM/yyyy pattern pads day and month to two digits.
     */
    public void setCheckIn(Calendar calendar) {
        mCheckInDate.setText(DateTimeUtil.getDateTime(calendar.getTime(), "dd/MM/yyyy"));
    }

    public void setCheckOut(Calendar calendar) {
        mCheckOutDate.setText(DateTimeUtil.getDateTime(calendar.getTime(), "dd/MM/yyyy"));
    }

    /**
     * At least two dates are required, check-in first and check-out second; any further dates are
     * ignored.
     */
    public void setTravelDates(Calendar... dates) {
        mTravelDates.set(0, dates[0]);
        mTravelDates.set(1, dates[1]);
        setCheckIn(dates[0]);
        setCheckOut(dates[1]);
    }

    // ============================= listener =======================
    public void onSearchButton() {
        // The dates come from mTravelDates, not from the text views.
        mMetadataSearch.setCheckIn(mTravelDates.get(0));
        mMetadataSearch.setCheckOut(mTravelDates.get(1));
        mMetadataSearch.setRooms(mRoomsView.getValue());
        mMetadataSearch.setAdults(mAdultsView.getValue());

        // A fresh ChildrenModel is built from the stepper count; ages are set only when that count
        // is above zero.
        ChildrenModel childrenModel = new ChildrenModel(mChildrenView.getValue());
        if (childrenModel.getChildren() > 0) {
            List<Integer> ages = new ArrayList<>();
            // the first child of the container is not an age view
            for (int i = 1; i < mAgeOfChildView.getChildCount(); i++) {
                // Each age view is a QuantityView whose value is one child's age.
                QuantityView qv = (QuantityView) mAgeOfChildView.getChildAt(i);
                ages.add(qv.getValue());
            }
            childrenModel.setAgeOfChild(ages);
        }
        mMetadataSearch.setChildren(childrenModel);

        // A second clone goes to the listener, so later edits in this dialog do not change the
        // object already delivered.
        mListener.onCallback(mMetadataSearch.clone());
        dismiss();
    }

    /**
     * Rooms and children changes are handled here; adults changes reach this listener too but fall
     * to default and do nothing.
     */
    @Override
    public void onValueChanged(CustomPlusSubView subView, int value) {
        switch (subView.getId()) {
            case R.id.mDialogFilterMetaDataSearchRoomsView:
                // Integer division: 1 adult with 2 rooms gives 0, so adults rise to 2; 10 adults
                // with 2 rooms gives 5, so adults are set to 8.
                if (mAdultsView.getValue() / value < 1) {
                    mAdultsView.setEditTextValue(mAdultsView.getValue() + 1);
                } else if ((mAdultsView.getValue() / value) > MAX_ADULT_PER_ROOM) {
                    mAdultsView.setEditTextValue(MAX_ADULT_PER_ROOM * value);
                }
                break;
            case R.id.mDialogFilterMetaDataSearchChildrenView:
                // With 1 room the limit is 10, so a value of 11 raises rooms to 2; only one room
                // is added per change.
                if (value > (mRoomsView.getValue() * MAX_CHILD_PER_ROOM)) {
                    mRoomsView.setEditTextValue(mRoomsView.getValue() + 1);
                }
                // Each callback changes the age views by one at most, and a new age starts at 0.
                if (value > mCurrentChild) {
                    addAgeOfChildView(0);
                } else if (value < mCurrentChild) {
                    removeAgeOfChildView();
                }
                mCurrentChild = value;
                break;
            default:
                break;
        }
    }

    /**
     * Only delegates to Dialog; no state of this class is restored here.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
