/*
 * Shows at most two rows summing up a trip's chosen transport: a start leg and an end leg. Each
 * leg is a list whose first entry is the departure point and whose second is the arrival point.
 * The row count is the number of non-empty lists. Position 0 is typed as the start row and any
 * other position as the end row; when the start list is empty, row 0 falls through and shows the
 * end leg. Binding turns names, travel mode, vehicle type and ISO 8601 times into route text, an
 * icon and a date/time line in views that ButterKnife binds.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.enums.EVehicleType;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectedTransAdapter extends BaseAdapter<TransportModel, SelectedTransAdapter.SelectedTransViewHolder> {
    /**
     * View types returned by getItemViewType; bindData switches on them to choose which list feeds
     * the row.
     */
    public static final int TYPE_START_TRANSPORT = 0;
    public static final int TYPE_END_TRANSPORT = 1;


    /**
     * bindData reads indices 0 and 1 of any non-empty list, so each one needs at least two
     * entries.
     */
    List<TransportModel> mStartTransport;
    List<TransportModel> mEndTransport;


    /**
     * Creates an empty list on first use so callers and getItemCount never get null; a list given
     * to setStartTransport is kept and returned as the same object.
     */
    public List<TransportModel> getStartTransport() {
        if (mStartTransport == null) {
            mStartTransport = new ArrayList<>();
        }
        return mStartTransport;
    }

    public List<TransportModel> getEndTransport() {
        if (mEndTransport == null) {
            mEndTransport = new ArrayList<>();
        }
        return mEndTransport;
    }

    public void setStartTransport(List<TransportModel> startTransport) {
        mStartTransport = startTransport;
    }

    public void setEndTransport(List<TransportModel> endTransport) {
        mEndTransport = endTransport;
    }

    /**
     * Empties both lists in place rather than replacing them, so lists handed in through the
     * setters are emptied too.
     */
    public void clearAll(){
        getStartTransport().clear();
        getEndTransport().clear();
    }

    public SelectedTransAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // One row per non-empty list, giving 0, 1 or 2; for example, only an end leg gives 1, and
        // row 0 then shows it through the fall-through in bindData.
        int count = 0;

        if (!getStartTransport().isEmpty())
            count++;

        if (!getEndTransport().isEmpty())
            count++;
        return count;
    }

    @Override
    public SelectedTransViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_create_trip_plan_selected_trans, parent, false);
        return new SelectedTransViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(SelectedTransViewHolder holder, int position) {
        bindData(holder, position);
    }

    private void bindData(SelectedTransViewHolder holder, int position) {
        Date startTime = null;
        Date endTime = null;
        TransportModel mFrom;
        TransportModel mTo;
        String location = "";
        EVehicleType vehicleType = null;
        boolean isValidate = true;
        ETravelMode travelMode = null;
        // Position 0 is always the start type, so the start case must also serve a row 0 when only
        // the end leg exists.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_START_TRANSPORT:
                if (!getStartTransport().isEmpty()) {
                    // Reading the field directly is fine here because getStartTransport above has
                    // already made it non-null.
                    mFrom = mStartTransport.get(0);
                    mTo = mStartTransport.get(1);
                    travelMode = mFrom.getTravelMode();
                    location = mFrom.getName() + " - " + mTo.getName();
                    vehicleType = EVehicleType.from(mFrom.getVehicle_type());
                    startTime = DateTimeUtil.parseIso8601DateTime(mFrom.getDepartureTime());
                    endTime = DateTimeUtil.parseIso8601DateTime(mTo.getArrivalTime());
                    break;
                }
                // no start transport: the first row shows the end transport
            case TYPE_END_TRANSPORT:
                // Reached for position 1, or for position 0 with no start leg; if the end list is
                // empty too, isValidate turns false and none of the views are set.
                if (getEndTransport().isEmpty()) {
                    isValidate = false;
                    break;
                }
                mFrom = mEndTransport.get(0);
                mTo = mEndTransport.get(1);
                travelMode = mFrom.getTravelMode();
                location = mFrom.getName() + " - " + mTo.getName();
                vehicleType = EVehicleType.from(mFrom.getVehicle_type());
                startTime = DateTimeUtil.parseIso8601DateTime(mFrom.getDepartureTime());
                endTime = DateTimeUtil.parseIso8601DateTime(mTo.getArrivalTime());
                break;

        }
        if (isValidate) {
            holder.mInfoTV.setText(location);
            // Flights and driving get fixed icons; any other mode uses the icon of the vehicle
            // type taken from the departure entry.
            switch (travelMode){
                case FLIGHT:
                    holder.mIcon.setImageResource(R.drawable.ic_flight);
                    break;
                case DRIVING:
                    holder.mIcon.setImageResource(R.drawable.ic_transport);
                    break;
                default:
                    holder.mIcon.setImageResource(vehicleType.getResIcon());
                    break;
            }
            // The day comes from the departure time only, so a leg leaving at 08:15 and arriving
            // at 10:40 reads as that day followed by "08:15 -> 10:40", even if arrival falls on a
            // later day.
            String startDay = DateTimeUtil.convertDate(startTime, "dd/MM");
            String startTimeStr = DateTimeUtil.convertDate(startTime, "HH:mm");
            String endTimeStr = DateTimeUtil.convertDate(endTime, "HH:mm");
            holder.mDateTime.setText(String.format("%s   %s -> %s", startDay, startTimeStr, endTimeStr));
        }

    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_START_TRANSPORT;
        } else {
            return TYPE_END_TRANSPORT;
        }
    }

    /**
     * Its fields are filled by the matching ViewInjector through ButterKnife.inject in the
     * constructor.
     */
    class SelectedTransViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mContainer;

        THTextView mInfoTV;

        ImageView mIcon;

        THTextView mDateTime;


        SelectedTransViewHolder(View view) {
            super(view);
            // The inflated row must contain all four ids, or injection fails here.
            ButterKnife.inject(this, view);
        }
    }
}
