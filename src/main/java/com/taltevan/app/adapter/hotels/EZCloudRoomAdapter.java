/*
 * Lists single rooms of one hotel under a fixed header row, with the room list handed to the base
 * adapter at construction. Position 0 is always the header with type -1, and getItem removes that
 * offset for room rows. On each bind, the row view gets the current hotel detail, metadata and
 * room, so setter changes appear only on rows bound afterward. The two Listener callbacks identify
 * the room differently: booking passes the room object itself, while viewing a room passes its
 * list index with the header already removed.
 */
package com.taltevan.app.adapter.hotels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.customviews.hotel.RoomInformationView;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class EZCloudRoomAdapter extends BaseAdapter<EZRoom, RecyclerView.ViewHolder> {

    private MetadataSearch mMetadataSearch;
    /**
     * Read on every bind, so replacing it affects rows bound afterward.
     */
    private EZHotelDetail mHotelDetail;
    private Listener mListener;

    public EZCloudRoomAdapter(Context context, EZHotelDetail ezHotelDetail, MetadataSearch metadataSearch, List<EZRoom> roomList,  Listener listener) {
        super(context, roomList);
        setHotelDetail(ezHotelDetail);
        mListener = listener;
        mMetadataSearch = metadataSearch;
    }

    public void setMetadataSearch(MetadataSearch mMetadataSearch) {
        this.mMetadataSearch = mMetadataSearch;
    }

    public EZHotelDetail getHotelDetail() {
        return mHotelDetail;
    }

    public void setHotelDetail(EZHotelDetail mHotelDetail) {
        this.mHotelDetail = mHotelDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (viewType == HeaderViewHolder.TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_header_vleisure_room_layout, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.item_vleisure_room_layout, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            EZRoom room = getItem(i);
            // The holder is passed as the view's listener, which routes the room button to
            // onRoomClicked.
            holder.mRoomInformationView.initData(mHotelDetail, room, mMetadataSearch, holder);
            // Called on every bind so each row's room-name tap is wired to its own holder.
            holder.showRoomName();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HeaderViewHolder.TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // For example, 4 rooms give 5 rows, and an empty list still gives the header row alone.
        return getItems().size() + 1;
    }


    @Override
    public EZRoom getItem(int position) {
        return super.getItem(getRealPosition(position));
    }

    /**
     * Adapter position 1 becomes room index 0.
     */
    private int getRealPosition(int position) {
        return position - 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements RoomInformationView.Listener {
        @InjectView(R.id.mItemVLeisureRoomInformationView)
        RoomInformationView mRoomInformationView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mRoomInformationView.setButtonText(R.string.book_hotel);
        }

        @Override
        public void onRoomClicked() {
            // The room is resolved at click time through getItem, so the listener gets the room
            // object and never a position.
            mListener.onBookNow(getItem(getAdapterPosition()));
        }

        public void showRoomName() {
            mRoomInformationView.showRoomName(v -> {
                // Unlike booking, this passes an index: the second room row, at adapter position
                // 2, arrives as 1.
                mListener.onViewRoom(getRealPosition(getAdapterPosition()));
            });
        }

        public void showCancellationIcon() {
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Matches the value getItemViewType returns for position 0.
         */
        public static final int TYPE_HEADER = -1;
        @InjectView(R.id.mItemVLeisureRoomHeaderDescription)
        THTextView mTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public interface Listener {
        void onBookNow(EZRoom room);

        void onViewRoom(int position);
    }
}
