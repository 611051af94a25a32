/*
 * Lets the user rerun a flight search for a combo package and pick a replacement flight, which is
 * returned to the caller. The caller's flight and search metadata arrive as intent extras, and the
 * metadata seeds FlightInputView. A search click there drives FlightPresenter, whose callback
 * stores the results in mFlightInfoResult, caches them in UserSettings and pushes a copy into the
 * adapter. A flight comes back either from the list's own callback or after the details screen
 * reports back, and both paths attach the input view's current metadata. A booking-success event
 * on the bus marks the screen to be reset on the next resume.
 */
package com.taltevan.app.activity.tripPlanner.combo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.adapter.combo.ComboChangeFlightAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.flight.FlightInputView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.FlightFilterDialog;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.presenter.metaSearch.flight.FlightPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ComboChangeFlightActivity extends CommonActivity implements FlightInputView.Listener, FlightPresenter.View {

    /**
     * Request code for this screen. The details screen reports back with RC_SELECT_COMBO, which
     * onActivityResult handles separately.
     */
    public static final int RC_RESULT_SELECTED_FLIGHT = 1;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.mFlightAppBarLayout)
    AppBarLayout mAppBarLayout;
    @InjectView(R.id.mFlightCollapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @InjectView(R.id.mFlightPlaceHolderView)
    PlaceHolderView mFlightPlaceHolderView;
    @InjectView(R.id.mFlightInputView)
    FlightInputView mFlightInputView;
    @InjectView(R.id.mFlightRecyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.mComboChangeFlightDividerNoteView)
    View mFlightDividerNoteView;
    @InjectView(R.id.mComboChangeFlightNoteView)
    View mFlightNoteView;

    private ComboChangeFlightAdapter mAdapter;

    private MetadataFlightSearch mMetadataSearch;

    //  the variable indicate state of AppBarLayout is collapsed or expanded.
    private boolean isCollapse = true;
    /**
     * Set once fare differences have been written for the current mFlightInfoResult; cleared
     * whenever a new result set arrives.
     */
    boolean isCalculatedDiffFare;
    /**
     * Latest full result set. The filter dialog always works from this list, while the adapter may
     * show a filtered subset of it.
     */
    private List<FlightInfoModel> mFlightInfoResult;
    private FlightPresenter mFlightPresenter;

    /**
     * Flight being replaced; null when the caller passed none, in which case each difference
     * equals the raw combo fare.
     */
    private FlightInfoModel mFlightInfoModel;


    /**
     * Starts this screen under RC_RESULT_SELECTED_FLIGHT. A null flight leaves the BUNDLE_OBJECT
     * extra out, so initData keeps mFlightInfoModel null. The flag is read back by
     * isChooseAnotherFlight.
     */
    public static void openForResult(Activity activity, FlightInfoModel flightInfoModel, MetadataFlightSearch metadataFlightSearch, boolean isChooseAnotherFlight) {
        Intent intent = new Intent(activity, ComboChangeFlightActivity.class);
        if(flightInfoModel != null) {
            intent.putExtra("BUNDLE_OBJECT", flightInfoModel);
        }
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataFlightSearch);
        intent.putExtra("BUNDLE_CHOOSE_ANOTHER_FLIGHT", isChooseAnotherFlight);
        activity.startActivityForResult(intent, RC_RESULT_SELECTED_FLIGHT);
    }

    public static void openForResult(Activity activity, FlightInfoModel flightInfoModel, MetadataFlightSearch metadataFlightSearch) {
        openForResult(activity, flightInfoModel, metadataFlightSearch, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight);
        // Binds the @InjectView fields; every view access below depends on this running first.
        ButterKnife.inject(this);

        initToolBarThemeLight(toolbar);
        setTitle(R.string.search_flights);

        THEvents.getEventBus().register(this);

        initAppBarLayout();
        // Must run before the adapter and initSearchInfo, which read mFlightInfoModel and
        // mMetadataSearch.
        initData();

        mFlightPresenter = new FlightPresenter(this, this);

        // The note and its divider are shown only in the plain change mode, not when choosing
        // another flight.
        if (!isChooseAnotherFlight()) {
            mFlightNoteView.setVisibility(View.VISIBLE);
            mFlightDividerNoteView.setVisibility(View.VISIBLE);
        }

        mFlightInputView.init(this);
        mFlightInputView.setListener(this);

        THLinearLayoutManager linearLayoutManager = new THLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter callback returns the metadata from the input view, which may have been
        // edited. The details-screen path in onActivityResult returns the same metadata.
        mAdapter = new ComboChangeFlightAdapter(this, isChooseAnotherFlight(), mFlightInfoModel, new ICallback<Integer>() {
            @Override
            public void onCallback(Integer data) {
                // data is the position reported by the adapter; a null item is ignored and nothing
                // is returned.
                FlightInfoModel flightInfoModel = mAdapter.getItem(data);
                if (flightInfoModel != null) {
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_OBJECT", flightInfoModel);
                    intent.putExtra("BUNDLE_OBJECT_2nd", mFlightInputView.getMetadataSearch());
                    setResult(RESULT_OK, intent);
                    // Leaves through back navigation, so the result set just above reaches the
                    // caller.
                    onBackPressed();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(6, this)));
        mRecyclerView.setItemAnimator(null);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                FlightInfoModel infoModel = mAdapter.getItem(position);
                if (infoModel != null) {
                    // Its answer comes back in onActivityResult under
                    // FlightDetailsActivity.RC_SELECT_COMBO.
                    FlightDetailsActivity.comboChangeFlight(getActivity(), infoModel, isChooseAnotherFlight());
                }
            }
        });


        initSearchInfo();

        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Each full data change reports the item count to the input view. The app bar may
                // collapse only once a non-empty list has appeared, since initAppBarLayout turns
                // scrolling off and nothing in this class turns it off again.
                if (mAdapter.getItemCount() > 0) {
                    enableScroll();
                }
                mFlightInputView.completedSearch(mAdapter.getItems().size());
            }
        });

        // When no refresh is needed, the results cached in UserSettings are shown without a
        // search, and the placeholder animation is stopped.
        if (!shouldBeRefreshData()) {
            mFlightInfoResult = UserSettings.INSTANCE.getFlightInfoList();
            loadData();
            mFlightInputView.readyForSearch(false);
            mFlightPlaceHolderView.stopAnimation();
        }
    }

    private void initAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the scroll range in use. With a range of 200 px and an offset of
                // -150 px, percent is 0.75 and counts as collapsed; 0.7 or less counts as
                // expanded.
                float percent = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                if (percent > 0.7) {
                    if (!isCollapse) {
                        isCollapse = true;
                    }
                } else {
                    if (isCollapse) {
                        isCollapse = false;
                    }
                }
            }
        });
        // Starts with the app bar fixed, before any results are loaded.
        disableScroll();
    }

    private void enableScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                mCollapsingToolbarLayout.getLayoutParams();
        // SCROLL lets the bar scroll away with the content, and EXIT_UNTIL_COLLAPSED stops it at
        // the collapsed toolbar height.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        mCollapsingToolbarLayout.setLayoutParams(params);
    }

    private void disableScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        // Zero clears every scroll flag, so the collapsing toolbar stays expanded.
        params.setScrollFlags(0);
        mCollapsingToolbarLayout.setLayoutParams(params);

    }

    public boolean isChooseAnotherFlight() {
        // Read from the intent on each call; false when the extra is absent.
        return getIntent().getBooleanExtra("BUNDLE_CHOOSE_ANOTHER_FLIGHT", false);
    }

    private void initData() {
        if(getIntent().hasExtra("BUNDLE_OBJECT")) {
            mFlightInfoModel = (FlightInfoModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        }
        // initSearchInfo reads this without a null check, so openForResult must be given non-null
        // metadata.
        mMetadataSearch = (MetadataFlightSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
    }


    private void initSearchInfo() {
        mFlightInputView.setStartPoint(Common.getAirport(this, mMetadataSearch.getOriginCode()));
        // When origin and destination codes match, the destination field is left as the input view
        // already has it.
        if(!TextUtils.equals(mMetadataSearch.getOriginCode(), mMetadataSearch.getDestinationCode())) {
            mFlightInputView.setDestination(Common.getAirport(this, mMetadataSearch.getDestinationCode()));
        }
        mFlightInputView.setMetadataSearch(mMetadataSearch);
    }

    @Override
    public void onFilterClicked() {
        // Differences are computed at most once per result set, only when picking another flight and
        // once results exist.
        if(!isCalculatedDiffFare && mFlightInfoResult != null && isChooseAnotherFlight()) {
            // Calculate difference price between flights in search result and a selected flight
            for (FlightInfoModel flightInfoModel : mFlightInfoResult) {
                float[] comboPrice = flightInfoModel.getComboFare(UserSettings.INSTANCE.getFireBaseConfig());
                // With no flight to compare against, the difference is the result's own first
                // combo fare value.
                float diff = comboPrice[0];

                if(mFlightInfoModel != null) {
                    float[] sourceComboPrice = mFlightInfoModel.getComboFare(UserSettings.INSTANCE.getFireBaseConfig());
                    // For example, a result at 120 against a source at 100 gets 20, and one at 90
                    // gets -10.
                    diff = comboPrice[0] - sourceComboPrice[0];
                }
                flightInfoModel.setDifferentFare(diff);
            }
            isCalculatedDiffFare = true;
        }

        // Before any results exist, the click does nothing.
        if (mFlightInfoResult != null) {
            MetadataFlightSearch metadata = mFlightInputView.getMetadataSearch();
            // The dialog receives the full result list. Its callback puts a copy of the filtered
            // list into the adapter, and a null list leaves the adapter unchanged.
            FlightFilterDialog.create(this, metadata.getOriginCode(), metadata.getDestinationCode(),
                    mFlightInputView.getMetadataSearch().isRoundTrip(), mFlightInfoResult,
                    mFlightPresenter.getAllAirlineResult(), true, new ICallback<List<FlightInfoModel>>() {
                        @Override
                        public void onCallback(List<FlightInfoModel> data) {
                            if (data != null) {
                                List<FlightInfoModel> infoModels = new ArrayList<>();
                                infoModels.addAll(data);
                                mAdapter.setItems(infoModels);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onSearchFlightClicked(AirportModel startPoint, AirportModel endPoint, List<Calendar> selectedDateList, int totalPassenger, boolean isRoundTrip) {
        // Resets the list position and shows the placeholder before the request. The outcome
        // arrives in onFlightInfoDisplay or onFlightInfoShowError.
        mRecyclerView.scrollToPosition(0);
        mFlightPlaceHolderView.startAnimation();
        mFlightPresenter.getFlightInfoForComboPackage(startPoint.getAirportCode(), endPoint.getAirportCode(), selectedDateList, totalPassenger, isRoundTrip);
    }

    @Override
    public void onMetaDataChanged() {
        // onCreate sets this listener before mAdapter is created, hence the null check.
        if (mAdapter != null) {
            // Clearing the list and cancelling pending requests keeps results for the old criteria
            // from showing up.
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (mFlightPresenter != null) {
            mFlightPresenter.cancelAllRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by onEvent after a booking. Clearing the list and calling onChanged on
        // the input view resets the screen.
        if (isNeedUpdate()) {
            setNeedUpdate(false);
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
            mFlightInputView.onChanged();
        }
    }

    private void loadData() {
        // Posted to the view's queue, so the runnable reads mFlightInfoResult as it is when it
        // runs, not when loadData was called.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                List<FlightInfoModel> infoModels = new ArrayList<>();
                // The adapter gets a new list, so clearing it through getItems in
                // onMetaDataChanged or onResume leaves mFlightInfoResult intact, provided the
                // adapter keeps the list it is given.
                infoModels.addAll(mFlightInfoResult);
                mAdapter.setItems(infoModels);
                mAdapter.notifyDataSetChanged();
                // Halts any fling still running over the replaced items.
                mRecyclerView.stopScroll();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // a flight was chosen from the details screen
            if (requestCode == FlightDetailsActivity.RC_SELECT_COMBO) {
                // Adds the current search metadata to the details screen's result, as the adapter
                // callback path does.
                data.putExtra("BUNDLE_OBJECT_2nd", mFlightInputView.getMetadataSearch());
                setResult(RESULT_OK, data);
                onBackPressed();
            } else {
                // Other request codes are passed to the input view, which handles its own results.
                mFlightInputView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** call back from flight presenter **/
    @Override
    public void onFlightInfoDisplay(FlightPresenter.Data data, List<FlightInfoModel> flightInfoResult) {
        this.mFlightInfoResult = flightInfoResult;
        // New results need their fare differences computed again on the next filter click.
        isCalculatedDiffFare = false;
        loadData();
        mFlightPlaceHolderView.stopAnimation();
        mFlightInputView.stopSearch();

        // Cached in UserSettings; the no-refresh branch in onCreate reads it back.
        UserSettings.INSTANCE.setFlightInfoList(flightInfoResult);
    }

    @Override
    public void onFlightInfoShowError(FlightPresenter.Data data, CommonErrorModel errorModel) {
        // Errors are shown only once every parallel request has finished. With 3 requests, an
        // error reported at 2 completed is ignored, and the one at 3 completed is shown.
        if (data.countCompletedApi >= data.countRequestApi) {
            mFlightInputView.stopSearch();
            mFlightPlaceHolderView.stopAnimation();
            mFlightInputView.readyForSearch(true);
            CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        THEvents.getEventBus().unregister(this);
        if (mFlightPresenter != null) {
            mFlightPresenter.cancelAllRequest();
        }
    }

    private boolean shouldBeRefreshData() {

        return true;
    }

    public void onEvent(THEvent.OnBookingFlightSuccess event) {
        // Reached through the event bus registered in onCreate. It only marks the screen, and
        // onResume does the reset.
        if(!Utils.isDestroyedOrFinishing(this)) {
            setNeedUpdate(true);
        }
    }
}
