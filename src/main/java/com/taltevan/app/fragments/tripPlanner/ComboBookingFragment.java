/*
 * Shows a combined flight and hotel booking list for one trip, with the best flight in section 0
 * and a paged hotel list in section 1 of a sticky-header adapter. onCreate takes the flight and
 * hotel search criteria from the host intent or builds them from the trip. After layout, a
 * prepared result stored in UserSettings is reused when it matches the trip and criteria;
 * otherwise searches start unless a background job is still running. Presenter callbacks fill both
 * sections and save results back. Activity results, dialogs and event-bus events change the
 * criteria and trigger new searches, and onResume refreshes results once they are old.
 */
package com.taltevan.app.fragments.tripPlanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.birbit.android.jobqueue.JobStatus;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.activity.tripPlanner.combo.ComboChangeFlightActivity;
import com.taltevan.app.adapter.section.ComboSectionAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.flight.FlightInputView;
import com.taltevan.app.dialogs.ComboDialog;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.MetadataSearchHotelDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.GFragment;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.jobqueue.ComboJobManager;
import com.taltevan.app.jobqueue.UpdateBudgetComboJob;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PrepareComboModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.presenter.metaSearch.flight.FlightPresenter;
import com.taltevan.app.presenter.tripplanner.booking.SearchHotelEvmeRexPresenter;
import com.taltevan.app.storage.FirebaseConfigUtil;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Constant;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.JSONResourceReader;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.BoxSearchView;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.models.CalendarModel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.zakariya.stickyheaders.PagedLoadScrollListener;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * Acts as the view for both presenters, which call back into onSearchHotelDisplay,
 * onSearchHotelShowError, onFlightInfoDisplay and onFlightInfoShowError.
 */
public class ComboBookingFragment extends GFragment implements SearchHotelEvmeRexPresenter.View, FlightPresenter.View {
    private TinyDB mTinyDB;
    private TripModel mTripModel;
    /**
     * The hotel and flight criteria are replaced as a whole by dialogs, activity results and
     * events, so nothing else should keep a reference to an older instance.
     */
    private MetadataSearch mHotelMetadataSearch;
    private MetadataFlightSearch mFlightMetadataSearch;
    private SearchHotelEvmeRexPresenter mHotelPresenter;
    /**
     * Kept from the latest onLoadMore call so the hotel callbacks can report that a page finished
     * or that paging is exhausted.
     */
    private PagedLoadScrollListener.LoadCompleteNotifier mLoadCompleteNotifier;
    private ComboSectionAdapter mAdapter;
    /**
     * Sort and filter choices reloaded by initFilter; putParams reads its sort, price, star and
     * rate option lists.
     */
    private SortFilterDto mSetting;
    private FlightPresenter mFlightPresenter;
    private FlightInfoModel mFlightInfoModel;
    /**
     * Place returned by the filter screen; when set, its coordinates replace the destination's
     * coordinates in putParams.
     */
    private PlaceDataDto mSelectedItemFilter;
    /**
     * Text typed in the search box; empty means no text filter, otherwise it is sent as
     * search_text.
     */
    private String mSearchText = "";
    /**
     * These fields stay non-private because the generated view injector assigns them directly.
     */
    BoxSearchView mSearchView;
    RecyclerView mHotelRecyclerView;
    PlaceHolderView mPlaceHolderView;
    PlaceHolderView mHotelPlaceHolderView;

    CardView mButtonBottom;
    View mHotelNoDataView;
    FlightInputView mFlightInputView;
    private ComboDialog mComboDialog;
    /**
     * Resting translation of the bottom button, restored when the search box closes.
     */
    private float mButtonBottomDy = 0;
    private MetadataSearchHotelDialog mMetadataSearchHotelDialog;
    /**
     * Stays true until the first onResume, so the resume that follows creation triggers no
     * refresh.
     */
    private boolean firsLoad = true;
    private JsonObject mFireBaseConfigJson;
    /**
     * Time in milliseconds of the last flight result or flight choice; 0 means none yet and turns
     * off the age checks in onResume.
     */
    private long updatedAt = 0L;

