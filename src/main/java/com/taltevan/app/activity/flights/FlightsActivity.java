/*
 * Flight search screen: FlightInputView collects the route, dates and travellers, FlightPresenter
 * runs the search, and FlightAdapter lists the results in a RecyclerView below a collapsing app
 * bar. The presenter reports results in batches as its requests finish. Each batch replaces the
 * full result list, and the filter dialog builds a filtered copy from that list. Booking and
 * new-flight events on the event bus only set a flag, and onResume then clears the list. A
 * 30-minute timer started in onCreate offers to refresh the search.
 */
package com.taltevan.app.activity.flights;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.ChangeFlightActivity;
import com.taltevan.app.adapter.flights.FlightAdapter;
import com.taltevan.app.common.THTracking;
import com.taltevan.app.common.TrackingManager;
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
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FlightsActivity extends CommonLocationActivity implements FlightInputView.Listener, FlightPresenter.View {

    /**
     * These package-visible view fields are filled by ButterKnife.inject in onCreate, so none can
     * be used before that call.
     */
    Toolbar mToolbar;
    AppBarLayout mAppBarLayout;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    PlaceHolderView mFlightPlaceHolderView;
    FlightInputView mFlightInputView;
    RecyclerView mRecyclerView;

    private FlightFilterDialog mFlightFilterDialog;
    private FlightPresenter mFlightPresenter;
    private FlightAdapter mAdapter;
    /**
     * Holds the latest full result list from the presenter. It stays null until the first batch
     * arrives, and the filter button does nothing until then.
     */
    private List<FlightInfoModel> mFlightInfoResult;
    private CountDownTimer mCountDownTimer;
    /**
     * Set by the offset listener to whether the app bar is more than 70% collapsed.
     */
    private boolean isCollapse = true;

    /**
     * Each open overload hands off to ChangeFlightActivity.openMetaSearchFlow instead of starting
     * this activity itself; this one passes an empty search.
     */
    public static void  open(Activity activity) {
        ChangeFlightActivity.openMetaSearchFlow(activity, new MetadataFlightSearch());
    }

    public static void  open(Activity activity, String destination) {
        // Sets the destination code on the search metadata from UserSettings, then passes that
        // same object on.
        MetadataFlightSearch metadataFlightSearch = UserSettings.INSTANCE.getMetadataFlightSearch();
        metadataFlightSearch.setDestinationCode(destination);
        ChangeFlightActivity.openMetaSearchFlow(activity, metadataFlightSearch);
    }

    public static void open(Activity activity, MetadataFlightSearch metadataFlightSearch) {
        ChangeFlightActivity.openMetaSearchFlow(activity, metadataFlightSearch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight);
        // Must come before anything below, because every later step reads the bound view fields.
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.flights);
        // Registers the onEvent handlers; onDestroy unregisters them.
        THEvents.getEventBus().register(this);
        initAppBarLayout();
        mFlightPresenter = new FlightPresenter(this, this);
        mFlightInputView.init(this);
        mFlightInputView.setListener(this);
        mFlightInputView.setShowPromoBanner(true);
        THLinearLayoutManager layoutManager = new THLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FlightAdapter(FlightsActivity.this, new ICallback<Integer>() {
            @Override
            public void onCallback(Integer position) {
                // The airport codes are read from the input view at click time, so they follow its
                // current selection. A null item is skipped.
                FlightInfoModel flight = mAdapter.getItem(position);
                if (flight != null) {
                    FlightDetailsActivity.open(getActivity(), mFlightInputView.getStartPoint().getAirportCode(),
                            mFlightInputView.getDestination().getAirportCode(), flight);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new PaddingItemDecoration
                (DeviceDimensionsHelper.convertDpToPixel(6, this)));
        // With a null item animator, list updates appear without change animations.
        mRecyclerView.setItemAnimator(null);
        // Runs after the adapter is attached, so the input view is fully set up before intent data
        // is applied.
        getDataIntent();

        // Only onChanged is overridden, so only notifyDataSetChanged triggers it; every list
        // update here uses that call. It reports the result count to the input view and turns app
        // bar scrolling on or off.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mFlightInputView.completedSearch(mAdapter.getItems().size());
                if (mAdapter.getItemCount() > 0) {
                    enableScroll();
                } else {
                    disableScroll();
                }
            }
        });
        setupCountDown();
    }

    private void initAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // For example, an offset of -140 with a scroll range of 200 gives 0.7, which is not
            // above 0.7, so isCollapse becomes false. With a range of 0 the result is NaN, and
            // that also counts as expanded.
            float percent = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            if (percent > 0.7) {
                if (isCollapse == false) {
                    isCollapse = true;
                }
            } else {
                if (isCollapse) {
                    isCollapse = false;
                }
            }
        });
        // The list starts empty, so the header begins pinned.
        disableScroll();
    }

    private void enableScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        // SCROLL plus EXIT_UNTIL_COLLAPSED lets the header scroll away down to the toolbar while
        // the list scrolls. The flag value 0 in disableScroll keeps it fixed.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        // Setting the params again applies the changed flags.
        mCollapsingToolbarLayout.setLayoutParams(params);
    }

    private void disableScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        params.setScrollFlags(0);
        mCollapsingToolbarLayout.setLayoutParams(params);
    }

    private void getDataIntent() {
        if (getIntent().hasExtra("BUNDLE_OBJECT")) {
            // The extra is an airport code resolved through Common.getAirport. An unknown code
            // leaves the destination unchanged.
            AirportModel destination = Common.getAirport(this, getIntent().getStringExtra("BUNDLE_OBJECT"));
            if (destination != null) {
                mFlightInputView.setDestination(destination);
            }
        }
        if (getIntent().hasExtra("BUNDLE_OBJECT_2nd")) {
            // The cast expects a MetadataFlightSearch; an extra of another type would throw here.
            MetadataFlightSearch bundleModel = (MetadataFlightSearch) getIntent().
                    getSerializableExtra("BUNDLE_OBJECT_2nd");
            mFlightInputView.setMetadataSearch(bundleModel);
        }
    }

    @Override
    public void onFilterClicked() {
        if (mFlightInfoResult != null) {
            MetadataFlightSearch metadataFlightSearch = mFlightInputView.getMetadataSearch();
            // The dialog is created only once. Later clicks reuse it along with the list reference
            // and price bounds captured here. The bounds are the total prices of the first and
            // last entries, or 0 for both when the list is empty.
            if (mFlightFilterDialog == null) {
                mFlightFilterDialog = FlightFilterDialog.create(FlightsActivity.this
                        , metadataFlightSearch.getOriginCode(), metadataFlightSearch.getDestinationCode(),
                        metadataFlightSearch.isRoundTrip(), mFlightInfoResult,
                        mFlightPresenter.getAllAirlineResult(),
                        mFlightInfoResult.isEmpty() ? 0 : mFlightInfoResult.get(0).getTotalPrice(),
                        mFlightInfoResult.isEmpty() ? 0 : mFlightInfoResult.get(mFlightInfoResult.size() - 1).getTotalPrice(),
                        listFilter -> {
                            if (listFilter != null) {
                                // Copies the filtered results, so the adapter does not share the
                                // dialog's list.
                                List<FlightInfoModel> list = new ArrayList<>();
                                list.addAll(listFilter);
                                mAdapter.setItems(list);
                                mAdapter.notifyDataSetChanged();
                                // Posting defers the scroll until after the data change is
                                // processed.
                                mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(0));
                            }
                        });
            }
            mFlightFilterDialog.show();
        }
    }

    @Override
    public void onSearchFlightClicked(AirportModel airportStart, AirportModel airportEnd, List<Calendar> date, int totalTravelers, boolean isRoundTrip) {
        //Reset Rv
        mRecyclerView.scrollToPosition(0);

        //Start animation
        mFlightPlaceHolderView.startAnimation();

        // Only the airport codes are passed on, so both airports must be non-null.
        mFlightPresenter.getFlightInfo(airportStart.getAirportCode(), airportEnd.getAirportCode(), date, totalTravelers, isRoundTrip);
        // Tracking is sent only when the destination has a place attached.
        if (airportEnd.getPlace() != null) {
            TrackingManager.INSTANCE.trackEventPlaceFB(airportEnd.getPlace().id);
            THTracking.getInstance().trackPlace(airportEnd.getPlace().id);
        }
    }

    @Override
    public void onMetaDataChanged() {
        // The null guards cover calls that arrive before onCreate assigns these fields, for
        // example during mFlightInputView.init, which runs before mAdapter is created.
        if (mAdapter != null) {
            // Clears the adapter's list in place. The observer then reports 0 results and pins the
            // app bar.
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
        // The flag is set by the event handlers and acted on here, so the reset happens once the
        // screen is visible again.
        if (isNeedUpdate()) {
            setNeedUpdate(false);
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
            mFlightInputView.readyForSearch(true);
        }
    }


    private void loadData() {
        // The runnable reads mFlightInfoResult when it runs, not when it is posted, so it copies
        // the latest batch.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                List<FlightInfoModel> list = new ArrayList<>();
                list.addAll(mFlightInfoResult);
                mAdapter.setItems(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The input view handles the result first, for example a picked airport, before the base
        // class does.
        mFlightInputView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFlightInfoDisplay(FlightPresenter.Data data, List<FlightInfoModel> listFlight) {
        // Stored before loadData because its posted runnable reads this field.
        mFlightInfoResult = listFlight;

        if (mFlightFilterDialog != null) {
            // Resets the dialog's filters on every new batch, because the adapter goes back to
            // showing the unfiltered list.
            mFlightFilterDialog.resetAll(false);
        }

        loadData();

        // For example, with countRequestApi 3 and countCompletedApi 2 the search is still partial.
        // If that batch has results, the placeholder stops but the input view stays in searching
        // mode. At 3 of 3 both stop.
        if (data.countCompletedApi >= data.countRequestApi) {
            mFlightPlaceHolderView.stopAnimation();
            mFlightInputView.stopSearch();
        } else {
            if (listFlight != null && !listFlight.isEmpty()) {
                //Just stop animation
                mFlightPlaceHolderView.stopAnimation();
                mFlightInputView.startSearch();
            }
        }
    }

    @Override
    public void onFlightInfoShowError(FlightPresenter.Data data, CommonErrorModel errorModel) {
        // Errors from earlier requests are ignored; only the last one to finish shows a dialog.
        // Batches that already loaded stay visible.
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
        // Unregistering and cancelling the requests and the timer stops later callbacks from
        // reaching the destroyed activity.
        THEvents.getEventBus().unregister(this);
        if (mFlightPresenter != null) {
            mFlightPresenter.cancelAllRequest();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Called by the event bus registered in onCreate; the actual refresh waits for onResume.
     */
    public void onEvent(THEvent.OnBookingFlightSuccess event) {
        if (!Utils.isDestroyedOrFinishing(this)) {
            setNeedUpdate(true);
        }
    }

    public void onEvent(THEvent.FindNewFlight event) {
        if (!Utils.isDestroyedOrFinishing(this)) {
            setNeedUpdate(true);
        }
    }

    private void setupCountDown() {
        // Cancels any running timer so only one is ever pending.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Runs 30 minutes, which is 1,800,000 ms, with 1-second ticks that do nothing. It is
        // started only from onCreate, so it fires once per activity instance.
        mCountDownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(30), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                CommonDialog.showAndRefreshAlertDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's button re-runs the search through the input view with its
                        // current inputs.
                        mFlightInputView.onSearchFlightClicked();
                    }
                });
            }
        }.start();
    }
}
