/*
 * Hosts the trip-plan screen: a view pager of TripsFragment pages, a place search overlay, and
 * buttons that start trip creation. The argument flag picks one layout: a single page of trip type
 * 0, or three pages of types 1 to 3 driven by a segmented control. Event-bus events only set the
 * need-update flag, and onResume then returns to the remembered tab and refreshes every page.
 * Search text goes through getPlacesSearch into the search view's adapter, and later pages are
 * fetched with the adapter's next_page. Each page reports scrolling back through onScroll, which
 * shows or hides the floating create button.
 */
package com.taltevan.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.CreationTripActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.adapter.SearchNewAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.IViewPagerListener;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.widget.SegmentedView;
import com.taltevan.app.widget.SlidingTabLayout;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THSearchView;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

public class TabTripsFragment extends GFragment implements View.OnClickListener, TripsFragment.OnScrollListener {
    private SegmentedView mTripTabSegmentedView;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private List<Fragment> mfragmentList;
    private THButton btnRecommendCreatePlan;
    private FloatingActionButton btnCreatePlan;
    private View mTripDividerShadowView;
    CommonActivity mActivity;
    public THSearchView mSearchView;
    public THTextView toolbarTitle;
    private ImageButton btnSearch;
    private ImageButton btnAdd;
    /**
     * Index of the selected pager page. Page selection updates it, a created trip sets it to 1,
     * and onResume moves the pager back to it when an update is pending.
     */
    private int mCurrentTab = 0;
    /**
     * Read from the arguments in onCreate. True gives one "all" page with a light toolbar, and
     * false gives the three-tab layout with the login prompt.
     */
    private boolean onlyShowAllTripPlans;
    public View mTripCreateTripPlanNoLogin;

    /**
     * Stores the flag under BUNDLE_BOOLEAN so it is kept if the fragment is recreated, and
     * onCreate reads it back with the same key.
     */
    public static TabTripsFragment newInstance(boolean onlyShowAllTripPlans) {
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_BOOLEAN", onlyShowAllTripPlans);
        TabTripsFragment fragment = new TabTripsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a CommonActivity, and initToolbar later uses it to
        // apply the light toolbar theme.
        mActivity = (CommonActivity) getActivity();
        // Without arguments the flag keeps its default of false, which selects the three-tab
        // layout.
        if (getArguments() != null) {
            onlyShowAllTripPlans = getArguments().getBoolean("BUNDLE_BOOLEAN");
        }
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so the onEvent handlers below receive
        // events between those two points.
        THEvents.getEventBus().register(this);
        initViews(view);
    }

