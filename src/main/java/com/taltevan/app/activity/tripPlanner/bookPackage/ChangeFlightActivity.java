/*
 * Shows a paged list of flight search results and lets the user pick a departure or a return
 * flight. Intent extras choose the mode: return leg, travel expert or meta-search, or a plain
 * search when none is set. FlightInputView raises search events, GoTaDiMakeApi runs the requests,
 * and onGoTaDiCompleted or onGoTaDiFailed fill the adapter and the airline map used by the filter
 * dialog. On a round trip, picking a departure starts a second copy of this activity for the
 * return leg, carrying the chosen model and a search key. That copy's selection then comes back
 * through onActivityResult and is passed up to the caller.
 */
package com.taltevan.app.activity.tripPlanner.bookPackage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.adapter.combo.ComboChangeFlightAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.flight.FlightInputView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.FlightFilterDialog;
import com.taltevan.app.enums.ECabinClass;
import com.taltevan.app.enums.EDirection;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.gotadi.Page;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.flight.GoTaDiMakeApi;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeFlightActivity extends CommonLocationActivity implements FlightInputView.Listener, GoTaDiMakeApi.Callback {
    /**
     * Every launcher below uses this request code, and onActivityResult uses it to pass a nested
     * return-leg selection straight back to the caller.
     */
    public static final int RC_RESULT_SELECTED_FLIGHT = 1;
    FlightInputView mFlightInputView;
    RecyclerView mRecyclerView;
    PlaceHolderView mFlightPlaceHolderView;
    private ComboChangeFlightAdapter mAdapter;
    /**
     * Holds the most recent result list from the presenter. It stays null until the first
     * successful search, and onFilterClicked does nothing while it is null.
     */
    private List<FlightInfoModel> mFlightInfoResult;
    private EndlessRecyclerOnScrollListener mEndlessOnScrollListener;
    private GoTaDiMakeApi mFlightPresenter;
    private FlightFilterDialog mFilterDialog;
    /**
     * Maps airline code to display name for the filter dialog. In return mode it is copied from
     * the carried departure flight; otherwise it comes from the filter-option API. It is cleared
     * on every new search so onGoTaDiCompleted refills it.
     */
    private HashMap<String, String> mAllAirlineResult;
    private MetadataFlightSearch mMetadataSearch;
    /**
     * Holds the departure flight chosen on the previous screen and is present only in return mode.
     * Picking a return flight writes that flight's return legs and price into this object.
     */
    private FlightInfoModel mFlightInfoModel;
    Toolbar toolbar;

    AppBarLayout mAppBarLayout;
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    private boolean isCollapse = true;

    /**
     * Sets the meta-search flag, so a final pick opens the flight details screen instead of
     * returning a result.
     */
    public static void openMetaSearchFlow(Activity activity, MetadataFlightSearch metadataFlightSearch) {
        Intent intent = new Intent(activity, ChangeFlightActivity.class);
        intent.putExtra("BUNDLE_OBJECT", metadataFlightSearch);
        intent.putExtra("BUNDLE_FROM_META_SEARCH", true);
        activity.startActivityForResult(intent, RC_RESULT_SELECTED_FLIGHT);
    }

    /**
     * With no mode flags set, the screen starts as a plain departure search and returns the pick
     * through setResult.
     */
    public static void openForResult(Activity activity, MetadataFlightSearch metadataFlightSearch) {
        Intent intent = new Intent(activity, ChangeFlightActivity.class);
        intent.putExtra("BUNDLE_OBJECT", metadataFlightSearch);

        activity.startActivityForResult(intent, RC_RESULT_SELECTED_FLIGHT);
    }

    /**
     * BUNDLE_BOOLEAN set to true switches the new screen into return mode. The string extra
     * becomes its search key, and the model becomes the departure flight whose return leg is
     * chosen there.
     */
    public static void openSelectReturnFlight(Activity activity, MetadataFlightSearch mMetadataSearch, String bundleObject2nd,
                                              FlightInfoModel mFlightInfoModel, boolean isFromMetaSearch) {
        Intent intent = new Intent(activity, ChangeFlightActivity.class);
        intent.putExtra("BUNDLE_OBJECT", mMetadataSearch);
        intent.putExtra("BUNDLE_OBJECT_2nd", bundleObject2nd);
        intent.putExtra("BUNDLE_OBJECT_3rd", mFlightInfoModel);
        intent.putExtra("BUNDLE_BOOLEAN", true);
        intent.putExtra("BUNDLE_FROM_META_SEARCH", isFromMetaSearch);
        activity.startActivityForResult(intent, RC_RESULT_SELECTED_FLIGHT);
    }

    /**
     * Travel-expert mode hides the search controls and starts the search as soon as the screen
     * opens.
     */
    public static void openTravelExpert(Activity activity, MetadataFlightSearch metadataFlightSearch) {
        Intent intent = new Intent(activity, ChangeFlightActivity.class);
        intent.putExtra("BUNDLE_OBJECT", metadataFlightSearch);
        intent.putExtra("BUNDLE_TRAVEL_TYPE", true);
        activity.startActivityForResult(intent, RC_RESULT_SELECTED_FLIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_change_flight);
        // Injection must follow setContentView so the views exist, and it must precede
        // initToolBarThemeLight, which needs the bound toolbar.
        ButterKnife.inject(this);
        initToolBarThemeLight(toolbar);
        // Subscribes to OnBookingFlightSuccess; onDestroy removes the subscription.
        THEvents.getEventBus().register(this);

        initAppBarLayout();
        // initData must run before the title code below, because it reads mMetadataSearch from the
        // intent.
        initData();

        if (isReturnWay()) {
            // The return-leg title reverses the route and reads destination, then origin.
            setTitle(mMetadataSearch.getCityOfAirportText(this, mMetadataSearch.getDestinationCode()) +
                    " - " +
                    mMetadataSearch.getCityOfAirportText(this, mMetadataSearch.getOriginCode()));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(mMetadataSearch.getTextDateTimeOfReturnWay(this));
            }
        } else if (isTravelExpert()) {
            setTitle(mMetadataSearch.getCityOfAirportText(this, mMetadataSearch.getOriginCode()) +
                    " - " + mMetadataSearch.getCityOfAirportText(this, mMetadataSearch.getDestinationCode()));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(mMetadataSearch.getMetadataDateTimeDisplay(this));
            }
        } else {
            setTitle(R.string.search_flights);
        }

        mFlightPresenter = new GoTaDiMakeApi(this, this);
        mFlightInputView.init(this);
        mFlightInputView.setListener(this);

        final THLinearLayoutManager layoutManager = new THLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The callback receives an adapter position and turns it into the flight to act on.
        mAdapter = new ComboChangeFlightAdapter(this, true, null, new ICallback<Integer>() {
            @Override
            public void onCallback(Integer integer) {
                FlightInfoModel model = mAdapter.getItem(integer);
                // The pick is final in return mode or on a one-way trip. A departure pick on a
                // round trip instead opens the return-leg screen.
                if (isReturnWay() || !mMetadataSearch.isRoundTrip()) {
                    if (model != null) {
                        Intent intent = new Intent();

                        // In return mode the picked row supplies only its return flights. The
                        // carried departure model gets them, its total is recalculated from the
                        // search, and its partner price is updated, so the result holds both legs.
                        if (mFlightInfoModel != null) {
                            mFlightInfoModel.setReturnFlights(model.getReturnFlights());
                            mFlightInfoModel.setTotalPrice(mFlightInfoModel.calculateTotalPrice(mMetadataSearch));
                            mFlightInfoModel.updatePartner(EFlightPartner.GOTADI, mFlightInfoModel.getTotalPrice());
                            intent.putExtra("BUNDLE_OBJECT", mFlightInfoModel);
                        } else {
                            intent.putExtra("BUNDLE_OBJECT", model);
                        }
                        intent.putExtra("BUNDLE_OBJECT_2nd", mFlightInputView.getMetadataSearch());

                        // In the meta-search flow the details screen opens and this screen stays
                        // open; otherwise the result is set and the screen closes.
                        if (isMetaSearchFlow()) {
                            FlightDetailsActivity.open(getActivity(),
                                    mFlightInfoModel != null ? mFlightInfoModel : model,
                                    mMetadataSearch);
                        } else {
                            setResult(RESULT_OK, intent);
                            onBackPressed();
                        }
                    }
                } else {
                    // The return key is used when it is not empty, and the departure key
                    // otherwise. For example, keys {DEPARTURE: "A", RETURN: ""} pass "A" to the
                    // next screen.
                    String key1 = mFlightPresenter.getSearchKeys().get(EDirection.DEPARTURE.name());
                    String key2 = mFlightPresenter.getSearchKeys().get(EDirection.RETURN.name());
                    openSelectReturnFlight(getActivity(), mMetadataSearch, !TextUtils.isEmpty(key2) ? key2 : key1, model, isMetaSearchFlow());
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(6, this)));
        mRecyclerView.setItemAnimator(null);
        // Requests the next page of 15 using the adapter's pagination. Return mode repeats the
        // return query with the stored key and the carried flight's airline codes.
        mEndlessOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mAdapter.hasLoadMore()) {
                    if (isReturnWay()) {
                        // The array is sized from the airline map, so keySet().toArray fills it
                        // exactly.
                        String[] excludeAirlines = new String[mFlightInfoModel.getAirlines().values().size()];
                        mFlightPresenter.getFlightInfoReturn(getSearchKey(),
                                mMetadataSearch.getPaxCount(),
                                false,
                                null,
                                15,
                                mAdapter.getPagination().getNextPageNumber(),
                                mFlightInfoModel.getAirlines().keySet().toArray(excludeAirlines));
                    } else {
                        mFlightPresenter.getFlightInfo(mFlightInputView.getMetadataSearch(), ECabinClass.ECONOMY, 15,
                                mAdapter.getPagination().getNextPageNumber());
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessOnScrollListener);

        // A tap on a row only shows that flight's details. Selection goes through the adapter
        // callback above.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            FlightInfoModel flightInfoModel = mAdapter.getItem(position);
            if (flightInfoModel != null) {
                FlightDetailsActivity.showDetailOnly(getActivity(), flightInfoModel);
            }
        });

        // Runs after mFlightInputView.init so the airports and search metadata go into the
        // initialised view.
        initSearchInfo();

        // After each data change the header may collapse only if the list is long enough to
        // scroll. The check is posted so it runs once the new rows are laid out.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Requested first, so the check posted below runs after the new rows are laid out.
                mRecyclerView.requestLayout();
                mRecyclerView.post(() -> {
                    if (mEndlessOnScrollListener.isRecyclerScrollable(mRecyclerView)) {
                        enableScroll();
                    } else {
                        disableScroll();
                    }
                });
            }
        });
        // Both return and travel-expert modes hide the search form and start the search at once;
        // only return mode shows the return-leg heading.
        if (isReturnWay()) {
            mFlightInputView.showSearchView(false);
            mFlightInputView.showPlanWay(getString(R.string.select_your_return), mMetadataSearch.getMetadataDisplay(this, false));
            mFlightInputView.readyForSearch(false);
            mFlightInputView.onSearchFlightClicked();
        } else if (isTravelExpert()) {
            mFlightInputView.showSearchView(false);
            mFlightInputView.readyForSearch(false);
            mFlightInputView.onSearchFlightClicked();
        }
    }

    private void initAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            // Float division gives the collapsed fraction. For example, an offset of -150 over a
            // range of 200 gives 0.75, which marks the header as collapsed, while 0.7 does not. A
            // zero range gives NaN, which fails the test and falls to the else branch.
            float ration = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();

            if (ration > 0.7) {
                if (!isCollapse) {
                    isCollapse = true;
                }
            } else {
                if (isCollapse) {
                    isCollapse = false;
                }
            }
        });
        // The header starts pinned until the data observer finds the list scrollable.
        disableScroll();
    }

    private void enableScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        // With these flags the header scrolls away until it reaches its collapsed height.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        mCollapsingToolbarLayout.setLayoutParams(params);
    }

    private void disableScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        // Zero flags pin the header so it does not scroll with the list.
        params.setScrollFlags(0);
        mCollapsingToolbarLayout.setLayoutParams(params);
    }

    private void initData() {
        mMetadataSearch = (MetadataFlightSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        if (getIntent().hasExtra("BUNDLE_OBJECT_3rd")) {
            // The departure model is only sent by openSelectReturnFlight.
            mFlightInfoModel = (FlightInfoModel) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
        }
        mAllAirlineResult = new HashMap<>();

        if (isReturnWay()) {
            // In return mode the airline map is filled straight from the carried flight, with no
            // network call.
            getFilterOptions(getSearchKey());
        }
    }

    private boolean isMetaSearchFlow() {
        return getIntent().getBooleanExtra("BUNDLE_FROM_META_SEARCH", false);
    }

    private boolean isReturnWay() {
        return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    private boolean isTravelExpert() {
        return getIntent().getBooleanExtra("BUNDLE_TRAVEL_TYPE", false);
    }

    /**
     * This is the key sent by openSelectReturnFlight; in other modes it is null.
     */
    private String getSearchKey() {
        return getIntent().getStringExtra("BUNDLE_OBJECT_2nd");
    }

    private void initSearchInfo() {
        mFlightInputView.setStartPoint(Common.getAirport(this, mMetadataSearch.getOriginCode()));
        // When origin and destination codes are equal, the destination is left unset.
        if (!TextUtils.equals(mMetadataSearch.getOriginCode(), mMetadataSearch.getDestinationCode())) {
            mFlightInputView.setDestination(Common.getAirport(this, mMetadataSearch.getDestinationCode()));
        }
        mFlightInputView.setMetadataSearch(mMetadataSearch);
    }

    @Override
    public void onFilterClicked() {
        if (mFlightInfoResult != null) {
            MetadataFlightSearch metadataFlightSearch = mFlightInputView.getMetadataSearch();
            // The dialog is built once and then reused. Its results, airlines and price bounds are
            // the ones captured on the first click.
            if (mFilterDialog == null) {
                String departAirportCode = metadataFlightSearch.getOriginCode();
                String returnAirportCode = metadataFlightSearch.getDestinationCode();
                boolean shouldShowReturnDetails = mFlightInputView.getMetadataSearch().isRoundTrip();
                List<FlightInfoModel> flightInfoResult = mFlightInfoResult;

                EFlightPartner flightPartner = EFlightPartner.GOTADI;

                HashMap<String, String> airlines = mAllAirlineResult;

                // The first result is taken as the minimum and the last as the maximum, which
                // relies on results sorted by ascending price. An empty list gives 0 for both.
                double minValue = mFlightInfoResult.isEmpty() ? 0 : (mFlightInfoResult.get(0)).getTotalPrice();
                double maxValue = mFlightInfoResult.isEmpty() ? 0 : (mFlightInfoResult.get(flightInfoResult.size() - 1)).getTotalPrice();

                mFilterDialog = FlightFilterDialog.create(this,
                        departAirportCode,
                        returnAirportCode,
                        shouldShowReturnDetails,
                        flightInfoResult,
                        airlines,
                        minValue,
                        maxValue,
                        selectedAirlines -> filterAvailability(mFilterDialog.getFilterAvailability()));
                mFilterDialog.setFlightWay(isReturnWay() ? EDirection.RETURN : EDirection.DEPARTURE);
                mFilterDialog.setFlightPartner(flightPartner);
            }
            mFilterDialog.show();
        }
    }

    @Override
    public void onSearchFlightClicked(AirportModel fromAirport, AirportModel toAirport, List<Calendar> date, int numPax, boolean isReturnWay) {
        // Clearing the map makes onGoTaDiCompleted fetch filter options again for the new search.
        mAllAirlineResult.clear();
        mRecyclerView.scrollToPosition(0);
        mFlightPlaceHolderView.startAnimation();
        MetadataFlightSearch metadataFlightSearch = mFlightInputView.getMetadataSearch();
        if (isReturnWay()) {
            mFlightInputView.showPlanWaySelected(mFlightInfoModel);
            mFlightInputView.showPlanWay(getString(R.string.select_your_return), metadataFlightSearch.getMetadataDisplay(this, false));

            String[] excludeAirlines = new String[mFlightInfoModel.getAirlines().values().size()];
            // International return legs are looked up as a group itinerary from the departure
            // flight, instead of by a paged return search.
            if (isInternational()) {
                // Only the first departure flight is used to look up the group itinerary
                for (FlightRoundTripOneWayModel flight : mFlightInfoModel.getDepartureFlights()) {
                    // Only the flight id and group id are copied into the request model.
                    FlightRoundTripOneWayModel returnFlight = new FlightRoundTripOneWayModel();
                    returnFlight.setFlightId(flight.getFlightId());
                    returnFlight.setGroupId(flight.getGroupId());
                    mFlightPresenter.goTaDiGroupItinerary(metadataFlightSearch.getPaxCount(), returnFlight);
                    break;
                }
            } else {
                // This is the first page (0) of 15, with the same arguments that onLoadMore uses
                // for later pages.
                mFlightPresenter.getFlightInfoReturn(getSearchKey(),
                        metadataFlightSearch.getPaxCount(),
                        false,
                        null,
                        15,
                        0,
                        mFlightInfoModel.getAirlines().keySet().toArray(excludeAirlines));
            }
        } else {
            mFlightInputView.showPlanWay(getString(R.string.select_your_departure), metadataFlightSearch.getMetadataDisplay(this, true));
            // This is the first page (0) of 15 economy-class results; onLoadMore asks for the
            // later pages.
            mFlightPresenter.getFlightInfo(mFlightInputView.getMetadataSearch(), ECabinClass.ECONOMY, 15, 0);
        }
    }

    @Override
    public void onMetaDataChanged() {
        // The adapter is null until onCreate creates it, which happens after the listener is
        // attached to the input view.
        if (mAdapter != null) {
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
        }
        // The plan-way heading is shown only while the input view is showing; otherwise it is
        // hidden.
        if (mFlightInputView.isShowing()) {
            MetadataFlightSearch metadataFlightSearch = mFlightInputView.getMetadataSearch();
            if (isReturnWay()) {
                mFlightInputView.showPlanWay(getString(R.string.select_your_return), metadataFlightSearch.getMetadataDisplay(this, false));
            } else {
                mFlightInputView.showPlanWay(getString(R.string.select_your_departure), metadataFlightSearch.getMetadataDisplay(this, true));
            }
        } else {
            mFlightInputView.hideSelectPlanWay();
        }
        mFlightPlaceHolderView.stopAnimation();
        if (mFlightPresenter != null) {
            // Cancelling pending requests keeps results for the old search from reaching the list
            // after the search has changed.
            mFlightPresenter.cancelAllRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by the booking-success event. On return to the screen the list is
        // cleared and the input view is told to refresh.
        if (isNeedUpdate()) {
            setNeedUpdate(false);
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
            mFlightInputView.onChanged();
        }
    }

    private void loadData() {
        // The update is posted to the list's queue. Results are copied into a new list, so changes
        // to the adapter's items do not touch mFlightInfoResult.
        mRecyclerView.post(() -> {
            mAdapter.getItems().clear();
            List<FlightInfoModel> data = new ArrayList<>();
            data.addAll(mFlightInfoResult);
            // Rows are marked as international return legs only when both conditions hold.
            mAdapter.setReturnAndInternational(isReturnWay() && isInternational());
            mAdapter.setItems(data);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.stopScroll();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RC_RESULT_SELECTED_FLIGHT:
                    // A selection from the nested return-leg screen is passed up unchanged.
                    setResult(RESULT_OK, data);
                    onBackPressed();
                    break;
                case 2:
                    // Before returning, the search metadata is attached under BUNDLE_OBJECT_2nd.
                    // The return skips the input view call below.
                    data.putExtra("BUNDLE_OBJECT_2nd", mMetadataSearch);
                    setResult(RESULT_OK, data);
                    onBackPressed();
                    return;
            }
            // This is reached for request code 1 after its break, and for any code not listed in
            // the switch.
            mFlightInputView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
        if (mFlightPresenter != null) {
            mFlightPresenter.cancelAllRequest();
        }
    }

    /**
     * The event bus delivers the event by the onEvent method name. Only the flag is set here;
     * onResume reloads the list.
     */
    public void onEvent(THEvent.OnBookingFlightSuccess event) {
        if (!Utils.isDestroyedOrFinishing(this)) {
            setNeedUpdate(true);
        }
    }

    @Override
    public void onGoTaDiCompleted(List<FlightInfoModel> serviceResult, Page page) {
        mFlightInputView.stopSearch();
        mFlightPlaceHolderView.stopAnimation();
        // Pagination is stored even when the page is null, so later load-more calls read whatever
        // page came back.
        mAdapter.setPagination(page);
        // A null result clears the list; a non-empty result replaces it and is also stored in
        // UserSettings.
        if (serviceResult != null) {
            mFlightInfoResult = serviceResult;
            loadData();
            UserSettings.INSTANCE.setFlightInfoList(mFlightInfoResult);

            // Filter options are fetched once per search, because onSearchFlightClicked clears the
            // map.
            if (mAllAirlineResult.isEmpty()) {
                String searchKey = mFlightPresenter.getSearchKeys()
                        .get(isReturnWay() ? EDirection.RETURN.name() : EDirection.DEPARTURE.name());
                getFilterOptions(searchKey);
            }
        } else {
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
        }
        // A null page reports 0 results to the input view.
        int totalElements = page != null ? page.getTotalElements() : 0;
        mFlightInputView.completedSearch(totalElements);
    }

    @Override
    public void onGoTaDiFailed(CommonErrorModel error) {
        mFlightInputView.stopSearch();
        mFlightPlaceHolderView.stopAnimation();
        // In return mode the search form is hidden, so the search button is re-enabled only for
        // departure searches.
        if (!isReturnWay()) {
            mFlightInputView.readyForSearch(true);
        }
        // An alert is shown only when the error has a non-empty message.
        if (!TextUtils.isEmpty(error.getMessage())) {
            CommonDialog.showAlertDialog(getActivity(), "", error.getMessage());
        }
    }

    private void filterAvailability(JsonObject object) {
        mFlightPlaceHolderView.startAnimation();
        mFlightPresenter.getFlightInfoList().clear();
        // Return mode filters under its own search key, and departure mode under the presenter's
        // departure key. The call asks for the first page of 15, and the last argument is true
        // only for departures.
        String searchKey = isReturnWay() ? getSearchKey() : mFlightPresenter.getSearchKeys().get(EDirection.DEPARTURE.name());
        mFlightPresenter.filterAvailability(mMetadataSearch.getPaxCount(),
                searchKey, object, 15, 0,
                !isReturnWay());
    }

    private void getFilterOptions(String searchKey) {
        if (isReturnWay()) {
            // Every airline of the carried departure flight is copied into the filter map.
            for (Map.Entry<String, String> entry : mFlightInfoModel.getAirlines().entrySet()) {
                mAllAirlineResult.put(entry.getKey(), entry.getValue());
            }
        } else {
            ApiWrapper.goTaDiFilterOption(this, searchKey, new IApiCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject object) {
                    try {
                        // Exceptions are swallowed here. A missing data or itineraryFilter object
                        // leaves the map unchanged, and an option without a colon stops the loop,
                        // so later options are skipped.
                        JsonObject jsonObject = object.getAsJsonObject("data").getAsJsonObject("itineraryFilter");
                        JsonArray options = jsonObject.getAsJsonArray("airlineOptions");

                        for (JsonElement element : options) {
                            // Each option is split on ':' into a code and a name; a local airline
                            // name, when found, replaces the name from the server.
                            String[] results = element.getAsString().split(":");
                            String code = results[0];
                            String name = results[1];
                            String rName = Common.getAirlineName(getActivity(), code);
                            if (!TextUtils.isEmpty(rName)) {
                                name = rName;
                            }
                            mAllAirlineResult.put(code, name);
                        }
                    } catch (Exception ignore) {

                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onFailure(CommonErrorModel errorModel) {

                }
            });
        }
    }

    /**
     * The trip counts as international when getFlightType returns 1 for either the origin or the
     * destination airport.
     */
    public boolean isInternational() {
        return (Utils.getFlightType(this, mMetadataSearch.getOriginCode()) == 1 ||
                Utils.getFlightType(this, mMetadataSearch.getDestinationCode()) == 1);
    }
}
