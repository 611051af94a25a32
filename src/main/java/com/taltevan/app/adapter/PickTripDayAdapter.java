/*
 * Lists the days of a trip on top of the project's generic BaseAdapter. Each row shows a "day N"
 * label and the day's start date as dd/MM. The title strip is highlighted when that day already
 * has trip-day items. Views are bound through ButterKnife in the holder's constructor.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class PickTripDayAdapter extends BaseAdapter<TripDayModel, PickTripDayAdapter.ViewHolder> {

    public PickTripDayAdapter(Context context) {
        super(context);
    }

    public PickTripDayAdapter(Context context, List<TripDayModel> items) {
        super(context, items);
    }

    @Override
    public PickTripDayAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pick_trip_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // The ISO 8601 start time is parsed and then reformatted to day and month only, using the
        // "dd/MM" pattern.
        String date = DateTimeUtil.convertDate(DateTimeUtil.parseIso8601DateTime(getItem(position).getStartAt()), "dd/MM");
        holder.mDateTV.setText(date);
        // Day numbers are 1-based, so position 0 is shown through the trip_day_number format
        // string with 1.
        holder.mTripDayTV.setText(String.format(getContext().getString(R.string.trip_day_number), position + 1));
        // Both branches set the background and text color, so a recycled row never keeps the
        // previous day's highlight.
        if (getItem(position).isHasTripDayItem()) {
            holder.mTitleLN.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
            holder.mTripDayTV.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            holder.mTitleLN.setBackgroundColor(getContext().getResources().getColor(R.color.background_second));
            holder.mTripDayTV.setTextColor(getContext().getResources().getColor(R.color.black));
        }
    }

    @Override
    public void setItems(List<TripDayModel> items) {
        // Delegates to BaseAdapter without adding anything.
        super.setItems(items);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mTitleLN;

        THTextView mTripDayTV;

        THTextView mDateTV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
