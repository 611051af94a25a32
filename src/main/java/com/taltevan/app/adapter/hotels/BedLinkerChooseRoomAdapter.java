/*
 * Lists hotel room offers under a fixed header row. Each item is a list of rooms, and only the
 * first room is shown. Position 0 is always the header with type -1, so getItem and getItemCount
 * shift every room group by one. Package mode and hidePrice are read when a row holder is created,
 * so they should be set before the list is first laid out. Book clicks report the adapter position
 * to the Listener, and the cancellation icon opens a policy dialog for the row's first room.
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
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.customviews.hotel.RoomInformationView;
import com.taltevan.app.dialogs.CancellationPolicyDialog;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class BedLinkerChooseRoomAdapter extends BaseAdapter<List<BedLinkerRoom>, RecyclerView.ViewHolder> {

    /**
     * Passed to each row's RoomInformationView on every bind.
     */
    private MetadataSearch mMetadataSearch;
    private Listener mListener;
    /**
     * In package mode the row button reads select and the view is not put in meta-search mode;
     * otherwise it reads book hotel.
     */
    private boolean isPackageMode;
    /**
     * Only hides prices on holders created after it is set to true. It never makes a hidden price
     * visible again.
     */
    private boolean hidePrice;

    public BedLinkerChooseRoomAdapter(Context context, MetadataSearch metadataSearch, boolean isPackageMode, Listener listener) {
        super(context);
        mMetadataSearch = metadataSearch;
        mListener = listener;
        setPackageMode(isPackageMode);
    }

    public void setMetadataSearch(MetadataSearch mMetadataSearch) {
        this.mMetadataSearch = mMetadataSearch;
    }

    public void setPackageMode(boolean isPackageMode){
        this.isPackageMode = isPackageMode;
    }

    public boolean isHidePrice(){
        return hidePrice;
    }

    public void setHidePrice(boolean hidePrice){
        this.hidePrice = hidePrice;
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
            List<BedLinkerRoom> bedLinkerRoomList = getItem(i);
            if (bedLinkerRoomList != null) {
                // Only the group's first room is shown, and the holder is passed in as the view's
                // click listener.
                holder.mRoomInformationView.initData(bedLinkerRoomList.get(0), mMetadataSearch, holder);
                holder.showCancellationIcon();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is always present, even when the list is empty.
        if (position == 0) {
            return HeaderViewHolder.TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // For example, 3 room groups give 4 rows, and an empty list still gives 1.
        return getItems().size() + 1;
    }


    @Override
    public List<BedLinkerRoom> getItem(int position) {
        return super.getItem(getRealPosition(position));
    }

    /**
     * Removes the header row: adapter position 1 becomes item 0.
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
            mRoomInformationView.setMetaSearch(!isPackageMode);
            mRoomInformationView.setButtonText(isPackageMode ? R.string.select : R.string.book_hotel);
            if(isHidePrice())
               mRoomInformationView.hidePrice();
        }

        @Override
        public void onRoomClicked() {
            // Sends the adapter position, so the first room group arrives as 1, not 0.
            mListener.onBookNow(getAdapterPosition());
        }

        public void showCancellationIcon() {
            // The position is read at click time, so a recycled holder acts on the group it
            // currently shows.
            mRoomInformationView.showCancellation(v -> {
                List<BedLinkerRoom> bedLinkerRoomList = getItem(getAdapterPosition());
                if(bedLinkerRoomList != null) {
                    BedLinkerRoom room = bedLinkerRoomList.get(0);
                    // The cast requires the adapter's context to be a CommonActivity.
                    CancellationPolicyDialog.createAndShow((CommonActivity) getContext(),
                            getContext().getString(R.string.cancellation_policy), room.getCancellationLists());
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static final int TYPE_HEADER = -1;
        @InjectView(R.id.mItemVLeisureRoomHeaderDescription)
        THTextView mTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Receives adapter positions, so the header offset is still included.
     */
    public interface Listener {
        void onBookNow(int position);

        void onViewRoom(int position);
    }

}
