/*
 * Lets the user choose attractions or tours at a trip's destination and add one to a day of the
 * trip plan. openForResult packs the trip, search metadata and an addable flag into the intent,
 * and onCreate reads them back, registers for bus events and builds a two-tab pager. When
 * onAddToTripPlan is called, it shows a day picker. Picking a day posts OnAddItemForTripPlan on
 * the event bus. The outcome returns as an OnAddItemSuccess or OnAddItemFailed event handled here,
 * which dismisses the progress dialog shown at the pick.
 */
package com.taltevan.app.activity.tripPlanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.PickTripDayDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.tripPlanner.overview.PlanAddAttractionFragment;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.widget.SegmentedView;

import java.util.ArrayList;
import java.util.List;

public class PlanOverviewAddAttractionActivity extends CommonActivity {

    /**
     * Request code passed to startActivityForResult, so the opening activity can tell this result
     * apart.
     */
    public static final int RC_ADD_ATTRACTION = 12;

    Toolbar toolbar;

    ViewPager mViewPager;

    SegmentedView mTabSegmentedView;

    private TripModel mTripModel;
    private PlaceDataDto mPlaceDetails;
    private PickTripDayDialog mPickTripDayDialog;
    private PlaceDataDto mPendingPlace;

    /**
     * The three extra keys must match those read in onCreate and isAddable. metadataSearch must
     * not be null, because onCreate calls getDestination on it straight away.
     */
    public static void openForResult(Activity activity, TripModel tp, boolean isAddable, MetadataSearch metadataSearch) {
        Intent i = new Intent(activity, PlanOverviewAddAttractionActivity.class);
        i.putExtra("BUNDLE_OBJECT", tp);
        i.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        i.putExtra("BUNDLE_BOOLEAN", isAddable);
        activity.startActivityForResult(i, RC_ADD_ATTRACTION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_add_attractions);
        ButterKnife.inject(this);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.tab_overview_attractions_tours);

        // Registering lets the bus deliver the two onEvent handlers below. onDestroy unregisters
        // so that a finished activity stops receiving events.
        THEvents.getEventBus().register(this);

        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        final MetadataSearch metadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        mPlaceDetails = metadataSearch.getDestination();
        initViews();
    }

    private void initViews() {
        // Tab order must match fragment order. Position 0 holds the attractions fragment (false)
        // and position 1 the tours fragment (true), so a segment position can be passed straight
        // to the pager.
        String[] tabTitles = new String[] { getString(R.string.tab_attractions) , getString(R.string.tab_tour_activities) };
        mTabSegmentedView.initData(tabTitles);
        mTabSegmentedView.setPageChangeListener(new SegmentedView.OnListener() {
            @Override
            public void onPageChanged(int position) {
                mViewPager.setCurrentItem(position, true);
            }
        });
        List<Fragment> listFragments = new ArrayList<Fragment>(2);
        listFragments.add(PlanAddAttractionFragment.newInstance(mPlaceDetails, false));
        listFragments.add(PlanAddAttractionFragment.newInstance(mPlaceDetails, true));
        BaseListPagerAdapter mPagerAdapter = new BaseListPagerAdapter(getSupportFragmentManager(), listFragments, tabTitles);
        mViewPager.setAdapter(mPagerAdapter);
    }

    public boolean isAddable() {
        // Reads the flag set by openForResult and falls back to false when the extra is missing.
        return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    public void onAddToTripPlan(final PlaceDataDto place) {
        String label = "TripPlanTab_AddMoreItem_ClickItem_Article_" + getString(R.string.cho_o);
        TrackingManager.INSTANCE.trackEvent("TripPlanTab", label);
        // The picker's listener is created once and reads this field when a day is picked. Storing
        // the latest place here makes a reused dialog add the current place, not the place from
        // the first call.
        mPendingPlace = place;
        // The dialog is built on the first call and reused afterwards. A reused dialog gets
        // mTripModel again first, because a successful add may have replaced that trip.
        if (mPickTripDayDialog == null) {
            mPickTripDayDialog = PickTripDayDialog.createAndShow(this, mTripModel, new PickTripDayDialog.PickTripDayDialogListener() {
                @Override
                public void onPickTripDay(int tripDayIndex) {
                    // The progress dialog opened here stays up until one of the onEvent handlers
                    // dismisses it.
                    CommonDialog.showProgressDialog(getActivity(), getString(R.string.adding));
                    THEvent.OnAddItemForTripPlan event = new THEvent.OnAddItemForTripPlan();
                    event.setResult(mPendingPlace);
                    event.tripDayIndex = tripDayIndex;
                    THEvents.getEventBus().post(event);
                }
            });
        } else {
            mPickTripDayDialog.setTripModel(mTripModel);
            mPickTripDayDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    public void onEvent(THEvent.OnAddItemSuccess event) {
        try {
            // Keeps the trip returned with the event, so the next call to onAddToTripPlan passes
            // the updated trip to the picker.
            mTripModel = event.mTripPlan;
            PlaceDataDto p = event.getResult();
            String nameNearbyPlace;
            String tripDayName;
            // The first format argument is the place's name, or the free-time text when the event
            // carries no place. The second is the picked day's name, except for hotels, which use
            // the trip-plan label.
            if (p != null) {
                if (p.getArticleType() == ArticleType.ArticleTypeHotel) {
                    nameNearbyPlace = getString(R.string.trip_plan);
                } else {
                    nameNearbyPlace = event.mTripPlan.getFirstPlanRoute().getTripDays().get(event.mTripDayIndex).generalName(this, event.mTripDayIndex);
                }
                tripDayName = p.name;
            } else {
                tripDayName = getString(R.string.txt_free_time);
                nameNearbyPlace = event.mTripPlan.getFirstPlanRoute().getTripDays().get(event.mTripDayIndex).getName();
            }
            mPickTripDayDialog.showToast(getString(R.string.successfully_added_format, tripDayName, nameNearbyPlace));
            mPickTripDayDialog.onSuccessAddItem(mTripModel);
            CommonDialog.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            CommonDialog.dismissProgressDialog();
        }
    }

    public void onEvent(THEvent.OnAddItemFailed event) {
        CommonDialog.dismissProgressDialog();
        // Shows the failure text in an alert with an empty title, and leaves mTripModel unchanged.
        CommonDialog.showAlertDialog(getActivity(), "", event.getResult());
    }

}
