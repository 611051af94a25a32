/*
 * Shows reminder cards for unfinished bookings, one card per EventTrackableModel, and opens the
 * matching screen when a card is tapped. The model's name picks the branch both when binding and
 * when clicking. A hotel entry carries a PlaceDataDto plus search metadata, and a package entry
 * carries a TripModel. A flight entry is drawn with its price only and opened with its flight
 * search metadata. Card and cover sizes are fixed when each ViewHolder is built, from the
 * adapter's showVertical flag, so that flag must be set before holders are created.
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
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.flights.FlightsActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.EventTrackableModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.RoundishImageView;
import com.taltevan.app.widget.THTextView;

import java.util.List;
import java.util.Locale;

public class RemindFinishBookingAdapter extends BaseAdapter<EventTrackableModel, RemindFinishBookingAdapter.ViewHolder> {

    /**
     * Read only in the ViewHolder constructor; changing it later leaves holders that already exist
     * at their old size.
     */
    private boolean showVertical;

    public RemindFinishBookingAdapter(Context context, List<EventTrackableModel> list) {
        super(context, list);
    }

    public void setShowVertical(boolean showVertical) {
        this.showVertical = showVertical;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_remind_finish_booking_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        EventTrackableModel data = getItem(position);
        if (data != null) {
            // The price is set first for every name; the package branch below may overwrite it
            // with a per-person price.
            holder.mPrice.setText(data.getPrice(getContext()));
            // Switching on a String throws NullPointerException when getName returns null, so each
            // model needs a name. Flight entries and unknown names set only the price.
            switch (data.getName()) {
                case "book_flight":
                default:
                    break;
                case "book_hotel":
                    // The trackable is cast by name, so a hotel entry must hold a PlaceDataDto and
                    // also metadata search, whose date text and people count fill the description.
                    PlaceDataDto place = (PlaceDataDto) data.getTrackable();
                    MetadataSearch metadataSearch = data.getMetadataSearch();
                    ImageUtils.loadImageUrl(getContext(), place.getCoverPhotoUrl(), holder.mCoverPhoto);
                    holder.mName.setText(place.name);
                    holder.mDesc.setText(String.format(Locale.getDefault(), "%s, %d %s",
                            metadataSearch.getDateTimeDisplay(), metadataSearch.getPeople(), getContext().getString(R.string.people)));

                    break;
                case "book_package":
                    TripModel tripModel = (TripModel) data.getTrackable();
                    // For a package, the date text comes from metadata built out of the trip
                    // itself, not from the event.
                    MetadataSearch metadataSearch1 = new MetadataSearch(tripModel);
                    if (tripModel.getCoverPhotoThumb() != null) {
                        ImageUtils.loadImageUrl(getContext(), tripModel.getCoverPhotoThumb().getImage_url(),
                                holder.mCoverPhoto);
                    } else {
                        holder.mCoverPhoto.setImageResource(R.drawable.draw_image_default);
                    }
                    holder.mName.setText(tripModel.getName());
                    // Without a package there is no people count, so the description is the date
                    // text alone.
                    if (tripModel.getPackage() != null) {
                        holder.mDesc.setText(String.format(Locale.getDefault(), "%s, %d %s",
                                metadataSearch1.getDateTimeDisplay(), tripModel.getPackage().getPeopleNumber(), getContext().getString(R.string.people)));
                    } else {
                        holder.mDesc.setText(String.format(Locale.getDefault(), "%s",
                                metadataSearch1.getDateTimeDisplay()));
                    }

                    // Only a trip with a package replaces the event price with its price per
                    // person in the trip's currency.
                    if (tripModel.getPackage() != null) {
                        holder.mPrice.setText(Utils.getPrice(tripModel.getPricePerPerson(), tripModel.getCurrency()));
                    }

                    break;

            }
        }
    }

    /**
     * The cast means the adapter's context must be an Activity when a flight entry is tapped;
     * names outside the three cases do nothing.
     */
    public void onItemClicked(int position) {
        EventTrackableModel data = getItem(position);
        if (data != null) {
            switch (data.getName()) {
                case "book_flight":
                    FlightsActivity.open((Activity) getContext(), data.getMetadataFlightSearch());
                    break;
                case "book_hotel":
                    PlaceDataDto dto = (PlaceDataDto) data.getTrackable();
                    DetailArticleActivity.launch(getContext(), dto, data.getMetadataSearch());
                    break;
                case "book_package":
                    TripModel tripModel = (TripModel) data.getTrackable();
                    TripPlanOverviewActivity.open(getContext(), tripModel);
                    break;
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View mContent;
        RoundishImageView mCoverPhoto;
        THTextView mName;
        THTextView mDesc;
        THTextView mPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            if (showVertical) {
                // Vertical cards span the full display width with a 16:9 cover. Integer division
                // rounds first, so a width of 1080 gives 1080 / 16 = 67, times 9 = 603 pixels, not
                // 607.
                int width = DeviceDimensionsHelper.getDisplayWidth(getContext());
                mContent.getLayoutParams().width = width;
                mCoverPhoto.getLayoutParams().width = width;
                mCoverPhoto.getLayoutParams().height = width / 16 * 9;
            } else {
                // Otherwise the helper returns the plan card size as width then height, used for
                // the card width and for both cover dimensions.
                int[] size = DeviceDimensionsHelper.getPlanSize(getContext());
                mContent.getLayoutParams().width = size[0];
                mCoverPhoto.getLayoutParams().width = size[0];
                mCoverPhoto.getLayoutParams().height = size[1];
            }
            mCoverPhoto.setRoundedCorners(3);
        }

    }

}
