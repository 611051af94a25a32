/*
 * Runs the home discovery screen: a collections list in a child container, plus a search overlay
 * that queries places page by page and sends a chosen result to a detail, nearby or partner
 * screen. initView registers for bus events, attaches the collections fragment, binds the views
 * and then wires the search listeners, so both views exist before any listener uses them. A
 * needUpdate flag, set by a result click or a currency change, makes the next onResume reload
 * recent searches and refresh the collections. Each search remembers its query text, so late
 * responses for older text are dropped.
 */
package com.taltevan.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.NearbyDiscoverActivity;
import com.taltevan.app.activity.ReDirectPartnerActivity;
import com.taltevan.app.activity.RequestPermissionActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.activity.SeeAllDiVuiActivity;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.flights.FlightsActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.SearchPlaceView;
import com.taltevan.app.widget.THSearchView;

import java.util.concurrent.TimeUnit;

public class HomeDiscoverFragment extends GFragment implements SearchPlaceView.OnSearchPlaceListener,
        View.OnClickListener, CollectionsFragment.OnFragmentInteractionListener {

    /**
     * Bound in initViews and used by every search callback, so any call that touches it needs
     * initView to have run.
     */
    public THSearchView mTHSearchView;
    /**
     * Created in addCollectionsFragment; the search close listener and onResume both call into it.
     */
    public CollectionsFragment mCollectionsFragment;
    private RelativeLayout mToolbar;
    private View mFakeStatusBar;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_discover;
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroy; while registered, currency-change events reach
        // onEvent below.
        THEvents.getEventBus().register(this);
        addCollectionsFragment();
        initViews(view);
        // Must follow initViews, because it calls methods on mTHSearchView, which initViews looks
        // up.
        initTHSearchView();
    }

    private void addCollectionsFragment() {
        mCollectionsFragment = CollectionsFragment.newInstance();
        mCollectionsFragment.setSearchPlaceListener(this);
        mCollectionsFragment.setListener(this);
        // Puts the collections list into the mHomeFragment container without a back stack entry,
        // so pressing back does not remove it.
        Utils.toFragmentWithoutBackstack(getActivity(), mCollectionsFragment, R.id.mHomeFragment);
    }

    private void initTHSearchView() {

        // The cast needs the host activity to be a CommonLocationActivity; any other host throws
        // ClassCastException here and in handleNearByClicked.
        mTHSearchView.initSearch((CommonLocationActivity) getActivity());

        mTHSearchView.setShowNearBy(true);
        mTHSearchView.setShowNearestPlace(true);

        mTHSearchView.setOnSearchViewListener(new THSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Opening the overlay turns the toolbar and fake status bar white through
                // onFragmentInteraction(false).
                onFragmentInteraction(false);
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the overlay scrolls the collections list back to its first item, then
                // makes the toolbar transparent again.
                mCollectionsFragment.scrollToPosition(0);
                onFragmentInteraction(true);
            }
        });

        mTHSearchView.setItemClickListener(new THSearchView.ItemClickListener() {

            @Override
            public void onItemClick(PlaceDataDto data) {
                // The nearby entry starts the location flow instead of opening a detail screen.
                if (data.isNearby()) {
                    handleNearByClicked();
                } else {
                    // Marks the screen stale, so returning from the detail screen reloads recent
                    // searches and refreshes the collections in onResume.
                    setNeedUpdate(true);
                    TrackingManager.INSTANCE.trackEvent("LeftMenu", "Search_FromHome_PlacePress");

                    // isEmpty also covers null, so equals is only reached on a non-empty type;
                    // only the exact value "Item" opens an item detail, and anything else,
                    // including a missing type, opens a place detail.
                    if (!TextUtils.isEmpty(data.searchable_type) && data.searchable_type.equals("Item")) {
                        Common.goToDetailItem(getActivity(), data);
                    } else {
                        Common.goToDetailPlace(getActivity(), data);
                    }

                }
            }

        });

        mTHSearchView.setLoadMoreListener(new InfiniteScrollListener(5) {

            @Override
            public void loadMore(int page, int totalItemsCount) {
                // Asks for the next page only while the adapter reports more to load; the
                // next_page cursor becomes nextPage, which getPlacesSearch treats as a load-more
                // request.
                if (mTHSearchView.getAdapter().hasLoadMore()) {
                    getPlacesSearch(mTHSearchView.getAdapter().getPagination().next_page, null);
                }
            }
        });

        mTHSearchView.setOnQueryTextListener(new THSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard; the search already ran on each text change.
                Common.hide_keyboard(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every edit starts a new first-page search with trimmed text; returning false
                // leaves the event to the search view's own handling.
                getPlacesSearch(null, newText.trim());
                return false;
            }
        });

    }

    private void initViews(View view) {

        mFakeStatusBar = view.findViewById(R.id.mFakeStatusBar);
        mToolbar = view.findViewById(R.id.mToolbar);
        mTHSearchView = view.findViewById(R.id.mHomeSearchPlaces);

        View mHomeSearchItemView = mToolbar.findViewById(R.id.mHomeSearchItemView);
        // Tapping this toolbar item opens the separate item search through onClick.
        mHomeSearchItemView.setOnClickListener(this);

        initToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the reload, so the refresh runs once per stale period, not on
        // every resume.
        if (isNeedUpdate()) {
            setNeedUpdate(false);
            mTHSearchView.loadRecentSearch();
            mCollectionsFragment.onRefresh();
        }
    }

    private void initToolBar() {
        // clear the activity title
        getActivity().setTitle("");
    }

    @Override
    public void onSearchPlaceClicked(View parent) {
        // Called by the collections fragment through OnSearchPlaceListener; it opens the search
        // overlay.
        mTHSearchView.showSearch();
        TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_ChooseDestinationPress");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mHomeSearchItemView:
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchPress");
                NavigateActivity.pushSearchItems(getActivity());
                break;
            default:
                break;
        }
    }

    private void handleNearByClicked() {
        // Without fine-location permission the request screen opens and nothing else runs; the
        // nearby screen can open on a later tap.
        if (!Utils.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            RequestPermissionActivity.openRequestGPS(getActivity());
            return;
        }
        // If there is no fix and location services are off, the user is offered the system
        // location settings and no nearby screen opens.
        if (((CommonLocationActivity) getActivity()).getCurrentLocation() == null &&
                !Common.isLocationEnabled(getActivity())) {
            // no location and location services are off
            Common.dialogConfirmYesNo(getActivity(),
                    getString(R.string.title_enable_gps),
                    getString(R.string.msg_enable_gps),
                    getString(R.string.yes),
                    getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // direct to enable gps
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opens the system location settings screen; the "no" button has a
                            // null listener, so it only dismisses the dialog.
                            startActivity(intent);
                        }
                    }
                    , null);
        } else if (((CommonLocationActivity) getActivity()).getCurrentLocation() == null &&
                Common.isLocationEnabled(getActivity())) {
            ((CommonLocationActivity) getActivity()).getLocation();
            // getLocation may fill the current location at once; this re-check opens the nearby
            // screen only if it did, and shows the settings dialog otherwise.
            if (((CommonLocationActivity) getActivity()).getCurrentLocation() == null) {
                Common.dialogConfirmYesNo(getActivity(),
                        getString(R.string.title_enable_gps),
                        getString(R.string.msg_enable_gps),
                        getString(R.string.yes),
                        getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // direct to enable gps
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        }
                        , null);
            } else {
                // 101 is passed on as given to NearbyDiscoverActivity.open.
                NearbyDiscoverActivity.open(getActivity(), ((CommonLocationActivity) getActivity()).getCurrentLocation(),
                        101);
            }
        } else {
            // Reached when a current location already exists, whatever the location-services
            // state.
            NearbyDiscoverActivity.open(getActivity(), ((CommonLocationActivity) getActivity()).getCurrentLocation(),
                    101);
        }
    }

    /**
     * An empty or null nextPage means a new query for text; otherwise it fetches the next page of
     * the query already held in searchText, and text is then null.
     */
    public void getPlacesSearch(final String nextPage, final String text) {

        final THSearchView THSearchView = mTHSearchView;

        if (TextUtils.isEmpty(nextPage)) {
            // Only new queries replace the stored text and show the spinner; load-more keeps both
            // as they are.
            THSearchView.searchText = text;
            THSearchView.getIndicatorView().showIndicator();
        }
        // Snapshot used by onSuccess to spot stale responses. Example: typing "ha" then "han"
        // sends two requests; if the "ha" reply arrives last, its snapshot "ha" no longer equals
        // searchText "han", so it is dropped.
        final String currentText = THSearchView.searchText;

        // Requests a page of 20 results, with the page size passed as a string.
        ApiWrapper.searchPlace(getActivity(), text, "20", nextPage,
                new IApiCallback<SearchResultModel>() {
                    @Override
                    public void onCompleted() {
                        // Hides the spinner only for first-page requests, matching where it was
                        // shown.
                        if (TextUtils.isEmpty(nextPage)) {
                            THSearchView.getIndicatorView().hideIndicator();
                        }
                    }

                    @Override
                    public void onSuccess(SearchResultModel res) {
                        // A response for a query that is no longer the current one is ignored.
                        if (!TextUtils.equals(currentText, THSearchView.searchText)) {
                            return;
                        }

                        // Decided from nextPage, not from the response, so an empty page while
                        // loading more keeps the rows already listed.
                        final boolean isLoadMore = !TextUtils.isEmpty(nextPage);

                        if (res == null
                                || res.getData() == null || res.getData().size() == 0) {

                            // An empty first page shows the empty state and clears the list; an
                            // empty later page leaves both alone.
                            if (!isLoadMore) {
                                THSearchView.setSearchEmpty(true);
                                THSearchView.getAdapter().setItems(null);
                            }

                            // No results clears the pagination, so the adapter keeps no cursor
                            // from an earlier query.
                            THSearchView.getAdapter().setPagination(null);
                        } else {
                            THSearchView.setSearchEmpty(false);

                            if (isLoadMore) {
                                // Appends to the adapter's existing list in place; a first page
                                // replaces the list instead.
                                THSearchView.getAdapter().getItems().addAll(res.getData());
                            } else {
                                THSearchView.getAdapter().setItems(res.getData());
                            }

                            THSearchView.getAdapter().setPagination(res.getPagination());
                        }

                        // One notify covers every branch above, including the empty ones.
                        THSearchView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(CommonErrorModel error) {
                        // Failures show the server message as a long toast; the list and
                        // pagination stay as they were.
                        CommonDialog.showToastLong(getActivity(), error.getMessage());
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the place-picker result is handled, and only when it returned RESULT_OK.
        if (requestCode == SearchSelectPlaceActivity.REQUEST_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                int type = data.getIntExtra("BUNDLE_TYPE", 0);
                // A type of 100 is skipped; any other value picks a MenuSearchFor constant by
                // ordinal, so it has to be within the enum's range or the array index throws.
                if (type != 100) {
                    PlaceDataDto placeData = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                    // Relies on the caller putting the constant's ordinal into BUNDLE_TYPE, with
                    // the picked place in BUNDLE_OBJECT.
                    MenuSearchForView.MenuSearchFor msf = MenuSearchForView.MenuSearchFor.values()[type];
                    menuSearchForItemClicked(placeData, msf);
                }

            }
        }
    }

    public void menuSearchForItemClicked(final PlaceDataDto placeData, MenuSearchForView.MenuSearchFor menuSearch) {

        // Each case logs its own tracking event, then opens the screen for that search type with
        // the picked place.
        switch (menuSearch) {
            case ThingToDo:
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForThingToDoPress");
                moveDiscoverDetails(placeData, ArticleType.ArticleTypeThingsToDo);
                break;

            case Hotel:
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForHotelPress");
                moveDiscoverDetails(placeData, ArticleType.ArticleTypeHotel);
                break;

            case Restaurant:
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForRestaurantPress");
                moveDiscoverDetails(placeData, ArticleType.ArticleTypeRestaurant);
                break;

            case Transport:
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForVeXeRePress");
                // A zero delay still posts the launch onto the view's message queue, so it runs
                // after the current event has finished rather than inside it.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReDirectPartnerActivity.open(getActivity(), placeData, TourModel.TOUR_VEXERE);
                    }
                }, TimeUnit.SECONDS.toMillis(0));
                break;

            case TripPlan:

                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForTripPlanPress");
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NavigateActivity.pushSearchTrip(getActivity(), placeData, getString(R.string.tab_trip));
                    }
                }, TimeUnit.SECONDS.toMillis(0));
                break;

            case Flight:
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForATaDiPress");
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Flight case starts two screens one after another: the partner
                        // redirect, then FlightsActivity.
                        ReDirectPartnerActivity.open(getActivity(), placeData, TourModel.TOUR_ATADI);
                        FlightsActivity.open(getActivity());
                    }
                }, TimeUnit.SECONDS.toMillis(0));
                break;

            case Activities:
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForActivitiesPress");
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SeeAllDiVuiActivity.open(getActivity(), placeData);
                    }
                }, TimeUnit.SECONDS.toMillis(0));
                break;

            case Tour:
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForTourPress");
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TourActivity.open(getActivity(), placeData, true);
                    }
                }, TimeUnit.SECONDS.toMillis(0));
                break;

        }
    }

    /**
     * Delivered through the event bus registered in initView; it only marks the screen stale, so
     * the refresh waits for the next onResume.
     */
    public void onEvent(THEvent.OnCurrencyChanged event) {
        setNeedUpdate(true);
    }

    private void moveDiscoverDetails(PlaceDataDto data, ArticleType type) {
        Common.moveDiscoverDetails(getActivity(), type, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, so the fragment gets bus events for its whole life, even while
        // its view is hidden.
        THEvents.getEventBus().unregister(this);
    }

    @Override
    public void onFragmentInteraction(boolean show) {
        // true makes the toolbar and fake status bar transparent over the collections; false turns
        // both white while the search overlay is open.
        if (show) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mFakeStatusBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
            mFakeStatusBar.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
