/*
 * Shows a booked itinerary as a departure ticket. When the model has return flights, it adds a
 * return ticket joined to the first by a round-trip icon. Construction inflates the layout and
 * binds the child views. initData must then run before the details link is used, because the click
 * handler opens the details screen with the model that initData stores.
 */
package com.taltevan.app.customviews.flight.newdesign;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.models.FlightInfoModel;

public class NewBookFlightInfoView extends ConstraintLayout {
    NewBookFlightTicketView ticketDepartureView;
    NewBookFlightTicketView ticketReturnView;
    ImageView iconRoundTrip;

    private FlightInfoModel mFlightInfo;

    public NewBookFlightInfoView(Context context) {
        super(context);
        initLayout();
    }

    public NewBookFlightInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        // Passing this as the parent inflates the layout's children directly into the view, which
        // must happen before inject looks them up.
        LayoutInflater.from(getContext()).inflate(R.layout.view_new_book_flight_info_layout, this);
        ButterKnife.inject(this, this);
    }

    public void initData(FlightInfoModel flightInfo) {
        this.mFlightInfo = flightInfo;
        boolean isReturn = false;
        ticketDepartureView.initData(flightInfo, isReturn);
        // With no return flights, the return ticket and round-trip icon are set to GONE, which
        // also removes their space and leaves a one-way card.
        if (!CollectionUtils.isEmpty(flightInfo.getReturnFlights())) {
            isReturn = true;
            ticketReturnView.initData(flightInfo, isReturn);
        } else {
            ticketReturnView.setVisibility(GONE);
            iconRoundTrip.setVisibility(GONE);
        }
    }

    public void onClickedViewDetail() {
        // The cast requires the view to be hosted with an Activity as its context.
        FlightDetailsActivity.open((Activity) getContext(), mFlightInfo);
    }
}
