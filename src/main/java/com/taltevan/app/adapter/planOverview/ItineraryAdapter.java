/*
 * Shows the days of a trip plan as fixed-size cards, each with a cover photo, a day label, an
 * optional date and a line that combines the item count with the total distance. The plan-wide
 * cover photo and the suggestion flag live on the adapter and are read at bind time, so the
 * setters affect cards bound after they are called. Card width comes from the device place size,
 * except that one or two days are stretched to share the screen width.
 */
package com.taltevan.app.adapter.planOverview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class ItineraryAdapter extends BaseAdapter<TripDayModel, ItineraryAdapter.ItineraryViewHolder>{

    /**
     * Fallback cover for any day whose own cover URL is null or empty.
     */
    private String mCoverPhoto;
    /**
     * When true, the days are shown without their dates.
     */
    private boolean isTripPlanSuggestion;

    public ItineraryAdapter(Context context, boolean isTripPlanSuggestion, List<TripDayModel> itineraries) {
        super(context, itineraries);
        this.isTripPlanSuggestion = isTripPlanSuggestion;
    }

    public void setTripPlanSuggestion(boolean tripPlanSuggestion) {
        isTripPlanSuggestion = tripPlanSuggestion;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.mCoverPhoto = coverPhoto;
    }

    @Override
    public ItineraryViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_itinerary_layout, viewGroup, false);
        return new ItineraryViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ItineraryViewHolder itineraryViewHolder, int i) {
        TripDayModel itinerary = getItem(i);

        if(itinerary != null){
            String coverUrl = itinerary.getCoverPhoto();
            ImageUtils.loadImageUrl(getContext(),TextUtils.isEmpty(coverUrl) ? mCoverPhoto : coverUrl,itineraryViewHolder.mPhoto);
            // Day numbers count from 1 off the adapter position, so position 0 reads as day 1.
            itineraryViewHolder.mDayName.setText(getContext().getString(R.string.trip_day_number, i + 1));
            if (!isTripPlanSuggestion) {
                itineraryViewHolder.mDayDateTime.setVisibility(View.VISIBLE);
                itineraryViewHolder.mDayDateTime.setText(DateTimeUtil.getDateTime(itinerary.getStartAtDate(),"dd MMM yyyy"));
            } else {
                itineraryViewHolder.mDayDateTime.setVisibility(View.GONE);
            }

            int count = itinerary.getRealItemCount();
            // The plural form is chosen with at least 1, so a day with 0 items uses the singular
            // form but still formats the number 0; a day with 3 items uses the form for 3.
            String sql = getContext().getResources().getQuantityString(R.plurals.number_items_in_trip_day, count<=1?1:count,count);
            // Reads as the item-count phrase, then a comma and a space, then the day's distance
            // text.
            StringBuilder metadaText = new StringBuilder(sql).append(", ").append(itinerary.getTotalDistanceDisplay());
            itineraryViewHolder.mMetadata.setText(metadaText);
        }

    }

    class ItineraryViewHolder extends RecyclerView.ViewHolder{

        ImageView mPhoto;

        THTextView mDayName;

        THTextView mDayDateTime;

        THTextView mMetadata;

        public ItineraryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // Height always comes from the device place size; only the width may be overridden
            // below, and only once, when the holder is created.
            int[] size = DeviceDimensionsHelper.getPlaceSize(getContext());
            int h = size[1];
            int w = size[0];

            // With one or two days, the cards split the screen: margin is two home margins plus
            // one cell padding per gap; e.g. a 1080px screen with a 48px home margin, 24px padding
            // and 2 days gives margin 120 and w = (1080 - 120) / 2 = 480.
            if(getItemCount() <= 2) {
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.home_margin) * 2;
                margin += (getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal) * (getItemCount() - 1));
                int displayWidth = DeviceDimensionsHelper.getDisplayWidth(getContext());
                w = (displayWidth - margin) / getItemCount();
            }
            itemView.getLayoutParams().width = w;
            mPhoto.getLayoutParams().width = w;
            mPhoto.getLayoutParams().height = h;
            mPhoto.invalidate();
            itemView.invalidate();
        }
    }
}
