/*
 * Shows a trip's bookings as tabs for hotels and for tickets and tours, in a view pager with a
 * sliding tab bar. The trip and an optional creation flag come from the intent. In creation mode a
 * next-step button pinned to the bottom opens CreationFinalTripPlanActivity. Activity results are
 * passed on to each tab's fragment, and add-item success or failure events from the bus go to the
 * hotel fragment on the main thread.
 */
package com.taltevan.app.activity.tripPlanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.CreationFinalTripPlanActivity;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.tripPlanner.PlanBookingHotelFragment;
import com.taltevan.app.fragments.tripPlanner.PlanBookingTicketAndTourFragment;
import com.taltevan.app.interfaces.IViewPagerListener;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.widget.SlidingTabLayout;
import com.taltevan.app.widget.THButton;

import java.util.ArrayList;
import java.util.List;

public class TripPlanBookingsActivity extends CommonLocationActivity {

    @InjectView(R.id.mBaseContentRL)
    RelativeLayout mBaseContentRL;
    @InjectView(R.id.mBaseViewPager)
    ViewPager mViewPager;
    @InjectView(R.id.mBaseTabLayout)
    SlidingTabLayout mTabLayout;
    private TripModel mTripModel;
    private List<Fragment> mListFragment;
    /**
     * Set from BUNDLE_BOOLEAN; it chooses the title and whether the next-step button is built.
     */
    private boolean isCreation;

    /**
     * This overload sets no BUNDLE_BOOLEAN, so initData reads false and the screen opens in plain
     * bookings mode.
     */
    public static void open(Activity activity, TripModel value) {
        Intent intent = new Intent(activity, TripPlanBookingsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", value);
        activity.startActivity(intent);
    }
    public static void open(Activity activity, TripModel value, boolean isCreation) {
        Intent intent = new Intent(activity, TripPlanBookingsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", value);
        intent.putExtra("BUNDLE_BOOLEAN", isCreation);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_view_pager);
        ButterKnife.inject(this);
        THEvents.getEventBus().register(this);
        // initData must run first because initViews reads isCreation and mTripModel.
        initData();
        initViews();
    }

    private void initData() {
        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        isCreation = getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    private void initViews() {
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        // Creation mode titles the screen as adding accommodation; otherwise it is the trip's
        // bookings.
        setTitle(isCreation? R.string.add_accommodation : R.string.trip_plan_bookings);
        if (isCreation) {
            THButton button = new THButton(this);
            // The button needs an id so the view pager's ABOVE rule further down can refer to it.
            button.setId(ViewCompat.generateViewId());
            button.setGravity(Gravity.CENTER);
            button.setText(R.string.next_step);
            // The pixel size is applied in px units, so it is not scaled a second time.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.button_size));
            button.setTextColor(ContextCompat.getColor(this, R.color.white_selector));
            button.setBackgroundResource(R.drawable.draw_button);
            int padding = (int)getResources().getDimension(R.dimen.padding_very_small);
            int height = (int)getResources().getDimension(R.dimen.button_height_medium);
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Negative margins push the button past the layout's padding, so with a padding of 8
            // px it reaches 8 px beyond each side.
            rParams.rightMargin = rParams.leftMargin = -padding;
            rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            button.setLayoutParams(rParams);
            mBaseContentRL.addView(button);

            // The pager's own layout params are reused so its rules from the layout stay, and
            // ABOVE ends the pager where the button starts.
            RelativeLayout.LayoutParams vParams = (RelativeLayout.LayoutParams)mViewPager.getLayoutParams();
            vParams.addRule(RelativeLayout.ABOVE, button.getId());
            mViewPager.setLayoutParams(vParams);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreationFinalTripPlanActivity.open(getActivity(), mTripModel);
                }
            });
        }

        mTabLayout.setCustomTabView(R.layout.tab_bar_trip_layout, R.id.mTabBarTextView);
        mTabLayout.setColorItemInvisible(
                ContextCompat.getColor(getActivity(), R.color.black_87));
        mTabLayout.setColorItemVisible(
                ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // Every tab gets the accent indicator colour and a transparent divider, whatever its
        // position.
        mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(getActivity(), R.color.colorAccent);
            }

            @Override
            public int getDividerColor(int position) {
                return Color.TRANSPARENT;
            }
        });
        mTabLayout.setMathParent(true);
        // The hotel fragment must stay at index 0, since both onEvent handlers cast get(0) to
        // PlanBookingHotelFragment.
        mListFragment = new ArrayList<>(2);
        mListFragment.add(PlanBookingHotelFragment.newInstance(mTripModel, true));
        mListFragment.add(PlanBookingTicketAndTourFragment.newInstance(mTripModel));
        // Subclasses add tabs here, before the adapter is built, so extra fragments are included
        // in it.
        addTabs(mListFragment, mTripModel);
        BaseListPagerAdapter mTabAdapter = new BaseListPagerAdapter(getSupportFragmentManager(),mListFragment, getTitles());
        mViewPager.setAdapter(mTabAdapter);
        // A limit of 3 keeps up to three pages on each side alive, so with the two tabs here no
        // fragment is torn down while paging.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setViewPager(mViewPager);
        // The listener is empty, so selecting a page causes no extra work.
        mTabLayout.setOnPageChangeListener(new IViewPagerListener() {
            @Override
            public void onViewPagerSelected(int position) {
            }
        });
    }

    /** Hosts further tabs after the hotels and tours; their titles follow in getTitles. */
    protected void addTabs(List<Fragment> fragments, TripModel trip) {
    }

    protected String[] getTitles() {
        // The titles follow the order of the fragments, hotels first, then tours.
        return new String[]{
                getString(R.string.hotels),
                getString(R.string.tours)
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is null until initViews builds it; until then nothing is passed on.
        if (mListFragment != null) {
            for (Fragment ff : mListFragment) {
                if (ff != null) {
                    // Each fragment gets every result and decides for itself whether the request
                    // code is its own.
                    ff.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    public void onEvent(final THEvent.OnAddItemSuccess event) {
        // Posting to the pager's queue runs the call on the main thread after any pending work in
        // that queue.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                ((PlanBookingHotelFragment)mListFragment.get(0)).addHotelSuccessful(event);
            }
        });

    }

    public void onEvent(final THEvent.OnAddItemFailed event) {
        // Failure follows the same path as success, also to the hotel fragment at index 0.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                ((PlanBookingHotelFragment)mListFragment.get(0)).addHotelFailed(event);
            }
        });

    }
}