    /**
     * The trip goes under BUNDLE_OBJECT, and onCreate reads it back from the fragment arguments.
     */
    public static ComboBookingFragment newInstance(TripModel tripModel, boolean isModeCopy) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_OBJECT", tripModel);
        args.putBoolean("BUNDLE_IS_MODE_COPY", isModeCopy);
        ComboBookingFragment fragment = new ComboBookingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the onEvent methods receive bus events; it is paired with unregister
        // in onDestroy.
        THEvents.getEventBus().register(this);
        if (getArguments() != null) {
            mTripModel = (TripModel) getArguments().getSerializable("BUNDLE_OBJECT");
        }
        // Both intent extras must be present to be used as they are; if either one is missing,
        // both criteria are rebuilt from the trip.
        if (hasMetadataSearch()) {
            mFlightMetadataSearch = (MetadataFlightSearch) getActivity().getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
            mHotelMetadataSearch = (MetadataSearch) getActivity().getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
            Log.d("combo", mFlightMetadataSearch.getMetadataDisplayFullText(getActivity()));
            Log.d("combo", mHotelMetadataSearch.getMetadataDisplay(getActivity()));
        } else {
            initMetadataSearch();
        }
        mTinyDB = new TinyDB(getActivity());
        // Removing the stored setting before initFilter makes every new fragment start from the
        // default sort and filter options.
        mTinyDB.remove("SETTING_SORT_FILTER");
        initFilter();
        mFireBaseConfigJson = UserSettings.INSTANCE.getFireBaseConfig();
        // When no config is cached it is fetched asynchronously, and the adapter is updated if
        // initView has already run, because initView only passes the value present at that moment.
        if (mFireBaseConfigJson == null) {
            FirebaseConfigUtil.INSTANCE.fetchDataConfig(new ICallback<JsonObject>() {
                @Override
                public void onCallback(JsonObject response) {
                    mFireBaseConfigJson = response;
                    UserSettings.INSTANCE.setFireBaseConfig(response);
                    if (mAdapter != null)
                        mAdapter.setFireBaseConfigJson(mFireBaseConfigJson);
                }
            });
        }

    }

    /**
     * Builds both criteria from the trip's first plan route: origin and destination codes for the
     * flight, and the route destination for the hotel.
     */
    private void initMetadataSearch() {
        mHotelMetadataSearch = new MetadataSearch();
        mFlightMetadataSearch = new MetadataFlightSearch();

        PlanRouteModel route = mTripModel.getFirstPlanRoute();

        mFlightMetadataSearch.setOriginCode(route.getSource().atadiDestinationCode);
        mFlightMetadataSearch.setDestinationCode(route.getDestination().atadiDestinationCode);
        //date
        if (mTripModel.isPlanSuggestionType()
                || DateTimeUtil.getCalendarZeroTime(mTripModel.getDateStart())
                .compareTo(DateTimeUtil.getCalendarZeroTime(new Date())) < 0) {
            //suggestion time
            mFlightMetadataSearch.suggestionDateForTripPlan();
            mHotelMetadataSearch.suggestionDateForTripPlan();
            // Check-out is check-in plus the route's day count minus one, so a 3-day route
            // checking in on the 10th checks out on the 12th; the flight returns that day at zero
            // time.
            Calendar startCal = mHotelMetadataSearch.getCheckIn();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startCal.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, route.getTripDays().size() - 1);

            mHotelMetadataSearch.setCheckOut(calendar);
            mFlightMetadataSearch.setReturnTime(DateTimeUtil.getCalendarZeroTime(calendar));

        } else {
            // Otherwise the trip's own start and return dates become both the hotel stay and the
            // flight dates.
            mHotelMetadataSearch.setCheckIn(DateTimeUtil.getNewCalendar(mTripModel.getDateStart().getTime()));
            mHotelMetadataSearch.setCheckOut(DateTimeUtil.getNewCalendar(mTripModel.getDateReturn().getTime()));

            mFlightMetadataSearch.setDepartureTime(DateTimeUtil.getNewCalendar(mTripModel.getDateStart().getTime()));
            mFlightMetadataSearch.setReturnTime(DateTimeUtil.getNewCalendar(mTripModel.getDateReturn().getTime()));

        }
        mHotelMetadataSearch.setDestination(mTripModel.getFirstPlanRoute().getDestination());
    }

    private boolean hasMetadataSearch() {
        return getActivity().getIntent().hasExtra("BUNDLE_OBJECT_2nd")
                && getActivity().getIntent().hasExtra("BUNDLE_OBJECT_3rd");
    }

    /**
     * The section order is relied on everywhere: index 0 is the flight and index 1 is the hotels,
     * as getSection calls and onSectionChangeClicked assume.
     */
    private List<SectionModel<PlaceDataDto>> initSections() {
        return Arrays.asList(
                new SectionModel<PlaceDataDto>(getString(R.string.best_flight), mFlightMetadataSearch.getMetadataDisplayFullText(getActivity())),
                new SectionModel<PlaceDataDto>(getString(R.string.choose_your_hotel), mHotelMetadataSearch.getMetadataDisplay(getActivity()))

        );
    }

    /**
     * Loads the sort and filter setting stored under SETTING_SORT_FILTER, or parses the defaults
     * from the raw JSON resource and stores them. Because onCreate removes the key first, the call
     * made from onCreate always takes the resource branch.
     */
    private void initFilter() {
        if (!mTinyDB.checkKey("SETTING_SORT_FILTER")) {
            mSetting = new JSONResourceReader(getResources(), R.raw.json_sort_filter)
                    .constructUsingGson(SortFilterDto.class);
            mTinyDB.putObject("SETTING_SORT_FILTER", mSetting);
        } else {
            mSetting = mTinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
        }
    }

    @Override
    protected void initView(View view) {
        // Injection must run first, because everything below reads the injected views.
        ButterKnife.inject(this, view);
        mAdapter = new ComboSectionAdapter(getActivity(), mHotelMetadataSearch, initSections(), new ComboSectionAdapter.OnListener() {
            @Override
            public void onItemClicked(ComboModel comboModel) {
                // Null items are ignored; otherwise the combo is given the current criteria and
                // trip, a budget update job is queued in the background and the detail screen
                // opens.
                if (comboModel != null) {
                    comboModel.setMetadataFlightSearch(mFlightMetadataSearch);
                    comboModel.setMetadataSearch(mHotelMetadataSearch);
                    comboModel.setTripModel(mTripModel);

                    ProjectApplication.getInstance().getJobManager().addJobInBackground(new UpdateBudgetComboJob(comboModel));
                    DetailArticleActivity.comboViewDetails(getActivity(), comboModel);
                }


            }

            @Override
            public void onSectionChangeClicked(int section) {
                // Section 0 opens the flight change screen; every other section opens the hotel
                // criteria dialog.
                if (section == 0) {
                    onChangeFlight();
                } else {
                    onChangeMetadataOfHotel();

                }

            }
        });
        mAdapter.setFireBaseConfigJson(mFireBaseConfigJson);
        mHotelRecyclerView.setAdapter(mAdapter);
        // 2 dp of item spacing, converted to pixels for this device.
        mHotelRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(2, getActivity())));
        mHotelRecyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        mHotelPresenter = new SearchHotelEvmeRexPresenter(getActivity(), this);
        mFlightPresenter = new FlightPresenter(getActivity(), this);

        mHotelRecyclerView.addOnScrollListener(new PagedLoadScrollListener((StickyHeaderLayoutManager) mHotelRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int nextPageTokenKey, LoadCompleteNotifier notifier) {
                // The notifier is stored even when no page is requested, so later callbacks report
                // to the latest load request.
                mLoadCompleteNotifier = notifier;
                if (mAdapter.isFooter()) {
                    mAdapter.setShowLoadMore(true);
                    // The refresh is posted so it runs after the current scroll pass and not
                    // during it.
                    mHotelRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyAllSectionsDataSetChanged();
                        }
                    });

                    // Requests the next page using the token from the adapter's current
                    // pagination.
                    onSearchHotel(mAdapter.getPagination().next_page);
                } else {
                    Log.d("loadmore:", "done");
                }
            }
        });
        // The translation is read right after injection and later restored by
        // showSearchView(false).
        mButtonBottomDy = mButtonBottom.getTranslationY();
        initSearchView();
        // Posted so the cached result check runs after the list is attached, when the adapter and
        // both presenters exist.
        mHotelRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                handleBackgroundJob();
            }
        });

    }

    private void initSearchView() {
        mSearchView.setHint(R.string.find_hotels);
        mSearchView.showClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchView(false);
            }
        });
        mSearchView.setFilter(new BoxSearchView.SearchFilterListener() {
            @Override
            public void onFilterResult(Object data) {
                if (mSearchView.getVisibility() == View.VISIBLE) {
                    // A filter callback is ignored only when both the old and new text are empty;
                    // any other change runs a first-page search with the new text.
                    if (TextUtils.isEmpty(mSearchText) && TextUtils.isEmpty(data.toString()))
                        return;
                    else {
                        mSearchText = data.toString();
                        onSearchHotel(null);
                    }
                }
            }
        });
    }

    private void showSearchView(boolean isShow) {
        if (isShow) {
            mSearchView.setVisibility(View.VISIBLE);
            // Focus and keyboard are posted until after the box becomes visible, so the edit field
            // can take focus.
            mSearchView.post(new Runnable() {
                @Override
                public void run() {
                    mSearchView.getEdtSearch().requestFocus();
                    Utils.showKeyboard(mSearchView.getEdtSearch());
                }
            });
            showButtonBottom(false);
            // Pushes the bottom button down by the display height so it is off screen while
            // searching.
            mButtonBottom.setTranslationY(DeviceDimensionsHelper.getDisplayHeight(getActivity()));
        } else {
            // Closing clears the text and searches again only if a text filter was active.
            if (!TextUtils.isEmpty(mSearchText)) {
                mSearchText = "";
                mSearchView.getEdtSearch().setText("");
                onSearchHotel(null);
            }
            mSearchView.setVisibility(View.GONE);
            showButtonBottom(true);
            mButtonBottom.setTranslationY(mButtonBottomDy);

        }
    }

    /**
     * Reuses the prepared combo stored in UserSettings only when it belongs to this trip. The
     * flight and hotel halves are checked separately against the current criteria, and each half
     * that does not match falls back to its job check. With no matching combo, both job checks
     * run.
     */
    private void handleBackgroundJob() {
        PrepareComboModel model = UserSettings.INSTANCE.getPrepareCombo();
        if (model != null && model.checkTripPlan(mTripModel)) {
            if (model.isHasFlight() && model.checkMetadataFlight(mFlightMetadataSearch)) {
                mFlightMetadataSearch = model.getMetadataFlightSearch();
                // get(0) expects a non-empty prepared flight list whenever isHasFlight is true.
                mFlightInfoModel = model.getFlightInfoList().get(0);
                updatedAt = System.currentTimeMillis();
                mPlaceHolderView.stopAnimation();
                loadDataFlightInfo();
            } else {
                checkFlightJob();
            }
            if (model.isHasHotel() && model.checkMetadataHotel(mHotelMetadataSearch)) {
                mHotelMetadataSearch = model.getMetadataSearch();
                SearchResultModel result = model.getSearchResultModel();
                // Results saved by onSearchHotelDisplay carry the VleisureOnly flag, so they fill
                // section 1 directly.
                if (result.isVleisureOnly()) {
                    mAdapter.getSection(1).setItems(result.getData());
                    mAdapter.setPagination(result.getPagination());
                    mHotelPlaceHolderView.stopAnimation();
                    mHotelNoDataView.setVisibility(mAdapter.getSection(1).getItems().size() > 0 ? View.GONE : View.VISIBLE);
                    // If no resting translation has been captured yet, it is read after the next
                    // layout before the button is shown.
                    if (mButtonBottomDy == 0)
                        mButtonBottom.post(new Runnable() {
                            @Override
                            public void run() {
                                mButtonBottomDy = mButtonBottom.getTranslationY();
                                showButtonBottom(true);
                            }
                        });
                    else
                        showButtonBottom(true);
                    updateAndNotifySectionHotel();
                    // Same refill rule as onSearchHotelDisplay: fewer than 10 hotels, or an empty
                    // page, while the adapter reports a footer requests the next page at once.
                    if ((mAdapter.getSection(1).getItems().size() < 10 || result.getData().isEmpty()) && mAdapter.isFooter()) {
                        onSearchHotel(mAdapter.getPagination().next_page);
                    }

                } else {
                    // A stored result without the flag is handed back to the hotel presenter
                    // instead of being shown directly.
                    mHotelPresenter.queryDataFromPartner(null, result, model.getMetadataSearch(), false);
                }
            } else {
                checkHotelJob();
            }

        } else {
            checkFlightJob();
            checkHotelJob();
        }
    }

    private void checkFlightJob() {
        // A flight job still RUNNING is left alone; in any other state the job is cancelled and a
        // foreground search starts, unless the presenter is already busy.
        ComboJobManager.INSTANCE.isFlightLoading(new ICallback<JobStatus>() {
            @Override
            public void onCallback(JobStatus response) {
                Log.d("ComboJobManager", "flight " + response.name());
                if (response != JobStatus.RUNNING) {
                    ComboJobManager.INSTANCE.cancelFlight();
                    if (!mFlightPresenter.isWorking()) {
                        onSearchFlight();
                        Log.d("ComboJobManager", "flight search");
                    }
                }
            }
        });
    }

    private void checkHotelJob() {

        // Same check for hotels, but the first-page search starts without asking whether the
        // presenter is busy.
        ComboJobManager.INSTANCE.isHotelLoading(new ICallback<JobStatus>() {
            @Override
            public void onCallback(JobStatus response) {
                Log.d("ComboJobManager", "hotel " + response.name());
                if (response != JobStatus.RUNNING) {
                    ComboJobManager.INSTANCE.cancelHotel();
                    onSearchHotel(null);
                    Log.d("ComboJobManager", "hotel search");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The need-update flag, set by the ComboChangeCombo event, forces both searches once and
        // is then cleared.
        if (!firsLoad) {
            if (isNeedUpdate()) {
                setNeedUpdate(false);
                onSearchFlight();
                onSearchHotel(null);
            } else {
                // Both ages are measured from updatedAt, which only flight results and flight
                // choices set. After 30 minutes away only the flight reloads, and its result
                // resets updatedAt, so hotels reload only when 50 minutes have passed at resume
                // time.
                if (updatedAt != 0 && TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - updatedAt) > 25) {
                    onSearchFlight();
                }
                if (updatedAt != 0 && TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - updatedAt) > 50) {
                    onSearchHotel(null);
                }

            }

        } else {
            firsLoad = false;
        }
    }

    public void onChangeFlight() {
        // The chosen flight is read in the RC_RESULT_SELECTED_FLIGHT case of onActivityResult.
        ComboChangeFlightActivity.openForResult(getActivity(), mFlightInfoModel, mFlightMetadataSearch);
    }

    public void onChangeMetadataOfHotel() {
        // The dialog is kept in a field so onActivityResult can pass place and date picks into it
        // while it is showing. A null response leaves the criteria unchanged.
        mMetadataSearchHotelDialog = MetadataSearchHotelDialog.create(getActivity(), mHotelMetadataSearch, true, new ICallback<MetadataSearch>() {
            @Override
            public void onCallback(MetadataSearch response) {
                if (response != null) {
                    mHotelPlaceHolderView.startAnimation();
                    mHotelMetadataSearch = response;
                    updateAndNotifySectionHotel();
                    onSearchHotel(null);
                }
            }
        });
        mMetadataSearchHotelDialog.show();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_combo_booking;
    }

    public void onSearchClicked() {
        // Only GONE counts as hidden; any other visibility closes the box.
        if (mSearchView.getVisibility() == View.GONE) {
            showSearchView(true);
        } else {
            showSearchView(false);
        }


    }

    public void onFilterClicked() {
        // Both the hotel criteria and a chosen flight are needed, because the intent carries the
        // destination id and the first combo fare value.
        if (mHotelMetadataSearch == null || mFlightInfoModel == null)
            return;
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra("KEY_TYPE", ArticleType.ArticleTypeHotel.getType());
        intent.putExtra("BUNDLE_PLACE_ID", mHotelMetadataSearch.getDestination().id);
        intent.putExtra("BUNDLE_DOUBLE", mFlightInfoModel.getComboFare(mFireBaseConfigJson)[0]);
        // REQUEST_CODE_FILTER is handled in onActivityResult, which re-reads the filters.
        startActivityForResult(intent, Constant.REQUEST_CODE_FILTER);

    }

    private void onSearchHotel(String nextPage) {

        // A null or empty page token means a new first-page search, with the placeholder
        // animating. A token means load-more, which keeps the current list visible.
        if (TextUtils.isEmpty(nextPage))
            mHotelPlaceHolderView.startAnimation();
        showButtonBottom(false);
        mHotelNoDataView.setVisibility(View.GONE);
        // Parameters are rebuilt on every call, so the current sort, filters and text apply to
        // every page.
        mHotelPresenter.search(mHotelMetadataSearch.getDestination().id, putParams(), mSetting, mHotelMetadataSearch, nextPage);

    }

    private void showButtonBottom(boolean b) {
    }


    private void onSearchFlight() {

        // Every flight search animates the placeholder until a display or error callback stops it.
        mPlaceHolderView.startAnimation();

        mFlightPresenter.getFlightInfoForComboPackage(mFlightMetadataSearch.getOriginCode(),
                mFlightMetadataSearch.getDestinationCode(),
                mFlightMetadataSearch.getFlightDateTime(),
                mFlightMetadataSearch.getPaxCount(),
                mFlightMetadataSearch.isRoundTrip());
    }

    private Map<String, String> putParams() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty("")) {
            params.put(Common.ApiKey.SEARCH_TEXT, "");
        }
        // Page size and page are fixed here; the paging position travels separately as the
        // nextPage token.
        params.put(Common.ApiKey.PER_PAGE, "20");
        params.put(Common.ApiKey.PAGE, "0");
        // The first checked sort option wins; "pop" is checked without adding any sort keys.
        boolean isCheck = false;
        for (FilterDto item : mSetting.sort) {
            if (item.isCheck) {
                isCheck = true;
                if (!item.value.equals("pop")) {
                    params.put(Common.ApiKey.SORT_BY, item.value);
                    params.put(Common.ApiKey.SORT_DIR, "asc");
                }

                break;
            }
        }
        // With no sort option checked, results sort by distance from the destination's
        // coordinates, when those are present.
        if (!isCheck) {
            params.put(Common.ApiKey.SORT_BY, "distance");
            PlaceDataDto des = mHotelMetadataSearch.getDestination();
            if (!TextUtils.isEmpty(des.lat))
                params.put(Common.ApiKey.FILTER_DISTANCE_LAT, des.lat);
            if (!TextUtils.isEmpty(des.lng))
                params.put(Common.ApiKey.FILTER_DISTANCE_LNG, des.lng);
        }
        // The price options depend on the user's currency. Each checked option writes the minimum
        // price, and a maximum of "0" removes the max key, so a later checked option overwrites an
        // earlier one.
        for (FilterDto item : mSetting.getFilterPrice(UserSettings.INSTANCE.getCurrency())) {
            if (item.isCheck) {
                if (!item.value_sub.equals("0")) {
                    params.put(Common.ApiKey.FILTER_MIN_PRICE, item.value_sub);
                } else {
                    params.put(Common.ApiKey.FILTER_MIN_PRICE, item.value_sub);

                }
                if (!item.value.equals("0")) {
                    params.put(Common.ApiKey.FILTER_MAX_PRICE, item.value);

                } else {
                    params.remove(Common.ApiKey.FILTER_MAX_PRICE);

                }
            }
        }

        // Checked star values are joined by commas, so checking 3 and then 5 sends "3,5".
        for (FilterDto item : mSetting.filter_star) {
            if (item.isCheck) {
                if (params.get(Common.ApiKey.FILTER_STAR) != null) {
                    String star = params.get(Common.ApiKey.FILTER_STAR);
                    params.put(Common.ApiKey.FILTER_STAR, star + "," + item.value);

                } else {
                    params.put(Common.ApiKey.FILTER_STAR, item.value);

                }
            }
        }
        // Of the checked rating options, the last one whose value is not "0" wins.
        for (FilterDto item : mSetting.filter_rate) {
            if (item.isCheck) {
                if (!item.value.equals("0")) {
                    params.put(Common.ApiKey.FILTER_RATE, item.value);
                }

            }
        }


        // A place chosen on the filter screen overrides the destination coordinates, including any
        // written by the distance sort above.
        if (mSelectedItemFilter != null) {
            params.put(Common.ApiKey.FILTER_DISTANCE_LAT, String.valueOf(mSelectedItemFilter.lat));
            params.put(Common.ApiKey.FILTER_DISTANCE_LNG, String.valueOf(mSelectedItemFilter.lng));
        } else {
            PlaceDataDto des = mHotelMetadataSearch.getDestination();
            if (!TextUtils.isEmpty(des.lat))
                params.put(Common.ApiKey.FILTER_DISTANCE_LAT, des.lat);
            if (!TextUtils.isEmpty(des.lng))
                params.put(Common.ApiKey.FILTER_DISTANCE_LNG, des.lng);
        }
        if (!TextUtils.isEmpty(mSearchText))
            params.put("search_text", mSearchText);
        params.put("ads_type", EPartnerType.VLEISURE.getType());

        return params;
    }

    private void loadDataFlightInfo() {

        updateAndNotifySectionFlight();
    }

    @Override
    public void onSearchHotelDisplay(SearchHotelEvmeRexPresenter.DataSource source, SearchResultModel result) {
        boolean notifyLoadMore = false;
        if (result != null) {
            List<PlaceDataDto> listHotel = handleSort(mAdapter.getSection(1).getItems(), result, source);

            result.setVleisureOnly(true);
            mAdapter.getSection(1).setItems(listHotel);
            mAdapter.setPagination(result.getPagination());
            // Tells the scroll listener that the page has finished, so it can ask for the next
            // page on a later scroll.
            if (mLoadCompleteNotifier != null) {
                mLoadCompleteNotifier.notifyLoadComplete();
            }
            updateAndNotifySectionHotel();

            // Example: a new search returns 6 hotels and the adapter reports a footer, so 6 < 10
            // requests the next page; if that page adds 5, the total of 11 stops the chain.
            if ((mAdapter.getSection(1).getItems().size() < 10 || result.getData().isEmpty()) && mAdapter.isFooter()) {
                onSearchHotel(mAdapter.getPagination().next_page);
                notifyLoadMore = true;
            }
        }
        mHotelPlaceHolderView.stopAnimation();
        // While a refill page is pending the no-data view stays hidden, so it does not flash
        // between pages.
        if (!notifyLoadMore)
            mHotelNoDataView.setVisibility(mAdapter.getSection(1).getItems().size() > 0 ? View.GONE : View.VISIBLE);
        showButtonBottom(true);
        // Load-more pages are not saved, so the stored result holds only a first page.
        if (!source.isLoadMore)
            UserSettings.INSTANCE.comboSaveHotel(mTripModel, mHotelMetadataSearch, result);
    }

    /**
     * Load-more appends to the adapter's existing list in place, while a new search returns a
     * fresh list. When the source is not flagged as searching, the page passes through
     * Utils.suggestionHotelTopList first.
     */
    private List<PlaceDataDto> handleSort(List<PlaceDataDto> data, SearchResultModel result, SearchHotelEvmeRexPresenter.DataSource source) {
        if (source.isSearching) {
            if (source.isLoadMore) {
                data.addAll(result.getData());
            } else {
                data = result.getData();
            }

        } else {
            if (source.isLoadMore)
                data.addAll(Utils.suggestionHotelTopList(result.getData()));
            else
                data = Utils.suggestionHotelTopList(result.getData());
        }
        return data;
    }

    @Override
    public void onSearchHotelShowError(CommonErrorModel error) {
        mHotelNoDataView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        mHotelPlaceHolderView.stopAnimation();
        mHotelRecyclerView.scrollTo(0, 0);
        // With no hotels at all, pagination is dropped and the scroll listener is told paging is
        // exhausted.
        if (mAdapter.getSection(1).getItems().isEmpty()) {
            mAdapter.setPagination(null);
            if (mLoadCompleteNotifier != null) {
                mLoadCompleteNotifier.notifyLoadExhausted();
            }
            mHotelRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyAllSectionsDataSetChanged();
                }
            });
        }
        // The final no-data visibility follows the hotel section count.
        mHotelNoDataView.setVisibility(mAdapter.getSection(1).getItems().size() > 0 ? View.GONE : View.VISIBLE);
        showButtonBottom(true);
    }

    @Override
    public void onFlightInfoDisplay(FlightPresenter.Data dataSource, List<FlightInfoModel> data) {
        // The first flight in the list is taken as the best one; a null or empty list keeps the
        // previously shown flight.
        if (data != null && !data.isEmpty()) {
            mFlightInfoModel = data.get(0);
            loadDataFlightInfo();
        }
        // The none-flight state is set only when no flight has been held at all.
        mAdapter.setNoneFlight(mFlightInfoModel == null);
        mHotelRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyAllSectionsDataSetChanged();
            }
        });
        mPlaceHolderView.stopAnimation();
        // Resetting the time here drives the age checks in onResume.
        updatedAt = System.currentTimeMillis();
        // The raw list is saved even when empty, together with the trip and flight criteria.
        UserSettings.INSTANCE.comboSaveFlight(mTripModel, mFlightMetadataSearch, data);
    }

    @Override
    public void onFlightInfoShowError(FlightPresenter.Data dataSource, CommonErrorModel error) {
        if (error != null) {
            CommonDialog.showAlertDialog(getActivity(), error.getMessage());
        }
        // After an error the previous flight, if any, stays on screen and the section is refreshed
        // with it.
        mAdapter.setNoneFlight(mFlightInfoModel == null);
        updateAndNotifySectionFlight();
        mPlaceHolderView.stopAnimation();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            List<CalendarModel> calendarModels;
            switch (requestCode) {
                case ComboChangeFlightActivity.RC_RESULT_SELECTED_FLIGHT:
                    // Takes the chosen flight and its criteria, refreshes section 0, and starts a
                    // hotel search only when the hotel list is empty.
                    mFlightInfoModel = (FlightInfoModel) data.getSerializableExtra("BUNDLE_OBJECT");
                    mFlightMetadataSearch = (MetadataFlightSearch) data.getSerializableExtra("BUNDLE_OBJECT_2nd");
                    loadDataFlightInfo();
                    updateAndNotifySectionFlight();
                    mHotelRecyclerView.scrollTo(0, 0);
                    updatedAt = System.currentTimeMillis();
                    if (mAdapter.getSection(1).getItems().isEmpty()) {
                        onSearchHotel(null);
                    }


                    break;

                case SearchSelectPlaceActivity.REQUEST_RESULT:
                    PlaceDataDto placeDataDto = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                    // A missing destination, a null returned place or a different id counts as a
                    // change; choosing the same place again does nothing.
                    if (mHotelMetadataSearch.getDestination() == null
                            || placeDataDto == null
                            || mHotelMetadataSearch.getDestination().id != placeDataDto.id) {
                        // While the hotel dialog is open the place goes to the dialog, and no
                        // search runs until the dialog confirms.
                        if (mMetadataSearchHotelDialog != null && mMetadataSearchHotelDialog.isShowing()) {
                            mMetadataSearchHotelDialog.setDestination(placeDataDto);
                        } else {

                            // Otherwise the new destination clears the text filter and starts a
                            // first-page hotel search, plus a flight search if the adapter holds
                            // no flight.
                            mHotelMetadataSearch.setDestination(placeDataDto);
                            mHotelPlaceHolderView.startAnimation();
                            mSearchText = "";
                            updateAndNotifySectionHotel();
                            onSearchHotel(null);
                            if (mAdapter.getFlightInfo() == null) {
                                onSearchFlight();
                            }

                        }

                    }

                    break;
                case DatePickerActivity.REQUEST_CODE:
                    // Entry 0 is the start date and entry 1 the end date. An open hotel dialog
                    // takes them first, then the flight input view; otherwise they update the
                    // flight dates and reopen the flight change screen.
                    calendarModels = (List<CalendarModel>) data.getSerializableExtra("REQUEST_RESULT");
                    if (mMetadataSearchHotelDialog != null && mMetadataSearchHotelDialog.isShowing()) {
                        mMetadataSearchHotelDialog.setTravelDates(calendarModels.get(0).getCalendar(), calendarModels.get(1).getCalendar());
                    } else {
                        if (mFlightInputView != null) {
                            mFlightInputView.onActivityResult(requestCode, resultCode, data);
                        } else {
                            try {
                                mFlightMetadataSearch.setDepartureTime(calendarModels.get(0).getCalendar());
                                mFlightMetadataSearch.setReturnTime(calendarModels.get(1).getCalendar());
                                updateAndNotifySectionFlight();
                                onChangeFlight();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    break;
                case ComboDialog.OPEN_CALENDAR_FOR_HOTEL:
                    // The three combo dialog cases only forward the picked dates or place to the
                    // combo dialog.
                    calendarModels = (List<CalendarModel>) data.getSerializableExtra("REQUEST_RESULT");
                    mComboDialog.updateNewDateTimeForHotel(calendarModels);
                    break;
                case ComboDialog.OPEN_CALENDAR_FOR_FLIGHT:
                    calendarModels = (List<CalendarModel>) data.getSerializableExtra("REQUEST_RESULT");
                    mComboDialog.updateNewDateTimeForFlight(calendarModels);
                    break;
                case ComboDialog.OPEN_PLACE_FOR_HOTEL:
                    PlaceDataDto place = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                    mComboDialog.updateNewPlaceHotel(place);
                    break;
                case Constant.REQUEST_CODE_FILTER:
                    // A null place clears any earlier distance origin; initFilter rereads whatever
                    // is stored under SETTING_SORT_FILTER.
                    mSelectedItemFilter = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                    initFilter();
                    mHotelPlaceHolderView.startAnimation();
                    mSearchText = "";
                    onSearchHotel(null);
                    if (mAdapter.getFlightInfo() == null) {
                        onSearchFlight();
                    }
                    break;


            }

        }
    }

    /**
     * Pushes the current flight, which may be null, and the flight subtitle, then posts a full
     * refresh so it does not run during a layout or scroll pass.
     */
    private void updateAndNotifySectionFlight() {
        mAdapter.setFlightInfo(mFlightInfoModel);
        mAdapter.getSection(0).setSubTitle(mFlightMetadataSearch.getMetadataDisplayFullText(getActivity()));
        mHotelRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyAllSectionsDataSetChanged();
            }
        });
    }

    /**
     * Only the hotel subtitle changes here; the hotel items are set by the callers.
     */
    private void updateAndNotifySectionHotel() {
        mAdapter.getSection(1).setSubTitle(mHotelMetadataSearch.getMetadataDisplay(getActivity()));

        mHotelRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyAllSectionsDataSetChanged();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep delivering events to a destroyed fragment.
        THEvents.getEventBus().unregister(this);
    }

    /**
     * Replaces both criteria from the event's combo and clears the flight, the hotel items and the
     * pagination. No search starts here; the need-update flag makes the next onResume run both
     * searches.
     */
    public void onEvent(THEvent.ComboChangeCombo event) {
        if (event != null) {
            ComboModel model = event.getResult();
            mFlightInfoModel = null;
            mHotelMetadataSearch = model.getMetadataSearch();
            mFlightMetadataSearch = model.getMetadataFlightSearch();
            mAdapter.getSection(1).getItems().clear();
            mAdapter.setPagination(null);
            mAdapter.setFlightInfo(null);
            setNeedUpdate(true);
        }
    }

    public void onEvent(THEvent.LoadPrepareComboEvent event) {
        // handleBackgroundJob touches views and the adapter, so it is run on the UI thread.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleBackgroundJob();
            }
        });

    }

    @Override
    public boolean isNeedUpdate() {
        return super.isNeedUpdate();
    }

}
