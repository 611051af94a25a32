/*
 * Compound row that shows the outbound leg and, when there is one, the return leg of a flight,
 * using two FlightInfoView children bound from flight_info_all_way_layout. init inflates and binds
 * the children, so an initData overload must be called after construction. One overload takes a
 * FlightInfoModel and also keeps it for the click handler; the other takes a list of tickets and
 * uses at most the first two. Tapping the row opens FlightDetailsActivity with the stored model.
 */
package com.taltevan.app.customviews.flight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;

import java.util.List;

public class FlightInfoAllWayView extends LinearLayout {

    FlightInfoView mFlightInfoDepartureView;

    FlightInfoView mFlightInfoReturnView;

    FlightInfoModel mFlightInfoModel;

    public FlightInfoAllWayView(Context context) {
        super(context);
        // Only this constructor sets match-parent width and wrap-content height; the XML
        // constructor leaves the layout params to the attributes.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        init();
    }

    public FlightInfoAllWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_info_all_way_layout, this);
        // Binding must follow inflation, since the child ids exist only once inflate has added the
        // layout to this view.
        ButterKnife.inject(this, this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the view to be created with an Activity context; mFlightInfoModel
                // stays null until the model overload of initData runs, and the list overload
                // never sets it.
                FlightDetailsActivity.showDetailOnly((Activity) getContext(), mFlightInfoModel);
            }
        });
    }

    public void initData(FlightInfoModel flightInfoModel) {
        mFlightInfoModel = flightInfoModel;

        mFlightInfoDepartureView.initData(flightInfoModel, false);

        // With no return flights the return row is hidden, so a one-way trip shows a single row.
        if (!flightInfoModel.getReturnFlights().isEmpty()) {
            mFlightInfoReturnView.setVisibility(View.VISIBLE);
            mFlightInfoReturnView.initData(flightInfoModel, true);
        } else {
            mFlightInfoReturnView.setVisibility(View.GONE);
        }
    }


    public void initData(List<FlightTicketModel> ticketModels) {
        if (ticketModels != null) {

            // A null list changes nothing; an empty list leaves the departure row as it was and
            // hides the return row; a list of three uses only indexes 0 and 1.
            if (!ticketModels.isEmpty()) {
                mFlightInfoDepartureView.initData(ticketModels.get(0));
            }

            if (ticketModels.size() > 1) {
                mFlightInfoReturnView.setVisibility(View.VISIBLE);
                mFlightInfoReturnView.initData(ticketModels.get(1));
            } else {
                mFlightInfoReturnView.setVisibility(View.GONE);
            }

        }
    }

}
