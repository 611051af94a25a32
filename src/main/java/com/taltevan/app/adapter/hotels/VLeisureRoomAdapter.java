/*
 * Lists room rates in a RecyclerView under one fixed header row. The adapter therefore always
 * reports one more row than there are rates, and shifts each position down by one before reading
 * an item. Each rate row is drawn by a RoomInformationView. Its book button and room-name tap are
 * relayed by the inner ViewHolder to the Listener: onBookNow receives the rate and onViewRoom
 * receives its list index.
 */
package com.taltevan.app.adapter.hotels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.customviews.hotel.RoomInformationView;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class VLeisureRoomAdapter extends BaseAdapter<RoomRateDetailsList, RecyclerView.ViewHolder> {
    private MetadataSearch mMetadataSearch;

    private Listener mListener;

    public VLeisureRoomAdapter(Context mContext, MetadataSearch mMetadataSearch, List<RoomRateDetailsList> roomRates, Listener listener) {
        super(mContext, roomRates);
        mListener = listener;
        this.mMetadataSearch = mMetadataSearch;
    }

    public void setMetadataSearch(MetadataSearch metadataSearch) {
        mMetadataSearch = metadataSearch;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (viewType == -1) {
            View view = inflater.inflate(R.layout.item_header_vleisure_room_layout, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_vleisure_room_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final RoomRateDetailsList item = getItem(position);
            // The holder is passed as the view's listener, so the button click reaches
            // onRoomClicked.
            viewHolder.mRoomInformationView.initData(item, mMetadataSearch, viewHolder);
            viewHolder.showRoomName();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; other positions use the base adapter's type, which
        // onCreateItemViewHolder treats as a rate row.
        if (position == 0) {
            return -1;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the header.
        return getItems().size() + 1;
    }

    @Override
    public RoomRateDetailsList getItem(int position) {
        return super.getItem(getRealPosition(position));
    }


    /**
     * Example: adapter position 3 maps to rate index 2.
     */
    private int getRealPosition(int position) {
        return position - 1;
    }

    public interface Listener {

        void onBookNow(RoomRateDetailsList item);

        void onViewRoom(int position);

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        THTextView mTextView;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements RoomInformationView.Listener {

        RoomInformationView mRoomInformationView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // The button text is set once per holder, not on every bind.
            mRoomInformationView.setButtonText(R.string.book_hotel);
        }

        @Override
        public void onRoomClicked() {
            // getItem applies the header shift, so this passes the rate shown in this row.
            mListener.onBookNow(getItem(getAdapterPosition()));
        }

        public void showRoomName() {
            // onViewRoom receives the index into the rate list, not the adapter position.
            mRoomInformationView.showRoomName(view -> mListener.onViewRoom(getRealPosition(getAdapterPosition())));
        }
    }

}
