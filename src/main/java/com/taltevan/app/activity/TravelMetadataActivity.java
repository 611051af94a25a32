/*
 * Lets the user edit a travel search in one of two modes, chosen by which extra the launching
 * intent carries: an options panel that shows the date range and a traveller summary, or a
 * traveller panel with adult and children steppers and a list of child-age rows. initData builds a
 * working MetadataSearch plus a separate original to compare against, and initViews fills
 * whichever panel the mode shows. Edits come back through onActivityResult, either from the date
 * picker or from a nested instance of this same activity. onNextClicked returns the working search
 * with RESULT_OK only when it differs from the original, and otherwise returns RESULT_CANCELED.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.ChooseAgeOfChildCAdapter;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.ItemModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.CustomPlusSubView;
import com.taltevan.app.widget.THTextView;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.adapter.CalendarAdapter;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.utils.DatePickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public class TravelMetadataActivity extends CommonActivity implements CustomPlusSubView.ValueChangeListener {
    /**
     * Request code used both when a caller opens this screen and when options mode opens the
     * nested traveller screen; onActivityResult matches it for the second case.
     */
    public static final int RC_EDIT_TRAVEL_METADATA = 17;

    /**
     * Assigned by the view injector during onCreate, so these fields are null before
     * ButterKnife.inject runs.
     */
    Toolbar toolbar;
    View mChooseOptions;
    View mChooseTravellerDetail;
    THTextView mChooseDateText;
    THTextView mChooseTravellerText;
    CustomPlusSubView mAdultView;
    CustomPlusSubView mChildrenView;
    RecyclerView mChildAgesRecyclerView;


    /**
     * Working copy that the screen edits. mOldMetadataSearch keeps the launch state so that
     * onNextClicked can tell whether anything changed.
     */
    private MetadataSearch mMetadataSearch;
    private MetadataSearch mOldMetadataSearch;
    /**
     * Children count last applied to the age list. onValueChanged compares each new stepper value
     * against it to add or remove one row, and onNextClicked builds the ChildrenModel from it.
     */
    private int mCurrentChild;
    private ChooseAgeOfChildCAdapter mChooseAgeAdapter;

    /**
     * Opens options mode. The BUNDLE_OBJECT key is also what isChooseOptions tests later.
     */
    public static void open(FragmentActivity activity, PackageModel packageModel) {
        Intent starter = new Intent(activity, TravelMetadataActivity.class);
        starter.putExtra("BUNDLE_OBJECT", packageModel);
        activity.startActivityForResult(starter, RC_EDIT_TRAVEL_METADATA);
    }

    public static void open(FragmentActivity activity, MetadataSearch metadataSearch) {
        Intent starter = new Intent(activity, TravelMetadataActivity.class);
        starter.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        activity.startActivityForResult(starter, RC_EDIT_TRAVEL_METADATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_metadata_layout);
        // Must follow setContentView so the injector can find the views, and must come before the
        // toolbar setup and initViews, which use the bound fields.
        ButterKnife.inject(this);
        initToolBarThemeLight(toolbar);
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        // Both searches are built separately from the same package, so they start equal but are
        // distinct objects. If neither extra is present, both fields stay null.
        if (intent.hasExtra("BUNDLE_OBJECT")) {
            PackageModel packageModel = (PackageModel) intent.getSerializableExtra("BUNDLE_OBJECT");
            mOldMetadataSearch = new MetadataSearch(packageModel);
            mMetadataSearch = new MetadataSearch(packageModel);
            setTitle(R.string.option);
        } else if (intent.hasExtra("BUNDLE_OBJECT_2nd")) {
            mOldMetadataSearch = (MetadataSearch) intent.getSerializableExtra("BUNDLE_OBJECT_2nd");
            // Edits go to a clone, not to the instance kept in mOldMetadataSearch for the later
            // comparison.
            mMetadataSearch = mOldMetadataSearch.clone();
            setTitle(R.string.choose_traveller);
        }
    }

    private boolean isChooseOptions() {
        return getIntent().hasExtra("BUNDLE_OBJECT");
    }

    /**
     * Trip length in days is one more than the night count, so 3 nights gives 4 days.
     */
    private int getDateOfTravel() {
        return mMetadataSearch.getNightNumber() + 1;
    }

    private void initViews() {
        if (isChooseOptions()) {
            mChooseOptions.setVisibility(View.VISIBLE);
            mChooseTravellerDetail.setVisibility(View.GONE);
            mChooseDateText.setText(getDateTime());
            mChooseTravellerText.setText(mMetadataSearch.getTraveller(this));
        } else {
            mChooseOptions.setVisibility(View.GONE);
            mChooseTravellerDetail.setVisibility(View.VISIBLE);
            initChildAgesAdapter();

            mAdultView.setEditTextValue(mMetadataSearch.getAdults());
            ChildrenModel childrenModel = mMetadataSearch.getChildren();
            // A null children model or a zero count leaves the stepper at 0 and the age list
            // empty.
            if (childrenModel != null && childrenModel.getChildren() > 0) {
                mChildrenView.setEditTextValue(childrenModel.getChildren());
                mCurrentChild = childrenModel.getChildren();
                // When a count is stored but no ages are, each child gets a row with age 1. For
                // example, 2 children with an empty age list add two rows.
                if (childrenModel.getChildren() > 0 && CollectionUtils.isEmpty(childrenModel.getAgeOfChild())) {
                    for (int i = 0; i < childrenModel.getChildren(); i++) {
                        addAgeOfChildView(1);
                    }
                } else {
                    // Otherwise one row is added per stored age, so the number of rows follows the
                    // age list, not the children count.
                    for (Integer age : childrenModel.getAgeOfChild()) {
                        addAgeOfChildView(age);
                    }
                }
                // Rows were added without per-item notifications, so the adapter is told once, in
                // a posted call.
                mChildAgesRecyclerView.post(() -> {
                    mChooseAgeAdapter.notifyDataSetChanged();
                });
            } else {
                mChildrenView.setEditTextValue(0);
            }
            // Adults may range from 2 to 32, with msg_min_adults as the text for the lower bound;
            // children may range from 0 to 12.
            mAdultView.setMin(2);
            mAdultView.setMax(32);
            mAdultView.setMinErrorMessage(getString(R.string.msg_min_adults));

            mChildrenView.setMin(0);
            mChildrenView.setMax(12);

            // Listeners are attached only after the initial values are set above, so those
            // setEditTextValue calls cannot reach this activity's onValueChanged.
            mAdultView.setValueChangeListener(this);
            mChildrenView.setValueChangeListener(this);
        }
    }

    private void initChildAgesAdapter() {
        mChooseAgeAdapter = new ChooseAgeOfChildCAdapter(this);
        mChildAgesRecyclerView.setAdapter(mChooseAgeAdapter);
        mChildAgesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 4 dp gap between age rows, converted to pixels for the device.
        mChildAgesRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(4, this)));
    }

    ////////
    //Actions
    public void onChooseDateClicked() {
        // Range picker capped at the trip length and prefilled with the current check-in and
        // check-out.
        final int dayLimit = getDateOfTravel();
        DatePickerOptions options = DatePickerOptions
                .builder()
                .setMaxDay(dayLimit)
                .setTitle(getString(R.string.choose_dates))
                .setTextFirstButton(getString(R.string.start_date))
                .setTextLastButton(getString(R.string.return_date))
                .setCalendarFirst(mMetadataSearch.getCheckIn());

        options.setMode(CalendarAdapter.ModeSelect.RANGE.setNoDays(dayLimit)).setCalendarLast(mMetadataSearch.getCheckOut());
        DatePickerActivity.open(this, options);
    }

    public void onChooseTravelerDetailClicked() {
        // Opens a nested traveller-mode screen on the current search; its result arrives as
        // RC_EDIT_TRAVEL_METADATA in onActivityResult.
        TravelMetadataActivity.open(this, mMetadataSearch);
    }

    public void onNextClicked() {
        // Only traveller mode reads the steppers. In options mode, mMetadataSearch already holds
        // any updates from the date picker and the nested screen.
        if (!isChooseOptions()) {
            ChildrenModel children = new ChildrenModel(mCurrentChild);
            if (children.getChildren() > 0) {
                List<Integer> ages = new ArrayList<>();
                //set children
                for (ChooseAgeOfChildCAdapter.Child child : mChooseAgeAdapter.getItems()) {
                    for (ItemModel item : child.getItems()) {
                        if (item.isChecked()) {
                            ages.add(Integer.parseInt(item.getName()));
                        }
                    }
                }
                children.setAgeOfChild(ages);
            }
            mMetadataSearch.setAdults(mAdultView.getValue());
            mMetadataSearch.setChildren(children);
        }
        // The decision rests on MetadataSearch.equals. When nothing changed, the caller gets
        // RESULT_CANCELED and no data.
        if (!mOldMetadataSearch.equals(mMetadataSearch)) {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_DATA_RESULT", mMetadataSearch);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onValueChanged(CustomPlusSubView view, int value) {
        // Only the children stepper is handled here; adult changes are read later, in
        // onNextClicked.
        int id = view.getId();
        switch (id) {
            case R.id.mTravelMetadataChildrenView:
                // Each step adds or removes one row at the end. Going from 2 to 3 adds an age-1
                // row, and the position is computed after the add, giving 3 - 1 = 2. Going from 3
                // to 2 takes position 2 before the removal, so the notification names the index
                // the row had.
                if (value > mCurrentChild) {
                    addAgeOfChildView(1);
                    final int position = mChooseAgeAdapter.getItemCount() - 1;
                    mChildAgesRecyclerView.post(() -> {
                        mChooseAgeAdapter.notifyItemInserted(position);
                    });
                } else if (value < mCurrentChild) {
                    final int position = mChooseAgeAdapter.getItemCount() - 1;
                    removeAgeOfChildView();
                    mChildAgesRecyclerView.post(() -> {
                        mChooseAgeAdapter.notifyItemRemoved(position);
                    });
                }
                // Recorded in every case, including an unchanged value.
                mCurrentChild = value;
                break;
            default:
                break;
        }
    }

    private void addAgeOfChildView(int age) {
        mChooseAgeAdapter.addChild(age);
    }

    private void removeAgeOfChildView() {
        mChooseAgeAdapter.removeChild();
    }

    /**
     * Shows the year only where needed. If the two dates fall in different years, both ends show
     * the year. If both fall in the current year, neither does. If they share a year other than
     * the current one, only the end shows it.
     */
    private String getDateTime() {
        Date in = mMetadataSearch.getCheckIn().getTime();
        Date out = mMetadataSearch.getCheckOut().getTime();
        String startDateFormat = "dd MMM";
        String startEndFormat = "dd MMM yyyy";
        if (DateTimeUtil.isCheckYearDifferent(in, out)) {
            startDateFormat = "dd MMM yyyy";
        } else {
            //check with current year
            Date current = new Date();
            if (!DateTimeUtil.isCheckYearDifferent(in, current) && !DateTimeUtil.isCheckYearDifferent(current, out)) {
                startEndFormat = "dd MMM";
            }
        }
        return String.format(Locale.getDefault(), "%s - %s", DateTimeUtil.convertDate(in, startDateFormat), DateTimeUtil.convertDate(out, startEndFormat));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled nested screen, leaves the search
        // as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // result of the date picker
                case DatePickerActivity.REQUEST_CODE:
                    List<CalendarModel> calendarList = (List<CalendarModel>) data.getSerializableExtra("REQUEST_RESULT");
                    // Only the first picked date is used. Check-out is recomputed as check-in plus
                    // the night count (getDateOfTravel() - 1), so 3 nights puts check-out 3 days
                    // after check-in. A null check-in leaves everything unchanged.
                    Calendar calendarIn = calendarList.get(0).getCalendar();
                    if (calendarIn != null) {
                        Calendar calendarOut = DateTimeUtil.getCalendarZeroTime(calendarIn);
                        calendarOut.add(Calendar.DATE, getDateOfTravel() - 1);
                        mMetadataSearch.setCheckIn(calendarIn);
                        mMetadataSearch.setCheckOut(calendarOut);
                        mChooseDateText.setText(getDateTime());
                    }
                    break;
                case RC_EDIT_TRAVEL_METADATA:
                    // Replaces the working search with the nested screen's result but leaves
                    // mOldMetadataSearch as it was, so onNextClicked compares the new values
                    // against the launch state.
                    mMetadataSearch = (MetadataSearch) data.getSerializableExtra("BUNDLE_DATA_RESULT");
                    mChooseTravellerText.setText(mMetadataSearch.getTraveller(this));
                    break;
            }
        }
    }
}
