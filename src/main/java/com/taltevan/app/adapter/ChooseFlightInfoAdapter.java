/*
 * Fills a RecyclerView list of flight offers, one row per FlightInfoModel, showing airline, flight
 * number, times, airport codes, duration, stop count and price of the first departure leg. Rows
 * are inflated in onCreateItemViewHolder, and their views are bound by ButterKnife in the
 * ViewHolder constructor. onBindItemViewHolder writes text into them. Tapping add-to-plan hands
 * the row's model to the listener given to the constructor, and tapping book opens
 * FlightDetailsActivity for that model.
 */
package com.taltevan.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

public class ChooseFlightInfoAdapter extends BaseAdapter<FlightInfoModel, ChooseFlightInfoAdapter.ViewHolder> {

    /**
     * Receives the row's model when add-to-plan is tapped; the adapter never checks it for null.
     */
    private ICallback<FlightInfoModel> mListener;

    public ChooseFlightInfoAdapter(Context context, ICallback<FlightInfoModel> listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it yet.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_flight_trip_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // A null item leaves the recycled row showing whatever it held before.
        FlightInfoModel item = getItem(position);
        if (item != null) {
            // Only the first departure leg is shown. With no departure legs, the leg fields are
            // cleared and only the price is written to the row.
            if (!item.getDepartureFlights().isEmpty()) {
                FlightRoundTripOneWayModel info = item.getDepartureFlights().get(0);
                holder.mProvider.setText(Common.getAirlineName(getContext(), info.getAirlineCode()));
                // Joins the localized label and the number with a space, e.g. "Flight 123".
                String flightNum = getContext().getString(R.string.flight_number) + " " + info.getFlightNumber();
                holder.mFlightNumber.setText(flightNum);
                // "H:mm" gives a 24-hour time without a leading zero, e.g. 9:05 or 17:40.
                holder.mDepartureTime.setText(DateTimeUtil.convertDate(info.getStartDate(), "H:mm"));
                // Wraps the airport code in parentheses, e.g. "(SGN)".
                String originCode = String.format("(%s)", info.getStartPoint());
                holder.mOriginCode.setText(originCode);
                holder.mArrivalTime.setText(DateTimeUtil.convertDate(info.getEndDate(), "H:mm"));
                String destinationCode = String.format("(%s)", info.getEndPoint());
                holder.mDestinationCode.setText(destinationCode);
                holder.mDuration.setText(Utils.convertDuration(getContext(), info.getDuration()));
                // Zero stops shows the nonstop text; any other count goes into the stop_number
                // format string.
                if (info.getStopNum() == 0) {
                    holder.mStopText.setText(getContext().getString(R.string.nonstop));
                } else {
                    holder.mStopText.setText(getContext().getString(R.string.stop_number, info.getStopNum()));
                }
            } else {
                holder.mProvider.setText("");
                holder.mFlightNumber.setText("");
                holder.mDepartureTime.setText("");
                holder.mOriginCode.setText("");
                holder.mArrivalTime.setText("");
                holder.mDestinationCode.setText("");
                holder.mDuration.setText("");
                holder.mStopText.setText("");
            }
            // The price is written whether or not the item has departure legs.
            holder.mPrice.setText(Utils.getPrice(item.getTotalPrice(), item.getCurrencyCode()));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        THTextView mProvider;
        THTextView mFlightNumber;
        THTextView mDepartureTime;
        THTextView mOriginCode;
        THTextView mDuration;
        THTextView mPrice;
        THTextView mArrivalTime;
        THTextView mDestinationCode;
        THTextView mStopText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the fields through the generated injector above, which also wires the two
            // button clicks to this holder.
            ButterKnife.inject(this, itemView);
        }

        public void onAddToPlan(){
            // getAdapterPosition gives the row's current place in the adapter, so the callback
            // gets the item now shown even after earlier rows moved.
            mListener.onCallback(getItem(getAdapterPosition()));
        }

        public void onBookNow(){
            FlightInfoModel info = getItem(getAdapterPosition());
            // The cast requires the adapter to be built with an Activity as its context; another
            // Context type throws ClassCastException here.
            FlightDetailsActivity.open((Activity) getContext(), info);
        }
    }
}
