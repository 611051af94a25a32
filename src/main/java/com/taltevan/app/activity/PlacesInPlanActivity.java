/*
 * Shows the entries of one day of a trip's first plan route as a list, taking the trip and the day
 * index from the launching intent. open packs both into a bundle, and onCreate reads them back to
 * pick the day, build the adapter and link item taps to an article screen. The menu opens the map,
 * a notes dialog or the day editor for the current day. The activity is on the event bus from
 * onCreate to onDestroy, and onEvent swaps in an updated trip that still holds the same day, or
 * else posts a refresh event.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.TripDayItemAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.AddNotesDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemTopBottomDecoration;
import com.taltevan.app.utils.Utils;

/**
 * Info: Hiển thị chi tiết plan
 * <p>
 */
public class PlacesInPlanActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {


    @InjectView(R.id.mActivityBaseSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.mActivityBaseRecyclerView)
    RecyclerView mRecyclerView;

    private TripModel mTripModel;
    private TripDayItemAdapter mAdapter;
    private PlanRouteModel mPlanRoute;
    private TripDayModel mTripDayModel;

    public static void open(FragmentActivity mActivity, TripModel tripModel, int index) {
        final Bundle bundle = new Bundle();
        // The keys BUNDLE_OBJECT and BUNDLE_INDEX must match the ones read in onCreate and
        // onOptionsItemSelected.
        bundle.putSerializable("BUNDLE_OBJECT", tripModel);
        bundle.putInt("BUNDLE_INDEX", index);
        final Intent intent = new Intent(mActivity, PlacesInPlanActivity.class);
        Utils.startActivity(mActivity, intent, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        ButterKnife.inject(this);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.create_trip_plan);
        // This registration is what delivers OnTripChanged to onEvent, and it is undone in
        // onDestroy.
        THEvents.getEventBus().register(this);

        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        // Defaults to day 0 when the intent carries no index.
        int dayIndex = getIntent().getIntExtra("BUNDLE_INDEX", 0);


        // mTripDayModel is set only when the trip has a first plan route with at least one day,
        // and the title then becomes that day's name.
        if (mTripModel.getFirstPlanRoute() != null) {

            mPlanRoute = mTripModel.getFirstPlanRoute();
            if (mPlanRoute.getTripDays() != null && !mPlanRoute.getTripDays().isEmpty()) {
                // dayIndex must lie within the day list; for a route with 3 days, an index of 3
                // makes get throw IndexOutOfBoundsException.
                mTripDayModel = mPlanRoute.getTripDays().get(dayIndex);
                setTitle(mTripDayModel.getName());

            }
        }

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is switched off, so the swipe gesture never calls onRefresh.
        mSwipeRefreshLayout.setEnabled(false);
        // The adapter gets the whole trip and the day index rather than a list of items, and
        // onEvent later gives it the updated trip through setTripModel.
        mAdapter = new TripDayItemAdapter(
                this,
                mTripModel, dayIndex);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new PaddingItemTopBottomDecoration(DeviceDimensionsHelper.convertDpToPixel(4, this)));

        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        TripDayItemModel selected = mAdapter.getItem(position);
                        // Taps on free-time entries are ignored; any other entry opens its place's
                        // article together with the trip's start and end values.
                        if (!selected.isFreeTime()) {
                            PlaceDataDto mPlaceDataDto = selected.getItem();
                            DetailArticleActivity.launchFromTripPlan(PlacesInPlanActivity.this, mPlaceDataDto, mTripModel.getStartAt(), mTripModel.getEndAt());
                        }
                    }
                });

    }

    @Override
    public void onRefresh() {
        // Reloads the adapter from the current day's item list.
        mAdapter.setItems(mTripDayModel.getTripDaysItems());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no trip, or with a plan-suggestion trip, no menu is inflated; both branches return
        // the superclass result.
        if (mTripModel == null || mTripModel.isPlanSuggestionType()) {
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_trip_plan_in_day, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_map) {

            // The day's position is looked up again in the current trip's first route, so it stays
            // correct after onEvent has swapped in a new trip and day.
            TripMapActivity.open(this, mTripModel, mTripModel.getFirstPlanRoute().getTripDays().indexOf(mTripDayModel));

            return true;
        } else if (item.getItemId() == R.id.action_notes) {
            // The dialog is opened in view mode when the trip is not editable, and shows the
            // current day's name as its title.
            AddNotesDialog.view(getActivity(), mTripModel).title(mTripDayModel.getName()).tripDay(mTripDayModel).modeView(!mTripModel.isCanEdit()).type(0).show();

            return true;
        } else if (item.getItemId() == R.id.action_edit_trip) {
            // Uses the index from the launching intent rather than looking up mTripDayModel.
            int index = getIntent().getIntExtra("BUNDLE_INDEX", 0);
            CustomizeTripDayActivity.openModeEdit(this, mTripModel, index);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    /**
     * Looks for a day with the same id in the changed trip's first route; on a match, the day,
     * trip and adapter are updated and the method returns early. Example: if the new trip has days
     * A and B and B has the current id, B replaces mTripDayModel and nothing is posted. If no day
     * matches, or the lookup throws, for example because the route is missing, an OnTripRefresh
     * event is posted instead.
     */
    public void onEvent(THEvent.OnTripChanged event) {
        try {
            for (TripDayModel tripDayModel : event.getResult().getFirstPlanRoute().getTripDays()) {
                if (tripDayModel.getId() == mTripDayModel.getId()) {
                    mTripDayModel = tripDayModel;
                    mTripModel = event.getResult();
                    mAdapter.setTripModel(mTripModel);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        THEvents.getEventBus().post(new THEvent.OnTripRefresh());
    }
}
