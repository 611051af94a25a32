/*
 * Shows the details of a combined booking, whose flight, hotel and tour parts are child bookings
 * under the parent passed in through the launching intent. onCreate reads the parent BookingModel,
 * picks the title from its type and calls initViews, which walks the children. Each hotel child
 * adds an overview card, a tour child fills the activity list, and the flight child is kept in
 * mFlight to drive the flight, passenger, baggage and fare sections after the walk. The fare view
 * gets a baggage surcharge computed first, then its main data. The cancel button and the call menu
 * item both run openCallCS.
 */
package com.taltevan.app.activity.tripPlanner.combo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.TripPlanDetailsActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.adapter.bookPackage.PackageAdapter;
import com.taltevan.app.customviews.book.BookingDetailInfoView;
import com.taltevan.app.customviews.combo.ComboFareDetailView;
import com.taltevan.app.customviews.flight.FlightBagsView;
import com.taltevan.app.customviews.flight.FlightInfoView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.customviews.planPackage.PackageHotelOverviewView;
import com.taltevan.app.enums.EBookingStatus;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.TravelServiceModel;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.models.hatikaflight.Condition;
import com.taltevan.app.models.hatikaflight.FlightExtraInfo;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.widget.RecyclerWrapContentView;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BookingComboDetailsActivity extends CommonActivity {


    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.mTLName)
    THTextView mBookingableName;

    @InjectView(R.id.mBookingComboDetailInfoView)
    BookingDetailInfoView mBookingComboDetailInfoView;

    @InjectView(R.id.mComboBooking_HotelOverView)
    LinearLayout mHotelOverViewLN;

    @InjectView(R.id.mUserNameTV)
    THTextView mUserNameTV;

    @InjectView(R.id.mPhoneNumberTV)
    THTextView mPhoneNumberTV;

    @InjectView(R.id.mAddressTV)
    THTextView mAddressTV;

    @InjectView(R.id.mFlightBooking_TitleTV)
    THTextView mFlightTitle;

    @InjectView(R.id.mFlightInfoWayGo)
    FlightInfoView mFlightInfoWayGoView;

    @InjectView(R.id.mFlightInfoWayHome)
    FlightInfoView mFlightInfoWayHomeView;


    @InjectView(R.id.mFlightBooking_PassengerTitle)
    THTextView mFlightPassengerTitle;

    @InjectView(R.id.mFlightBooking_BaggageTitle)
    THTextView mFlightBaggageTitle;

    @InjectView(R.id.mFlightBooking_ListPassengerView)
    FlightListPassengerView mListPasView;

    @InjectView(R.id.mFlightBooking_BagsView)
    FlightBagsView mBagsView;

    @InjectView(R.id.mComboBooking_ComboFareDetailView)
    ComboFareDetailView mComboFareDetailView;

    @InjectView(R.id.mFlightBookingTourActivities)
    RecyclerWrapContentView mTourActivitiesRecyclerView;

    @InjectView(R.id.mCancelBtn)
    THButton mCancelBtn;

    /**
     * Parent booking read from the intent extra; its getBookings list holds the separate flight,
     * hotel and tour parts rendered by initViews.
     */
    BookingModel mBookingModel;
    /**
     * Flight child found in initViews, or null when there is none; if several flight children
     * exist, the last one wins. showConditionTicket reads it, so it must be set before that runs.
     */
    BookingModel mFlight;

    /**
     * Starts this screen with the booking stored under the BUNDLE_OBJECT key, the same key
     * onCreate reads it back from as a Serializable extra.
     */
    public static void open(Context context, BookingModel bookingModel) {
        Intent bookingDetailIntent = new Intent(context, BookingComboDetailsActivity.class);
        bookingDetailIntent.putExtra("BUNDLE_OBJECT", bookingModel);
        context.startActivity(bookingDetailIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_combo_details);
        // Injection must follow setContentView, because every bound view is looked up in the
        // freshly inflated layout.
        ButterKnife.inject(this);

        mBookingModel = (BookingModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        initToolBarThemeLight(mToolbar);
        setToolBarThemeLight(mToolbar);
        // PACKAGE_TYPE gets the package title; any other parent type is shown with the
        // flight-plus-hotel combo title.
        if (mBookingModel.getBookingType() == EBookingType.PACKAGE_TYPE) {
            setTitle(R.string.package_type);
        } else {
            setTitle(R.string.combo_flight_hotel);
        }

        // initViews needs both the injected views and mBookingModel, so it runs last.
        initViews();
    }


    private void initViews() {
        // A single pass over the children: hotel and tour parts are rendered immediately, while
        // the flight part is only remembered, because its sections and the fare surcharge are
        // handled after the loop. Child types other than these three are ignored. A later tour
        // child replaces the adapter set by an earlier one.
        for (BookingModel bookingModel : mBookingModel.getBookings()) {
            switch (bookingModel.getBookingType()) {
                case FLIGHT_TYPE: {
                    mFlight = bookingModel;
                    break;
                }
                case HOTEL_TYPE: {
                    setHotelViews(bookingModel);
                    break;
                }
                case TOUR_TYPE: {
                    renderTourActivity(bookingModel.getListBookingInfo());
                    break;
                }
                default: {
                    //NO IMPL
                }
            }
        }

        // The bookable name is shown, underlined like a link, only when the parent booking has a
        // bookable; otherwise the view keeps the visibility given by the layout.
        if (mBookingModel.getBookingable() != null) {
            mBookingableName.setText(mBookingModel.getBookingable().name);
            mBookingableName.setVisibility(View.VISIBLE);
            mBookingableName.setPaintFlags(mBookingableName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        setBookingInfoViews();

        // Stays 0 when there is no flight child or it has no tickets, so initData then receives no
        // baggage surcharge.
        float totalSurcharge = 0f;
        if (mFlight != null) {
            setFlightViews(mFlight);
        }
        if (mFlight != null && mFlight.getFlightExtraInfo() != null
                && CollectionUtils.isNotEmpty(mFlight.getFlightExtraInfo().getFlightTickets())) {
            List<FlightTicketModel> flightTicketModels = mFlight.getFlightExtraInfo().getFlightTickets();
            List<PassengerModel> passengers = mFlight.getFlightExtraInfo().getPassengers();

            // GOTADI bookings carry baggage as per-passenger service requests, so their prices are
            // summed here. Other partners hand the raw passengers and bag list to the other
            // loadBaggage overload.
            if (EFlightPartner.from(mFlight.getBookingPartnerType()) == EFlightPartner.GOTADI) {
                float totalDepartBagPrice = 0f;
                float totalReturnBagPrice = 0f;

                for (PassengerModel passenger : passengers) {
                    if (passenger.getServiceRequests() != null) {
                        for (Bag bag : passenger.getServiceRequests()) {
                            // A bag whose way value is 1 counts toward the departing leg, and any
                            // other value counts toward the return leg. Example: bags priced 200
                            // with way 1 and 150 with way 2 give depart 200 and return 150.
                            if (bag.getBagForWays() == 1) {
                                totalDepartBagPrice += bag.getBagPrice();
                            }
                            else {
                                totalReturnBagPrice += bag.getBagPrice();
                            }
                        }
                    }
                }

                // Passes the first ticket's return airport code for the outbound leg and the
                // second ticket's for the return leg; a one-way trip passes an empty string for
                // the second. The returned value becomes the surcharge later given to initData.
                totalSurcharge = mComboFareDetailView.loadBaggage(
                        totalDepartBagPrice,
                        totalReturnBagPrice,
                        mBookingModel.getTotalFee(),
                        mBookingModel.getCurrency(),
                        flightTicketModels.get(0).getReturnAirportCode(),
                        flightTicketModels.size() > 1 ? flightTicketModels.get(1).getReturnAirportCode() : "",
                        true);
            }
            else {
                totalSurcharge = mComboFareDetailView.loadBaggage(
                        mBookingModel.getTotalFee(),
                        passengers,
                        mFlight.getFlightExtraInfo().getBags(),
                        mBookingModel.getCurrency(),
                        flightTicketModels.get(0).getReturnAirportCode(),
                        flightTicketModels.size() > 1 ? flightTicketModels.get(1).getReturnAirportCode() : "",
                        true);
            }

        } else if (mFlight == null) {
            // With no flight child, the whole flight block is hidden, titles included. When a
            // flight exists but has no tickets, this branch is skipped and the sections stay as
            // setFlightViews left them.
            mFlightTitle.setVisibility(View.GONE);
            mFlightInfoWayGoView.setVisibility(View.GONE);
            mFlightInfoWayHomeView.setVisibility(View.GONE);
            mFlightPassengerTitle.setVisibility(View.GONE);
            mListPasView.setVisibility(View.GONE);
            mFlightBaggageTitle.setVisibility(View.GONE);
            mBagsView.setVisibility(View.GONE);
        }

        // Receives the baggage surcharge computed above, or 0 when none was computed.
        mComboFareDetailView.initData(mBookingModel, totalSurcharge);

        String userName = mBookingModel.getFirstName() + " " + mBookingModel.getLastName();
        String phoneNumber = mBookingModel.getPhoneNumber();
        // The address view is filled with the booking's email.
        String address = mBookingModel.getEmail();

        mUserNameTV.setText(userName);
        mPhoneNumberTV.setText(phoneNumber);
        mAddressTV.setText(address);

        // Only bookings that are in progress or waiting for payment show the cancel button.
        // Tapping it runs openCallCS, the same action as the call menu item, rather than
        // cancelling in the app.
        if (mBookingModel.getBookingStatus() == EBookingStatus.IN_PROGRESS || mBookingModel.getBookingStatus() == EBookingStatus.WAITING_FOR_PAYMENT) {
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setOnClickListener(v -> openCallCS());
        } else {
            mCancelBtn.setVisibility(View.GONE);
        }
    }

    private void setBookingInfoViews() {
        mBookingComboDetailInfoView.initData(mBookingModel, false);
    }

    /**
     * Fills the itinerary, passenger and baggage sections from the flight's extra info. When that
     * info is absent it returns early, leaving those sections as the layout defines them.
     */
    private void setFlightViews(BookingModel bookingModel) {
        if (bookingModel.getFlightExtraInfo() == null) {
            return;
        }

        FlightExtraInfo flightExtraInfo = bookingModel.getFlightExtraInfo();
        setFlightInfoViews(flightExtraInfo);
        setPassengerViews(flightExtraInfo);

        // The baggage section stays as soon as one passenger has a depart or return bag id; the
        // loop stops at that first match. With no such passenger, or no passengers at all, both
        // the title and the view are hidden.
        boolean hasBag = false;
        if (CollectionUtils.isNotEmpty(flightExtraInfo.getPassengers())) {
            for (PassengerModel passengerModel : flightExtraInfo.getPassengers()) {
                if (!TextUtils.isEmpty(passengerModel.getDepartBagId()) || !TextUtils.isEmpty(passengerModel.getReturnBagId())) {
                    hasBag = true;
                    break;
                }
            }
        }

        if (hasBag) {
            mBagsView.initData(flightExtraInfo.getPassengers());
        } else {
            mFlightBaggageTitle.setVisibility(View.GONE);
            mBagsView.setVisibility(View.GONE);
        }

        showConditionTicket();
    }

    /**
     * Skipped when there are no passengers. The second argument tells the list whether the trip
     * has a return leg, meaning more than one ticket.
     */
    private void setPassengerViews(FlightExtraInfo flightExtraInfo) {
        if (flightExtraInfo.getPassengers() == null || flightExtraInfo.getPassengers().isEmpty()) {
            return;
        }

        mListPasView.initData(
                flightExtraInfo.getPassengers(),
                flightExtraInfo.getFlightTickets().size() > 1);
    }

    /**
     * The first ticket fills the outbound view. The return view is made visible and filled only
     * when a second ticket exists.
     */
    private void setFlightInfoViews(FlightExtraInfo flightExtraInfo) {
        if (flightExtraInfo.getFlightTickets() == null || flightExtraInfo.getFlightTickets().isEmpty()) {
            return;
        }

        mFlightInfoWayGoView.initData(flightExtraInfo.getFlightTickets().get(0));
        if (flightExtraInfo.getFlightTickets().size() > 1) {
            mFlightInfoWayHomeView.setVisibility(View.VISIBLE);
            mFlightInfoWayHomeView.initData(flightExtraInfo.getFlightTickets().get(1));
        }

        showConditionTicket();
    }

    /**
     * Builds one overview card for this hotel child and appends it below any earlier cards, with a
     * 4 dp top margin converted to pixels for the device.
     */
    private void setHotelViews(BookingModel bookingModel) {
        PackageHotelOverviewView hotelViews = new PackageHotelOverviewView(this);
        hotelViews.initDate(bookingModel.getBookingable(), bookingModel.getBookingInfo(), bookingModel.getExtraInfo());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DeviceDimensionsHelper.convertDpToPixel(4.0F, this);
        mHotelOverViewLN.addView(hotelViews, layoutParams);
    }

    /**
     * Builds the list with a PackageAdapter whose only active callback opens the tapped item's
     * service description in a web view. The section, retry and checkbox callbacks do nothing.
     */
    private void renderTourActivity(List<PackagesAdvertisement> packages) {
        PackageAdapter adapter = new PackageAdapter(this, null, new PackageAdapter.OnListener() {
            @Override
            public void onSectionChangeClicked(int sectionIndex) {
                // no-op
            }

            @Override
            public void onRetryClicked(int sectionIndex) {
                // no-op
            }

            @Override
            public void onItemClicked(int sectionIndex, int position) {
                // position indexes the packages list passed in. Items that are null, have no
                // service or have an empty description are ignored.
                PackagesAdvertisement item = packages.get(position);
                if (item != null) {
                    TravelServiceModel service = item.getTravelService();
                    if (service != null && !TextUtils.isEmpty(service.getDescription())) {
                        WebViewActivity.openBrowserWithData(getActivity(), item.getName(), service.getDescription(), true);
                    }
                }
            }

            @Override
            public void onItemCheckedChange(int position, boolean isChecked) {
                // no-op
            }
        });
        adapter.setTourActivities(packages);
        adapter.setHideArrowIcon(true);
        // Walks the adapter's sections with an iterator, whose remove is allowed during the walk,
        // and drops every section not tagged TOUR_ACTIVITY.
        Iterator<SectionModel> it = adapter.getSections().iterator();
        while (it.hasNext()) {
            SectionModel s = it.next();
            if (s.getTag() != SectionModel.SectionTag.TOUR_ACTIVITY) {
                it.remove();
            }
        }

        mTourActivitiesRecyclerView.setAdapter(adapter);
        mTourActivitiesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list becomes visible only once a tour child has been rendered.
        mTourActivitiesRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * A one-ticket trip puts the conditions on the outbound view. With more tickets they go to the
     * return view, and only when there are at least two conditions. Any exception, for example
     * from a null mFlight or a null list, is caught and ignored, leaving the views without
     * conditions.
     */
    private void showConditionTicket() {
        try {
            List<Condition> conditions = mFlight.getFlightExtraInfo().getConditions();
            if (mFlight.getFlightExtraInfo().getFlightTickets().size() == 1) {
                mFlightInfoWayGoView.showConditionTicket(conditions);
                return;
            }

            if (conditions.size() > 1) {
                mFlightInfoWayHomeView.showConditionTicket(conditions);
            }
        } catch (Exception e) {}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the call-support item; selecting it is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_call_cs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The call item runs openCallCS. Every item, the call item included, is still passed on to
        // the superclass.
        if (item.getItemId() == R.id.action_call) {
            openCallCS();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.mTLName)
    public void onBookingableClicked() {
        // A bookable type equal to PlanSuggestion in any letter case marks the trip as a plan
        // suggestion. The trip is then opened by id alone, through a new TripModel that carries
        // only the id and that flag.
        boolean isPlanSuggestion = mBookingModel.getBookingableType().equalsIgnoreCase("PlanSuggestion");
        TripModel item = new TripModel();
        item.setId(mBookingModel.getBookingableId());
        item.setPlanSuggestionType(isPlanSuggestion);
        TripPlanDetailsActivity.openFromSlugOrId(this, item);
    }
}
