/*
 * Shows the day list of a trip's first plan route in a two-column grid and fills it in one of two
 * ways. Intent extras supply the trip and an optional list of selected hotels, and 500 ms after
 * creation a flag picks a path. The suggest path asks the server to plan each day in turn. The
 * manual path shows the days as they are and reloads the trip, asking the presenter to add hotels
 * where needed. Each reload replaces mTripModel. For plan-suggestion trips that have hotels, it
 * then adds a hotel item at the start and end of every day, times them with distance lookups, and
 * saves the whole route. Event-bus events for changed, created or saved trips trigger a reload or
 * close the screen.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.CreateTripStep2Adapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PlanRouteResponse;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.tripplanner.manualTripPlan.ManualTripPlanPresenter;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.GridSpacingItemDecoration;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CreationTripAddTripDayActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener, CreateTripStep2Adapter.OnViewClickCallBack, View.OnClickListener, ManualTripPlanPresenter.View {
    /**
     * The extras written here are read back by initData, isCreateManualTrip and onNextClicked. A
     * groupExpandedPosition of 1 selects the manual path, and any other value selects the suggest
     * path.
     */
    public static void openCreateTrip(FragmentActivity context, TripModel tripModel, int groupExpandedPosition, boolean isFirstUserCreated) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", tripModel);
        bundle.putSerializable("BUNDLE_BOOLEAN", isFirstUserCreated);
        bundle.putInt("BUNDLE_INDEX", groupExpandedPosition);
        Utils.startActivity(context, new Intent(context, CreationTripAddTripDayActivity.class), bundle);
    }

    public static void openCreateTripWithList(FragmentActivity context, TripModel tripModel, int groupExpandedPosition, List<PlaceDataDto> mListSelectedHotel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", tripModel);
        // The cast makes the list itself go into the bundle, so the list's implementation must be
        // Serializable. No BUNDLE_BOOLEAN is written here, so onNextClicked later takes the plain
        // open branch.
        bundle.putSerializable("BUNDLE_OBJECT_2nd", (Serializable) mListSelectedHotel);
        bundle.putInt("BUNDLE_INDEX", groupExpandedPosition);
        Utils.startActivity(context, new Intent(context, CreationTripAddTripDayActivity.class), bundle);
    }

    private CreateTripStep2Adapter mAdapter;
    private TripModel mTripModel;

    @InjectView(R.id.mCreateStep2ConfirmAction)
    View mConfirmActionView;

    @InjectView(R.id.mActivityBaseSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.mActivityBaseRecyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.mCreateStep2NextStep)
    Button btnNext;
    @InjectView(R.id.mCreateStep2Indicator)
    View mIndicator;
    @InjectView(R.id.tvMessage)
    TextView mMessageIndicator;
    @InjectView(R.id.mCreationTripStep2TripBudgetLN)
    LinearLayout mBudgetLN;
    @InjectView(R.id.mCreationTripStep2TripBudgetTV)
    THTextView mBudgetTV;

    /**
     * Hotels chosen before this screen, or null when the intent carried no list. The list is
     * cleared once its hotels are part of the saved route, so hasHotels becomes false and they are
     * not added a second time.
     */
    private List<PlaceDataDto> mListSelectedHotel;

    private ManualTripPlanPresenter mManualTripPlanPresenter;

    private boolean mFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_trip_step_2);
        ButterKnife.inject(this);
        // Unregistered in onDestroy. While registered, the onEvent methods below receive trip
        // events.
        THEvents.getEventBus().register(this);
        // initData must come first, because initViews, setBudgetView and callApi all read
        // mTripModel.
        initData();
        initViews();
        setBudgetView();
        callApi();
    }

    private void callApi() {
        // Posting through the recycler view's handler runs the chosen path on the main thread 500
        // ms later, after onCreate has returned.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCreateManualTrip()) {
                    onManualClicked();
                    // onManualClicked has already started a trip-details reload, and the hotel
                    // request to the presenter runs alongside it. Plan-suggestion trips are left
                    // out here because callTripPlanDetails adds their hotels instead.
                    if (hasHotels() && !mTripModel.isPlanSuggestionType()) {
                        callAddHotelPlanRouteInDay();
                    }
                } else {
                    onSuggestClicked();
                }
            }
        }, 500);
    }

    private void initViews() {
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(mTripModel.getName());
        if (mTripModel.isPlanSuggestionType()) {
            btnNext.setText(R.string.copy_and_edit_other_trip_plan);
        }
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(true);

        mAdapter = new CreateTripStep2Adapter(this);
        // The adapter is given the first plan route's destination.
        mAdapter.setPlaceData(mTripModel.getFirstPlanRoute().getDestination());
        mAdapter.setOnViewClickCallBack(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPadding(0, 0, 0, 0);
        // Two columns with 12 dp of spacing. The decoration's column count has to match the grid's
        // span count of 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DeviceDimensionsHelper.convertDpToPixel(12, this)));

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A position with no matching trip day is ignored, so a tap on the grid never
                // indexes past tripDays.
                if (mTripModel.getFirstPlanRoute().getTripDays().size() > position) {
                    CustomizeTripDayActivity.open(CreationTripAddTripDayActivity.this, mTripModel, position);
                    TrackingManager.INSTANCE.creationTripAddTripDayTrackEvent(mTripModel.getFirstPlanRoute().getTripDays().get(position).getName());
                }
            }
        });

        mManualTripPlanPresenter = new ManualTripPlanPresenter(this, this);
    }

    private void setBudgetView() {
        // Requires a non-null budget and budget total on the trip, because the chain is
        // dereferenced without checks.
        double totalPrice = mTripModel.getBudget().getBudgetTotalModel().getPrice();
        Log.i("CreationTripAddTripDayActivity", "Total Price: " + totalPrice);

        // underline budget view
        mBudgetTV.setPaintFlags(mBudgetTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // click on budget view to go to budget page
        mBudgetLN.setOnClickListener(this);

        // display total budget
        if (totalPrice > 0) {
            // Only a positive total is shown as a price in black. A total of 0 or less shows the
            // "add budget" text in the accent colour.
            mBudgetTV.setText(Utils.getPrice(totalPrice));
            mBudgetTV.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            mBudgetTV.setText(R.string.add_budget);
            mBudgetTV.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    private void initData() {
        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        // Stays null when the intent was built by openCreateTrip, which writes no second object.
        mListSelectedHotel = (List<PlaceDataDto>) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
    }

    private boolean isCreateManualTrip() {
        // The save-my-trip flag forces the manual path. Otherwise BUNDLE_INDEX decides, and a
        // missing index defaults to 0, which means the suggest path.
        if (isSaveMyTrip()) {
            return true;
        }
        int mGroupExpandedPosition = getIntent().getIntExtra("BUNDLE_INDEX", 0);
        return mGroupExpandedPosition == 1;
    }

    private boolean isSaveMyTrip() {
        return getIntent().hasExtra("BUNDLE_SAVE_MY_TRIP") && getIntent().getBooleanExtra("BUNDLE_SAVE_MY_TRIP", false);
    }

    public void onSuggestClicked() {
        mConfirmActionView.setVisibility(View.GONE);
        // Starts the day-by-day chain at day 0. This needs at least one trip day, because get(0)
        // throws on an empty list. Each day is shown at its own index in the adapter's items.
        callPostPlanRouteInDay(0);
    }

    public void onManualClicked() {
        // Shows the locally held days at once, then onRefresh replaces them with the server's copy
        // when it arrives.
        mAdapter.setItems(mTripModel.getFirstPlanRoute().getTripDays());
        mAdapter.notifyDataSetChanged();
        mConfirmActionView.setVisibility(View.GONE);
        onRefresh();
    }

    public void onNextClicked() {
        // Reads the isFirstUserCreated flag from openCreateTrip. If the extra is absent it is
        // false, so the trip opens normally.
        if (getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false)) {
            CreationFinalTripPlanActivity.openCopyFromUser(this, mTripModel, true);
        } else {
            CreationFinalTripPlanActivity.open(this, mTripModel);
        }
        TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_EditTrip_NextStep");
    }

    @Override
    public void onRefresh() {
        callTripPlanDetails();
    }

    private void showIndicator(int position) {
        mIndicator.setVisibility(View.VISIBLE);
        // The day number shown is one-based, so position 0 displays as day 1.
        mMessageIndicator.setText(getString(R.string.creating_plan_route, (position + 1)));
    }

    private void hideIndicator() {
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * Requests are strictly sequential: the next day is only requested from this day's success or
     * failure. Because of that, adapter items are filled in day order, and position equals the
     * item index.
     */
    private void callPostPlanRouteInDay(final int position) {
        showIndicator(position);
        // Read once per call. This count decides whether the chain goes on to the next day or
        // finishes.
        final int totalDay = mTripModel.getFirstPlanRoute().getTripDays().size();
        TripDayModel tripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(position);
        // Stays null when no hotels were selected, and is passed to the request as it is.
        int[] hotels = null;
        if (hasHotels()) {
            hotels = new int[mListSelectedHotel.size()];
            for (PlaceDataDto place : mListSelectedHotel) {
                // The ids are written in list order, at each place's index in mListSelectedHotel.
                hotels[mListSelectedHotel.indexOf(place)] = place.id;
            }
        }
        ApiWrapper.postPlanRoute(this, mTripModel.getFirstPlanRoute().getId(), tripDayModel.getId(), mTripModel.getId(), hotels, new IApiCallback<PlanRouteResponse>() {
            @Override
            public void onCompleted() {
                // Only the last day hides the indicator. For earlier days the next call's
                // showIndicator overwrites the message instead.
                if (position >= totalDay - 1) {
                    hideIndicator();
                }
            }

            @Override
            public void onSuccess(PlanRouteResponse response) {
                // When the server returns a replacement day, it takes the returned items and
                // replaces the day at this index. Otherwise the items are attached to the existing
                // day.
                if (response.getObject() != null) {
                    response.getObject().setTripDaysItems(response.getData());
                    mTripModel.getFirstPlanRoute().getTripDays().set(position, response.getObject());
                } else {
                    mTripModel.getFirstPlanRoute().getTripDays().get(position).setTripDaysItems(response.getData());
                }
                showPlannedDay(position);
                if (position < totalDay - 1) {
                    callPostPlanRouteInDay(position + 1);
                } else {
                    // Only a successful last day triggers a reload. If the last day fails, no
                    // reload happens.
                    onRefresh();
                }
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                // A failed day is still shown with whatever data it already had, so adapter
                // positions stay aligned with day indices and the chain continues.
                showPlannedDay(position);
                if (position < totalDay - 1) {
                    callPostPlanRouteInDay(position + 1);
                }
            }
        });
    }

    private void showPlannedDay(int position) {
        TripDayModel day = mTripModel.getFirstPlanRoute().getTripDays().get(position);
        // The day replaces an existing item when the adapter already holds one at this index.
        // Otherwise it is appended, and appending lands at position only because days arrive in
        // order.
        if (mAdapter.getItems().size() > position) {
            mAdapter.getItems().set(position, day);
            mAdapter.notifyItemChanged(position);
        } else {
            mAdapter.getItems().add(day);
            mAdapter.notifyItemInserted(position);
        }
    }

    // add the selected hotels to the manual trip plan
    private void callAddHotelPlanRouteInDay() {
        mManualTripPlanPresenter.addHotelPlanRouteInDay(mTripModel, mListSelectedHotel);
    }

    private void addHotelForPlanSuggestion() {
        // Starts the per-day hotel chain at day 0. This needs at least one trip day, and the
        // caller has already ensured the hotel list is non-empty.
        TripDayModel tripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(0);
        addHotelEachDaySuggestionPlan(tripDayModel, 0);
    }

    private void addHotelEachDaySuggestionPlan(final TripDayModel tripDayModel, final int position) {
        PlaceDataDto placeDataDto = null;
        // Day i uses hotel i, and once days outnumber hotels the last hotel repeats. For example,
        // with 2 hotels and 4 days, days 0 to 3 get hotels 0, 1, 1 and 1.
        if (position < mListSelectedHotel.size()) {
            placeDataDto = mListSelectedHotel.get(position);
        } else {
            placeDataDto = mListSelectedHotel.get(mListSelectedHotel.size() - 1);
        }
        TripDayItemModel hotelItem = initTripDayItem(placeDataDto, 0);
        // The closing hotel item's position equals the current item count, which places it after
        // the last existing item.
        TripDayItemModel endAtHotelAfter = initTripDayItem(placeDataDto, tripDayModel.getTripDaysItems().size());

        // Midnight and 23:59 of the day's start date, in the device's default time zone.
        Date startInDay = getStartAtInDayForHotel(tripDayModel);
        Date endInDay = getEndAtInDayForHotel(tripDayModel);
        hotelItem.setStartAt(DateTimeUtil.convertDateToServer(startInDay));
        endAtHotelAfter.setStartAt(DateTimeUtil.convertDateToServer(endInDay));

        // The first and last existing items are read before the inserts. The day needs at least
        // one item, because get(0) throws on an empty list.
        TripDayItemModel startAtHotelPre = tripDayModel.getTripDaysItems().get(0);
        TripDayItemModel pItemPre = tripDayModel.getTripDaysItems().get(tripDayModel.getTripDaysItems().size() - 1);
        Date startAt = DateTimeUtil.parseIso8601DateTime(startAtHotelPre.getStartAt());
        // The hotel stay lasts from midnight until the first item starts. For example, a first
        // item at 09:00 gives 540 minutes, which calculateForHotel then reduces by the travel
        // time.
        hotelItem.setStayFor(TimeUnit.MINUTES.convert(startAt.getTime() - startInDay.getTime(), TimeUnit.MILLISECONDS));
        endAtHotelAfter.setStayFor(0);
        tripDayModel.getTripDaysItems().add(0, hotelItem);
        tripDayModel.getTripDaysItems().add(endAtHotelAfter);
        // The items are already in the list, so the distance callbacks change them in place.
        calculateForHotel(hotelItem, startAtHotelPre, endAtHotelAfter, pItemPre, tripDayModel);

    }

    private TripDayItemModel initTripDayItem(PlaceDataDto placeDataDto, int position) {
        TripDayItemModel tripDayItem = new TripDayItemModel();
        tripDayItem.setPosition(position);
        tripDayItem.setItem(placeDataDto);
        tripDayItem.setItemId(placeDataDto.id);
        return tripDayItem;
    }

    private void calculateForHotel(final TripDayItemModel pItem, final TripDayItemModel pItemNext, final TripDayItemModel endAtHotelAfter, final TripDayItemModel pItemPre, final TripDayModel tripDayModel) {
        // The first leg runs from the hotel to the original first item, and the travel duration is
        // stored on that item.
        calculateDistance(pItem, pItemNext, new ICallback<JsonObject>() {
            @Override
            public void onCallback(JsonObject data) {
                if (pItemNext.getDuration() > 0) {
                    // The duration is in seconds and stayFor is in minutes. For example, a stay of
                    // 540 with a 1800-second trip becomes 540 - 30 = 510.
                    long duration = pItem.getStayFor() - TimeUnit.SECONDS.toMinutes(pItemNext.getDuration());
                    pItem.setStayFor(duration);
                }
                // This day's index in the current model decides which day is processed next.
                final int indexInAddItem = mTripModel.getFirstPlanRoute().getTripDays().indexOf(tripDayModel);
                // update time for endAtHotelAfter
                calculateDistance(pItemPre, endAtHotelAfter, new ICallback() {
                    @Override
                    public void onCallback(Object data) {
                        // The closing hotel starts when the last item ends, plus travel time. For
                        // example, a last item at 18:00 staying 60 minutes with a 900-second trip
                        // gives 19:15.
                        long startAt = DateTimeUtil.parseIso8601DateTime(pItemPre.getStartAt()).getTime() + TimeUnit.MINUTES.toMillis(pItemPre.getStayFor()) + TimeUnit.SECONDS.toMillis(endAtHotelAfter.getDuration());
                        endAtHotelAfter.setStartAt(DateTimeUtil.convertDateToServer(startAt));

                        Date endInDay = getEndAtInDayForHotel(tripDayModel);
                        // The closing stay runs until 23:59, so a 19:15 start gives 284 minutes.
                        endAtHotelAfter.setStayFor(TimeUnit.MILLISECONDS.toMinutes(endInDay.getTime() - startAt));

                        // Days are processed one at a time. The route is sent to the server once,
                        // after the last day.
                        if (indexInAddItem + 1 < mTripModel.getFirstPlanRoute().getTripDays().size()) {
                            int nextIndex = indexInAddItem + 1;
                            TripDayModel tripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(nextIndex);
                            addHotelEachDaySuggestionPlan(tripDayModel, nextIndex);
                        } else {
                            updatePlanRoute();
                        }
                    }
                });
            }
        });
    }

    private void calculateDistance(final TripDayItemModel pItem, final TripDayItemModel pItemNext, final ICallback iCallback) {
        // The refresh spinner turned on here stays on until updatePlanRoute's onCompleted turns it
        // off.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // If either item or its place is missing, the callback runs at once without a request, and
        // durations keep their old values.
        if (pItem == null || pItem.getItem() == null || pItemNext == null || pItemNext.getItem() == null) {
            iCallback.onCallback(null);
        } else {
            ApiWrapper.getDistanceMatrix(this, pItem.getItem().lat + ", " + pItem.getItem().lng, pItemNext.getItem().lat
                    + "," + pItemNext.getItem().lng, pItemNext.getTravelMode(), new IApiCallback<JsonObject>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onSuccess(JsonObject object) {
                    if (object != null) {
                        // Distance and duration are stored on the destination item, and a null
                        // response sets both to 0.
                        pItemNext.setDistance(object.get("distance").getAsInt());
                        pItemNext.setDuration(object.get("duration").getAsInt());

                    } else {
                        pItemNext.setDistance(0);
                        pItemNext.setDuration(0);
                    }
                    iCallback.onCallback(null);
                }

                @Override
                public void onFailure(CommonErrorModel model) {
                    CommonDialog.dismissProgressDialog();
                    // On failure the stored values stay unchanged, but the callback still runs, so
                    // the per-day chain never stops here.
                    iCallback.onCallback(null);
                }
            });
        }
    }

    private void updatePlanRoute() {
        ApiWrapper.updatePlanRoute(this, mTripModel.getFirstPlanRoute(), new IApiCallback<PlanRouteModel>() {
            @Override
            public void onCompleted() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(PlanRouteModel planRouteModel) {
                // The server's route replaces the local one. Clearing the hotels keeps the next
                // reload from inserting them again.
                mTripModel.setFirstPlanRoute(planRouteModel);
                mAdapter.setItems(planRouteModel.getTripDays());
                mAdapter.notifyDataSetChanged();
                if (hasHotels()) {
                    mListSelectedHotel.clear();
                }
                setBudgetView();
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                CommonDialog.showToastLong(CreationTripAddTripDayActivity.this, model.getMessage());
            }
        });
    }

    private void callTripPlanDetails() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        ApiWrapper.getTripPlanDetails(this, mTripModel.getETag(), mTripModel.getId(), new IApiCallback<TripModel>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(TripModel tripRouteResponse) {
                // The response replaces mTripModel, so these two local flags are copied onto it
                // first, otherwise they would be lost.
                tripRouteResponse.setEditMode(mTripModel.isEditMode());
                tripRouteResponse.setPlanSuggestionType(mTripModel.isPlanSuggestionType());
                mTripModel = tripRouteResponse;
                mAdapter.setItems(mTripModel.getFirstPlanRoute().getTripDays());
                mAdapter.notifyDataSetChanged();
                // For plan-suggestion trips, hotels are inserted locally after the reload and
                // saved by updatePlanRoute, which then clears the list.
                if (tripRouteResponse.isPlanSuggestionType() && hasHotels()) {
                    addHotelForPlanSuggestion();
                }
                setBudgetView();
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted as the screen closes so that listeners reload the trip.
        THEvents.getEventBus().post(new THEvent.OnTripRefresh());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(THEvent.OnTripChanged event) {
        // Any trip change reloads the details from the server.
        onRefresh();
    }

    @SuppressWarnings("unused")
    public void onEvent(THEvent.OnTripCreated event) {
        // Closes the screen and asks listeners to reload. A saved trip is handled exactly the same
        // way.
        finish();
        THEvents.getEventBus().post(new THEvent.OnTripRefresh());
    }

    @SuppressWarnings("unused")
    public void onEvent(THEvent.OnTripSaved event) {
        onEvent(new THEvent.OnTripCreated());
    }

    private Date getStartAtInDayForHotel(TripDayModel tripDayModel) {
        // Only the calendar date of the day's start is kept. The time fields are reset in the
        // default time zone.
        Date date = DateTimeUtil.parseIso8601DateTime(tripDayModel.getStartAt());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private Date getEndAtInDayForHotel(TripDayModel tripDayModel) {
        Date date = DateTimeUtil.parseIso8601DateTime(tripDayModel.getStartAt());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    @Override
    public void ButtonClicked(int position) {
        TripMapActivity.open(this, mTripModel, position);
    }

    @Override
    public void onClick(View view) {
        // Only the budget row is handled here, and clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.mCreationTripStep2TripBudgetLN:
                TripPlanBudgetActivity.openTripPlanBudget(this, mTripModel);
        }
    }

    private boolean hasHotels() {
        // A null list and an empty list both count as having no hotels.
        return mListSelectedHotel != null && !mListSelectedHotel.isEmpty();
    }

    @Override
    public void onManualTripPlanAddHotelSuccess(PlanRouteModel planRouteModel) {
        // Applies the presenter's route in the same way as updatePlanRoute's success: replace the
        // route, refresh the grid, clear the hotels and update the budget.
        mTripModel.setFirstPlanRoute(planRouteModel);
        mAdapter.setItems(planRouteModel.getTripDays());
        mAdapter.notifyDataSetChanged();
        if (hasHotels()) {
            mListSelectedHotel.clear();
        }
        setBudgetView();
    }

    @Override
    public void onManualTripPlanAddHotelFailed(CommonErrorModel errorModel) {
        CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
    }
}