    private void initViews(View view) {
        initToolbar();
        mTripDividerShadowView = view.findViewById(R.id.mTripDividerShadowView);
        mViewPager = view.findViewById(R.id.mTripViewPager);
        mTripTabSegmentedView = view.findViewById(R.id.mTripTabSegmentedView);
        mTabLayout = view.findViewById(R.id.mTripTabLayout);
        btnSearch = view.findViewById(R.id.trips_search);
        btnAdd = view.findViewById(R.id.trips_add);
        mSearchView = view.findViewById(R.id.mTripSearchView);
        btnCreatePlan = view.findViewById(R.id.mTripCreateTripPlan);
        btnRecommendCreatePlan = view.findViewById(R.id.mTripViewRecommendCreateTripPlanBtn);
        mTripCreateTripPlanNoLogin = view.findViewById(R.id.mTripCreateTripPlanNoLogin);
        // Pager and search setup run after all the lookups because they use mViewPager,
        // mTripTabSegmentedView, mTripDividerShadowView and mSearchView.
        initViewPager();
        initSearchView();
        // All four buttons share onClick, which tells them apart by reference.
        btnSearch.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnCreatePlan.setOnClickListener(this);
        btnRecommendCreatePlan.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbarTitle = ((THTextView) getView().findViewById(R.id.main_toolbar_title));
        // In three-tab mode only the title text changes. In all-plans mode the title is left as it
        // is and the toolbar gets the host's light theme instead.
        if (!onlyShowAllTripPlans)
            toolbarTitle.setText(R.string.my_trips);
        else {
            Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
            mActivity.initToolBarThemeLight(toolbar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates flagged by events are applied here: the flag is cleared first, then the pager
        // returns to mCurrentTab and each page reloads.
        if (isNeedUpdate()) {
            setNeedUpdate(false);
            mViewPager.setCurrentItem(mCurrentTab);
            // Every list entry is made by createFragment, so the cast to TripsFragment holds.
            for (Fragment mfragment : mfragmentList) {
                ((TripsFragment) mfragment).onRefresh();
            }
        }
        // Recent searches are reloaded only when the search overlay is still open on return.
        if (mSearchView.isSearchOpen())
            mSearchView.loadRecentSearch();

        // The login prompt shows only in three-tab mode and only while logged out. It is checked
        // again on each resume because the login state can change while the screen is away.
        if (!onlyShowAllTripPlans)
            mTripCreateTripPlanNoLogin.setVisibility(Common.isLogin() ? View.GONE : View.VISIBLE);
    }

    private void initViewPager() {
        // All-plans mode uses one page of trip type 0, titled "all", placed below the toolbar
        // container at wrap-content height, with no divider shadow.
        if (onlyShowAllTripPlans) {
            mfragmentList = new ArrayList<Fragment>(1);
            mfragmentList.add(createFragment(0));

            BaseListPagerAdapter adapter = new BaseListPagerAdapter(getChildFragmentManager(), mfragmentList, new String[]{getString(R.string.tab_all)});
            mViewPager.setAdapter(adapter);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, R.id.toolbarContainer);
            mViewPager.setLayoutParams(lp);
            mTripDividerShadowView.setVisibility(View.GONE);
        } else {
            // Three-tab mode creates pages for trip types 1, 2 and 3 in that order, matching the
            // upcoming, ongoing and completed labels of the segmented view.
            mfragmentList = new ArrayList<>(3);
            mfragmentList.add(createFragment(1));
            mfragmentList.add(createFragment(2));
            mfragmentList.add(createFragment(3));
            mTripTabSegmentedView.setVisibility(View.VISIBLE);
            mTripTabSegmentedView.initData(new String[]{getString(R.string.tab_upcoming), getString(R.string.tab_ongoing), getString(R.string.tab_completed)});
            // Segment taps move the pager with a smooth scroll, and pager selection moves the
            // segment back, so the two stay in step.
            mTripTabSegmentedView.setPageChangeListener(new SegmentedView.OnListener() {
                @Override
                public void onPageChanged(int position) {
                    mViewPager.setCurrentItem(position, true);
                }
            });

            // Titles are blank because the segmented view shows the labels.
            BaseListPagerAdapter adapter = new BaseListPagerAdapter(getChildFragmentManager(), mfragmentList, new String[]{"", "", ""});
            mViewPager.setPadding(0, 0, 0, 0);
            mViewPager.setAdapter(adapter);
            mViewPager.addOnPageChangeListener(new IViewPagerListener() {
                @Override
                public void onViewPagerSelected(int position) {
                    mCurrentTab = position;
                    // Updates the create button to match the newly selected page.
                    checkShowNoTripPlan();
                    // Position 1 gives MyTripPress, while positions 0 and 2 both end up with
                    // GroupPress, through the default value and through case 2.
                    String trackingLabel = "TripPlanTab_GroupPress";
                    switch (position) {
                        case 1:
                            trackingLabel = "TripPlanTab_MyTripPress";
                            break;
                        case 2:
                            trackingLabel = "TripPlanTab_GroupPress";
                            break;
                    }
                    TrackingManager.INSTANCE.trackEvent("TripPlanTab", trackingLabel);
                    mTripTabSegmentedView.setCurrentItem(position);
                }
            });
            // Logged once while the pager is set up, apart from the events sent on later page
            // selections.
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_AllTripPress");
        }
    }

    /**
     * Every page gets this fragment as its scroll listener, so onScroll can drive the create
     * button.
     */
    private TripsFragment createFragment(int tripType) {
        TripsFragment frg = TripsFragment.newInstance(tripType);
        frg.setScrollListener(this);
        return frg;
    }

    private void initSearchView() {
        mSearchView.initSearch((CommonLocationActivity)getActivity());
        mSearchView.setHint(getString(R.string.search_hint));
        mSearchView.setOnQueryTextListener(new THSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is consumed without any action, because results already come from text
                // changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change starts a first-page search, and getPlacesSearch ignores empty
                // text.
                getPlacesSearch(null, newText);
                return true;
            }
        });
        mSearchView.setOnSearchViewListener(new THSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
        mSearchView.setLoadMoreListener(new InfiniteScrollListener(5) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                // Passes next_page with a null key, so getPlacesSearch appends the results to the
                // current list.
                if (mSearchView.getAdapter().hasLoadMore())
                    getPlacesSearch(mSearchView.getAdapter().getPagination().next_page, null);
            }
        });

        mSearchView.setItemClickListener(new THSearchView.ItemClickListener() {
            @Override
            public void onItemClick(final PlaceDataDto dto) {
                // Opens the trip search for the tapped place, passing the place and its name.
                NavigateActivity.pushSearchTrip(getActivity(), dto, dto.name);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Buttons are compared by reference, and all three create buttons open trip creation in
        // the same way.
        if (v == btnSearch) {
            mSearchView.showSearch();
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_SearchPress");
        } else if (v == btnAdd || v == btnCreatePlan || v == btnRecommendCreatePlan) {
            CreationTripActivity.openForResult(getActivity());
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_AddPress");
        }
    }

    /**
     * A null or empty nextPage means a fresh search for searchKey. A non-empty one fetches the
     * following page, and the key is passed through as given, which is null when called from
     * loadMore.
     */
    public void getPlacesSearch(final String nextPage, String searchKey) {
        // There is nothing to request when both are empty, for example after the text is cleared.
        if (TextUtils.isEmpty(nextPage) && TextUtils.isEmpty(searchKey)) {
            return;
        }
        final String[] onlys = Common.ApiKey.SEARCH_ONLYS;

        // Only first-page searches show and hide the loading indicator, so the list stays visible
        // while later pages load.
        if (TextUtils.isEmpty(nextPage))
            mSearchView.getIndicatorView().showIndicator();

        // Requests 20 results per page, limited by the SEARCH_ONLYS keys.
        ApiWrapper.searchPlace(getActivity(), searchKey, "20", nextPage, onlys,
                new IApiCallback<SearchResultModel>() {
                    @Override
                    public void onCompleted() {
                        if (TextUtils.isEmpty(nextPage))
                            mSearchView.getIndicatorView().hideIndicator();
                    }

                    @Override
                    public void onSuccess(SearchResultModel result) {
                        SearchNewAdapter mAdapter = mSearchView.getAdapter();
                        // On an empty response the pagination is cleared. For a first page the
                        // items are cleared and the empty flag is set.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            if (TextUtils.isEmpty(nextPage)) {
                                mAdapter.setItems(new ArrayList<PlaceDataDto>());
                                mSearchView.setSearchEmpty(true);
                            }
                            mAdapter.setPagination(null);
                            mAdapter.notifyDataSetChanged();
                            return;
                        }

                        // For example, a first page of 20 items replaces the list, while a later
                        // page appends its items. In both cases the new pagination replaces the
                        // old one.
                        mSearchView.setSearchEmpty(false);
                        if (!TextUtils.isEmpty(nextPage))
                            mAdapter.getItems().addAll(result.getData());
                        else
                            mAdapter.setItems(result.getData());
                        mAdapter.setPagination(result.getPagination());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(CommonErrorModel errorModel) {
                        // Failures only show a toast, and the current results stay as they are.
                        CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login started with TRIP_REQUEST_LOGIN, trip creation opens directly.
        if (requestCode == MainActivity.TRIP_REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            CreationTripActivity.openForResult(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    //Listen Event to update list
    public void onEvent(THEvent.OnTripCreated event) {
        // A new trip sets the remembered tab to index 1, the ongoing page in three-tab mode, and
        // then flags the refresh that onResume applies.
        mCurrentTab = 1;
        setNeedUpdate(true);
    }

    /**
     * These events only mark the lists as stale, and the reload happens on the next onResume.
     */
    public void onEvent(THEvent.OnTripRefresh event) {
        setNeedUpdate(true);
    }

    public void onEvent(THEvent.OnCurrencyChanged event) {
        setNeedUpdate(true);
    }

    public void onEvent(THEvent.OnTripDelete event) {
        setNeedUpdate(true);
    }

    public void onEvent(THEvent.OnUserLoggedOut event) {
        setNeedUpdate(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tab_trips;
    }

    @Override
    public void onScroll(boolean isTop) {
        // At the top with the button visible, the button is hidden. Otherwise its visibility
        // follows whether the current page has trip plans.
        if (isTop && btnCreatePlan.getVisibility() == View.VISIBLE) {
            btnCreatePlan.hide();
        } else {
            checkShowNoTripPlan();
        }
    }

    private void checkShowNoTripPlan() {
        // Reads the current page through the adapter and hides the button when that page reports
        // no trip plans.
        if (((TripsFragment) ((BaseListPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem())).isNotTripPlan()) {
            btnCreatePlan.hide();
        } else
            btnCreatePlan.show();
    }
}
