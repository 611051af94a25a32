/*
 * Shows the items of one trip day in a RecyclerView in read-only mode. Row 0 can be a
 * start-transport header and the last row an end-transport footer. The day comes from mDayIndex
 * within the trip's first plan route, and setTripModel copies that day's transports and items into
 * the adapter. getItemViewType, getItemCount and getItem all map adapter positions to item indexes
 * through getRealPosition, so they must agree on whether a header and a footer exist. Each item
 * row's view calls back into its ViewHolder, which finds the item again from mTripModel and opens
 * the detail, nearby or notes screen.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.TripPlanAddItemActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.CustomizeItemView;
import com.taltevan.app.customviews.CustomizeTransportItemView;
import com.taltevan.app.dialogs.AddNotesDialog;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TripDayItemAdapter extends BaseAdapter<TripDayItemModel, RecyclerView.ViewHolder> {

    /**
     * Index of the shown day in the first plan route's day list; it is set once, in the
     * constructor.
     */
    private int mDayIndex;
    private TripModel mTripModel;
    private List<TransportModel> mStartTransport;
    private List<TransportModel> mEndTransport;

    public TripDayItemAdapter(Context context, TripModel tripModel, int dayIndex) {
        super(context);
        // Must be set before setTripModel, because getTripDay reads it.
        this.mDayIndex = dayIndex;
        setTripModel(tripModel);
    }

    public TripDayModel getTripDay() {
        // Any exception on this chain gives null: a missing model or route, or a day index out of
        // range. Callers must handle null.
        try {
            return mTripModel.getFirstPlanRoute().getTripDays().get(mDayIndex);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * When the day cannot be found, the earlier transport lists and items stay as they were, but
     * the adapter is still refreshed.
     */
    public void setTripModel(TripModel tripModel) {
        this.mTripModel = tripModel;
        TripDayModel currentTrip = getTripDay();
        if (currentTrip != null) {
            setStartTransport(currentTrip.getStartTransports());
            setEndTransport(currentTrip.getEndTransports());
            setItems(currentTrip.getTripDaysItems());
        }
        notifyDataSetChanged();
    }

    public List<TransportModel> getStartTransport() {
        // Created lazily so hasHeader and hasFooter never see null, even after
        // setStartTransport(null).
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
        this.mStartTransport = startTransport;
    }

    public void setEndTransport(List<TransportModel> endTransport) {
        this.mEndTransport = endTransport;
    }

    /**
     * The header row exists only when the day has at least one start transport. hasFooter applies
     * the same rule to end transports.
     */
    public boolean hasHeader() {
        return !getStartTransport().isEmpty();
    }

    public boolean hasFooter() {
        return !getEndTransport().isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Header (-1) and footer (2) share the transport layout; every other type gets the item
        // layout.
        if (viewType == -1 || viewType == 2) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_customize_transport_trip_day_layout, parent, false);
            return new TransportViewHolder(view);
        }
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_customize_trip_day_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder defaultViewHolder, int position) {
        if (defaultViewHolder instanceof TransportViewHolder) {
            TransportViewHolder viewHolder = (TransportViewHolder) defaultViewHolder;
            if (getItemViewType(position) == -1) {
                viewHolder.mCustomizeTransportItemView.initData(getStartTransport());
            } else if (getItemViewType(position) == 2) {
                // The footer shows transport details only when the day has at least one item that
                // is not free time.
                if (isItemAvailable()) {
                    viewHolder.mCustomizeTransportItemView.setHasTransportationInfo(getEndTransport());
                } else {
                    viewHolder.mCustomizeTransportItemView.hideTransportationInfo();
                }
                viewHolder.mCustomizeTransportItemView.initData(getEndTransport());
            }
        }
        if (defaultViewHolder instanceof ViewHolder) {
            // realPosition is the item index used by the view; getItem takes the raw position
            // because it does the mapping itself.
            final int realPosition = getRealPosition(position);
            final ViewHolder viewHolder = (ViewHolder) defaultViewHolder;
            final TripDayItemModel item = getItem(position);
            if (item != null) {
               // A day made only of free-time items hides every item row.
               if (!isItemAvailable()) {
                   viewHolder.mCustomizeItemView.setVisibility(View.GONE);
                   return;
                }
                viewHolder.mCustomizeItemView.setVisibility(View.VISIBLE);
                // This checks the adapter position, not the item index. With a header, the first
                // item sits at position 1 and shows its route info.
                if (position == 0) {
                    viewHolder.mCustomizeItemView.getInfoRouteItemToItem().setVisibility(View.GONE);
                } else {
                    viewHolder.mCustomizeItemView.getInfoRouteItemToItem().setVisibility(View.VISIBLE);
                }
                // Free-time items hide distance and travel mode. So does the item at index 1 when
                // index 0 is free time. For items [free, museum, park], the museum hides these
                // views and the park shows them.
                if (item.isFreeTime()) {
                    viewHolder.mCustomizeItemView.getDistanceAndDurationView().setVisibility(View.GONE);
                    viewHolder.mCustomizeItemView.getTravelModeView().setVisibility(View.GONE);
                } else if (isPreviousIsFreeTime(realPosition) && realPosition == 1) {
                     viewHolder.mCustomizeItemView.getDistanceAndDurationView().setVisibility(View.GONE);
                     viewHolder.mCustomizeItemView.getTravelModeView().setVisibility(View.GONE);
                 } else {
                    viewHolder.mCustomizeItemView.getDistanceAndDurationView().setVisibility(View.VISIBLE);
                    viewHolder.mCustomizeItemView.getTravelModeView().setVisibility(View.VISIBLE);
                }
                viewHolder.mCustomizeItemView.setPosition(realPosition);
                viewHolder.mCustomizeItemView.initData(mDayIndex, item);

                if (!mTripModel.isCanEdit()) {
                    viewHolder.mCustomizeItemView.setHideEdit();
                }

                if (mTripModel.isTravelExpertType()) {
                    viewHolder.mCustomizeItemView.hideMinRate();
                }
            }
        }
    }

    // -1 is the start transport header, 2 the end transport footer
    @Override
    public int getItemViewType(int position) {
        // Example with a header, three items and a footer: the count is 5. Position 0 gives -1,
        // positions 1 to 3 map to items 0 to 2, and position 4 maps to 3, which is at least the
        // item count of 3, so it gives 2.
        if (hasHeader() && position == 0) {
            return -1;
        }
        if (hasFooter() && getRealPosition(position) >= getItems().size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The item count plus one for each of the header and the footer.
        int count = getItems().size();
        if (hasHeader()) {
            count++;
        }
        if (hasFooter()) {
            count++;
        }
        return count;
    }

    @Override
    public TripDayItemModel getItem(int position) {
        final int positionItem = getRealPosition(position);
        // The bounds check returns null for the footer position, whose real position equals the
        // item count.
        if (positionItem >= 0 && positionItem < getItems().size()) {
            return getItems().get(positionItem);
        }
        return null;
    }

    public int getRealPosition(int position) {
        // Only positions after the header shift down by one; position 0 passes through unchanged.
        if (hasHeader() && position > 0) {
            return position - 1;
        }
        return position;
    }

    /**
     * Click callbacks carry the day and item index from the view. Each one looks the day up again
     * in mTripModel rather than in the adapter's own lists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements CustomizeTripDayAdapter.ICallback {
        CustomizeItemView mCustomizeItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Item rows are shown in view mode, with this holder receiving the view's actions.
            mCustomizeItemView.setCustomizeMode(false);
            mCustomizeItemView.setCallback(this);
        }

        @Override
        public void onAdjustTime(int dayIndex, int indexItem, Calendar calendar, long beginStay) {

        }

        @Override
        public void onHotelClicked(int dayIndex, int indexItem) {
            TripDayModel currentTrip = mTripModel.getFirstPlanRoute().getTripDays().get(dayIndex);
            TripDayItemModel tripDayItemModel = currentTrip.getTripDayItem(indexItem);
            // Opens a screen only when the item has a linked entry. Travel-expert trips get the
            // details-only view; other trips get the full detail screen with search metadata built
            // from the trip.
            if (tripDayItemModel.getItem() != null) {
                if (mTripModel.isTravelExpertType()){
                    DetailArticleActivity.comboViewDetailsOnly(getContext(), tripDayItemModel.getItem());
                } else {
                    DetailArticleActivity.launch(getContext(), tripDayItemModel.getItem(), new MetadataSearch(mTripModel));
                }
            }
        }

        @Override
        public void onNearby(int dayIndex, int indexItem) {
            TripDayModel currentTrip = mTripModel.getFirstPlanRoute().getTripDays().get(dayIndex);
            TripDayItemModel currentItem = currentTrip.getTripDaysItems().get(indexItem);
            // The cast requires the adapter's context to be a CommonActivity.
            TripPlanAddItemActivity.openItemsNearby((CommonActivity) getContext(), mTripModel, currentItem.getItemId(), -1, -1, false);
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayNearbyPress");
        }

        @Override
        public void onNote(int dayIndex, int indexItem) {
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayItemNotesPress");
            TripDayModel currentTrip = mTripModel.getFirstPlanRoute().getTripDays().get(dayIndex);
            TripDayItemModel currentItem = currentTrip.getTripDaysItems().get(indexItem);
            // The notes dialog opens view-only when the trip cannot be edited.
            AddNotesDialog.view((CommonActivity) getContext(), mTripModel).tripDay(currentTrip).tripDayItem(currentItem).modeView(!mTripModel.isCanEdit()).type(1).show();
        }

        @Override
        public void onDelete(int dayIndex, int indexItem) {
        }

        @Override
        public void onEditStayFor(int dayIndex, int indexItem) {}

        @Override
        public void onTravelModeItemClick(int dayIndex, int indexItem) {}
    }

    public class TransportViewHolder extends RecyclerView.ViewHolder {
        CustomizeTransportItemView mCustomizeTransportItemView;

        public TransportViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Transport rows are always shown in non-edit mode.
            mCustomizeTransportItemView.setEditMode(false);
        }
    }

    /**
     * Returns whether the item just before the given index is free time. It returns false for
     * index 0 and for indexes past the end of the list.
     */
    private boolean isPreviousIsFreeTime(int position) {
        if (position != 0) {
            for (int i = 0; i < getItems().size(); i++) {
                if (i == position - 1) {
                    return getItems().get(i).isFreeTime();
                }
            }
        }
        return false;
    }

    /**
     * True as soon as one item is not free time; an empty item list gives false.
     */
    private boolean isItemAvailable() {
        for (TripDayItemModel itemModel : getItems()) {
            if (!itemModel.isFreeTime()) {
                return true;
            }
        }
        return false;
    }
}
