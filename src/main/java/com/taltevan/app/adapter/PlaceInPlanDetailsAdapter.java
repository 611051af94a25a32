/*
 * Shows each trip day item as a row in a day timeline. onBindItemViewHolder hides the connector
 * above the first row and switches between a free-time block and a place block. It shows travel
 * distance and duration unless the previous item was free time, and it prints the start time as
 * HH:mm. isPreviousIsFreetime reads the neighbouring item from the base adapter's list, and the
 * holder fixes the cover height once, when it is created.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;

import java.util.Date;
import java.util.List;

public class PlaceInPlanDetailsAdapter extends BaseAdapter<TripDayItemModel, PlaceInPlanDetailsAdapter.TripViewHolder> {

    public PlaceInPlanDetailsAdapter(Context context) {
        super(context);
    }


    public PlaceInPlanDetailsAdapter(Context context, List<TripDayItemModel> items) {
        super(context, items);
    }

    @Override
    public TripViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_places_in_plan_details_layout, parent, false);
        return new TripViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(TripViewHolder holder, int position) {
        TripDayItemModel item = getItem(position);
        if (item != null) {
            // The first row has no stop before it, so its route connector is hidden; every later
            // row shows it.
            if (position == 0) {
                holder.mInfoRouteItemToItem.setVisibility(View.GONE);
            } else {

                holder.mInfoRouteItemToItem.setVisibility(View.VISIBLE);

            }
            // A free-time row shows only its stay text, hiding the distance, place info and cover
            // photo.
            if (item.isFreeTime()) {
                holder.mDistanceAndDurationView.setVisibility(View.GONE);
                holder.mFreeTimeView.setVisibility(View.VISIBLE);
                holder.mItemInfoView.setVisibility(View.GONE);
                holder.mCoverPhoto.setVisibility(View.GONE);
                holder.mFreeTimeStay.setText(item.getStayForDisplay(getContext()));
            } else {
                // Distance and duration describe the leg from the previous stop, so they are left
                // out right after a free-time item.
                if (!isPreviousIsFreetime(position)) {
                    holder.mDistanceAndDurationView.setVisibility(View.VISIBLE);
                    holder.mDistanceText.setText(item.getDistanceDisplace());
                    holder.mDurationText.setText(item.getDurationDisplay(getContext()));
                } else {
                    holder.mDistanceAndDurationView.setVisibility(View.GONE);
                }
                holder.mFreeTimeView.setVisibility(View.GONE);
                holder.mItemInfoView.setVisibility(View.VISIBLE);
                holder.mCoverPhoto.setVisibility(View.VISIBLE);
                PlaceDataDto place = item.getItem();
                if (place != null) {
                    if (place.cover_photo_thumb != null) {
                        ImageUtils.loadImageUrl(getContext(), place.cover_photo_thumb.getImage_url(), holder.mCoverPhoto);
                    } else {
                        // Clearing the drawable stops a recycled holder from keeping the previous
                        // row's photo; the address is cleared the same way below.
                        holder.mCoverPhoto.setImageDrawable(null);
                    }
                    holder.mName.setText(place.name);
                    if (place.contact_info != null) {
                        holder.mAddress.setText(place.contact_info.address);
                    } else {
                        holder.mAddress.setText(null);
                    }
                }
            }


            // The ISO 8601 start timestamp is shown as 24-hour hours and minutes for both kinds of
            // row.
            Date dateStart = DateTimeUtil.parseIso8601DateTime(item.getStartAt());
            holder.mTimes.setText(DateTimeUtil.getDateTime(dateStart, "HH:mm"));


        }
    }

    /**
     * Reports whether the item just before position is free time; position 0 gives false. The loop
     * only looks for index position - 1, e.g. position 3 reads item 2, and gives false when that
     * index lies outside the list.
     */
    private boolean isPreviousIsFreetime(int position) {
        if (position != 0) {
            for (int i = 0; i < getItems().size(); i++) {
                if (i == position - 1) {
                    return getItems().get(i).isFreeTime();
                }
            }
        }
        return false;
    }

    public class TripViewHolder extends RecyclerView.ViewHolder {
        View mInfoRouteItemToItem;
        View mDistanceAndDurationView;
        TextView mDistanceText;
        TextView mDurationText;
        View mFreeTimeView;
        View mItemInfoView;
        TextView mFreeTimeStay;

        ImageView mCoverPhoto;
        TextView mName;
        TextView mAddress;
        TextView mTimes;

        public TripViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);

            // Cover photo keeps a 16:9 ratio of the padded screen width
            int screenWidth = DeviceDimensionsHelper.getDisplayWidth(getContext());
            int padding = DeviceDimensionsHelper.convertDpToPixel(24, getContext());
            // The division runs before the multiplication, so the result is truncated; if 24 dp
            // were 72 px on a 1080 px screen, the height would be (1008 / 16) * 9 = 63 * 9 = 567
            // px.
            mCoverPhoto.getLayoutParams().height = ((screenWidth - padding) / 16) * 9;


        }
    }

}
