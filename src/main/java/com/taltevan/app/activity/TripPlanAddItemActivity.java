package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.TripPlanAddItemFragment;
import com.taltevan.app.fragments.TripPlanAddItemHotelFragment;
import com.taltevan.app.fragments.TripPlanAddItemInFavoriteFragment;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of places to add to a trip day: things to do, restaurants, hotels and favourites of the
 * destination, or the items near one stop of the plan. With "multiple" the screen stays open and
 * every add is posted as OnAddItemForTripPlan, whose outcome comes back as OnAddItemSuccess or
 * OnAddItemFailed; otherwise the first pick is returned to the caller (request code 1).
 */
public class TripPlanAddItemActivity extends CommonLocationActivity {

    private TripModel mTripModel;
    private List<Fragment> mFragments;

    public static void open(Activity activity, TripModel tripModel, int destinationId, int dayIdx, boolean multiple) {
        Intent intent = new Intent(activity, TripPlanAddItemActivity.class);
        intent.putExtra("BUNDLE_OBJECT", tripModel);
        intent.putExtra("BUNDLE_OBJ_ID", destinationId);
        intent.putExtra("BUNDLE_INDEX", dayIdx);
        intent.putExtra("BUNDLE_BOOLEAN", multiple);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Items near the stop itemId; a negative day index leaves the day to the caller.
     */
    public static void openItemsNearby(Activity activity, TripModel tripModel, int itemId, int dayIdx, int itemIdx,
                                       boolean multiple) {
        Intent intent = new Intent(activity, TripPlanAddItemActivity.class);
        intent.putExtra("BUNDLE_OBJECT", tripModel);
        intent.putExtra("BUNDLE_OBJ_ID", itemId);
        if (dayIdx >= 0) {
            intent.putExtra("BUNDLE_INDEX", dayIdx);
        }
        intent.putExtra("BUNDLE_INDEX_2nd", itemIdx);
        intent.putExtra("BUNDLE_BOOLEAN", multiple);
        intent.putExtra("BUNDLE_NEARBY", true);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_plan_add_item);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(isNearby() ? R.string.nearby : R.string.add_places_to_day);
        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        THEvents.getEventBus().register(this);

        mFragments = new ArrayList<>();
        mFragments.add(TripPlanAddItemFragment.newInstance(ArticleType.ArticleTypeThingsToDo));
        mFragments.add(TripPlanAddItemFragment.newInstance(ArticleType.ArticleTypeRestaurant));
        mFragments.add(TripPlanAddItemHotelFragment.newInstance());
        String[] titles;
        if (isNearby()) {
            titles = new String[]{getString(Common.getNameType(ArticleType.ArticleTypeThingsToDo.getType())),
                    getString(Common.getNameType(ArticleType.ArticleTypeRestaurant.getType())),
                    getString(Common.getNameType(ArticleType.ArticleTypeHotel.getType()))};
        } else {
            mFragments.add(TripPlanAddItemInFavoriteFragment.newInstance());
            titles = new String[]{getString(Common.getNameType(ArticleType.ArticleTypeThingsToDo.getType())),
                    getString(Common.getNameType(ArticleType.ArticleTypeRestaurant.getType())),
                    getString(Common.getNameType(ArticleType.ArticleTypeHotel.getType())),
                    getString(R.string.tab_favorite)};
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(new BaseListPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        ((SlidingTabLayout) findViewById(R.id.sliding_tabs)).setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    public TripModel getTripModel() {
        return mTripModel;
    }

    /** Items can be added only to a plan that has days. */
    public boolean canAdd() {
        return mTripModel != null && mTripModel.getFirstPlanRoute() != null
                && mTripModel.getFirstPlanRoute().hasTripDays();
    }

    public boolean isNearby() {
        return getIntent().getBooleanExtra("BUNDLE_NEARBY", false);
    }

    public boolean isAddMultiple() {
        return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    /** The slot after which new items go; -1 for the end of the day. */
    public int getTripDayItemIndex() {
        return getIntent().getIntExtra("BUNDLE_INDEX_2nd", -1);
    }

    public PlaceDataDto getDestination() {
        return mTripModel == null || mTripModel.getFirstPlanRoute() == null ? null
                : mTripModel.getFirstPlanRoute().getDestination();
    }

    /**
     * The filter screen is started by the fragments through this activity, so its result is handed
     * on to every tab; each tab checks the request code itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : mFragments) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final THEvent.OnAddItemSuccess event) {
        runOnUiThread(() -> {
            if (event.mTripPlan != null) {
                mTripModel = event.mTripPlan;
            }
            for (Fragment fragment : mFragments) {
                if (fragment.isAdded()) {
                    ((TripPlanAddItemFragment) fragment).onResultAddSuccess(event.mTripDayIndex, event.getResult());
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public void onEvent(final THEvent.OnAddItemFailed event) {
        runOnUiThread(() -> {
            CommonDialog.dismissProgressDialog();
            CommonDialog.showAlertDialog(getActivity(), "", event.getResult());
        });
    }
}
