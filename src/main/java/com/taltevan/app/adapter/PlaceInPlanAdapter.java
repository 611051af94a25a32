/*
 * Feeds a RecyclerView one list made of three runs: start transports, then the trip day items held
 * by the base adapter, then end transports. getItemViewType and getItemCount use the two transport
 * list sizes to work out which run a position falls in. onCreateItemViewHolder picks a transport
 * holder for types -1 and 2 and a place holder otherwise, and onBindItemViewHolder fills the row
 * from the matching list. Both holders inflate the same layout and size the row to a third of the
 * usable screen width.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.widget.THAvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class PlaceInPlanAdapter extends BaseAdapter<TripDayItemModel, RecyclerView.ViewHolder> {

    private List<TransportModel> mStartTransport;
    private List<TransportModel> mEndTransport;

    public PlaceInPlanAdapter(Context context) {
        super(context);
    }

    /**
     * The list is created on first read, so the size arithmetic below never meets null; passing
     * null to the setter only brings back an empty list on the next read.
     */
    public List<TransportModel> getStartTransport() {
        if (mStartTransport == null)
            mStartTransport = new ArrayList<>();
        return mStartTransport;
    }

    public void setStartTransport(List<TransportModel> startTransport) {
        this.mStartTransport = startTransport;
    }

    public List<TransportModel> getEndTransport() {
        if (mEndTransport == null)
            mEndTransport = new ArrayList<>();
        return mEndTransport;
    }

    public void setEndTransport(List<TransportModel> endTransport) {
        this.mEndTransport = endTransport;
    }

    // Start transports are listed before the trip items (type -1), end transports after them (type 2).
    @Override
    public int getItemViewType(int position) {
        // Example: with 2 start transports, 3 items and 1 end transport, positions 0 and 1 give
        // -1, positions 2 to 4 fall through to the base type, and position 5 (at or above 3 + 2)
        // gives 2.
        if (position < getStartTransport().size()) {
            return -1;
        } else if (position >= getItems().size() + getStartTransport().size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The total is the sum of the three runs, which keeps it consistent with the split in
        // getItemViewType.
        return getItems().size() + getStartTransport().size() + getEndTransport().size();
    }

    /**
     * Turns an adapter position into an index in getItems() by removing the start-transport run,
     * e.g. with 2 start transports position 3 becomes item 1; positions inside the start run come
     * back unchanged, so the result is only meaningful for item rows.
     */
    private int getRealPosition(int position) {
        if (position >= getStartTransport().size()) {
            return position - getStartTransport().size();
        } else {
            return position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_place_in_plan_layout, parent, false);
        // Both kinds use one layout; the transport holder differs only in ellipsizing the name in
        // the middle.
        if (viewType == -1 || viewType == 2)
            return new TransportViewHolder(view);
        else {
            return new PlaceInPlanViewHolder(view);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TransportViewHolder) {
            TransportViewHolder transportViewHolder = (TransportViewHolder) holder;

            TransportModel transport = null;
            // Start transports are indexed by position directly; end transports by position minus
            // items and start count, e.g. with 2 starts and 3 items position 5 gives end index 0.
            // The size checks leave transport null, and only log it, when the index is out of
            // range.
            if (getItemViewType(position) == -1) {
                if (getStartTransport().size() > position) {
                    transport = getStartTransport().get(position);
                }
            } else {
                int endPos = position - (getItems().size() + getStartTransport().size());
                if (getEndTransport().size() > endPos) {
                    transport = getEndTransport().get(endPos);
                }
            }

            if (transport != null) {
                transportViewHolder.mName.setText(transport.getName());
                transportViewHolder.mCoverPhoto.setImageResource(R.drawable.photo_transport);
            } else {
                Log.d("transport", "empty");
            }
            transportViewHolder.mRootView.setVisibility(View.VISIBLE);
        } else if (holder instanceof PlaceInPlanViewHolder) {
            PlaceInPlanViewHolder placeInPlanViewHolder = (PlaceInPlanViewHolder) holder;
            TripDayItemModel item = getItem(getRealPosition(position));
            if (item != null) {


                // The right-hand side equals items plus start transports minus one; with no start
                // transports and 3 items it is 2, the last item index, so a trailing free-time
                // item is hidden.
                if (item.isFreeTime() && getRealPosition(position) == getItemCount() - getEndTransport().size() - 1) {
                    placeInPlanViewHolder.mRootView.setVisibility(View.GONE);
                } else {
                    placeInPlanViewHolder.mRootView.setVisibility(View.VISIBLE);
                    if (item.isFreeTime()) {
                        placeInPlanViewHolder.mName.setText(R.string.txt_free_time);
                        placeInPlanViewHolder.mCoverPhoto.setImageResource(R.drawable.ic_free_time);
                        // Name and icon are set first, but the row is then hidden, so a free-time
                        // item ends up GONE in both branches.
                        placeInPlanViewHolder.mRootView.setVisibility(View.GONE);
                    } else {
                        PlaceDataDto place = item.getItem();
                        if (place != null) {
                            placeInPlanViewHolder.mName.setText(place.name);
                            // Without a thumbnail the default circle is shown; with one, the same
                            // default drawable is passed along with the URL.
                            if (place.cover_photo_thumb != null) {
                                placeInPlanViewHolder.mCoverPhoto.setImageUrl(place.cover_photo_thumb.getImage_url(), R.drawable.ic_default_circle);
                            } else {
                                placeInPlanViewHolder.mCoverPhoto.setImageResource(R.drawable.ic_default_circle);
                            }
                        }
                    }
                }
            } else

            {
                Log.d("tripDayItem", "empty");
            }
        }

    }

    /**
     * Each row takes a third of the display width after 18 * 3 - 2 = 52 dp of spacing is removed,
     * and the cover photo is a square 30 dp narrower than the row. If 52 dp were 156 px on a 1080
     * px display, the row would be (1080 - 156) / 3 = 308 px wide. getContext() here is the
     * enclosing adapter's, since the holder is an inner class.
     */
    public class PlaceInPlanViewHolder extends RecyclerView.ViewHolder {
        private static final int ITEM_MIN = 3;
        /**
         * Fields are left package-private so the view injector can assign them.
         */
        View mRootView;
        THAvatarImageView mCoverPhoto;
        TextView mName;

        public PlaceInPlanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            int itemSpace = DeviceDimensionsHelper.convertDpToPixel(18 * ITEM_MIN - 2, getContext());
            int itemWidth = (DeviceDimensionsHelper.getDisplayWidth(getContext()) - itemSpace) / ITEM_MIN;
            this.mRootView.getLayoutParams().width = itemWidth;
            this.mCoverPhoto.getLayoutParams().width = itemWidth - DeviceDimensionsHelper.convertDpToPixel(30, getContext());
            this.mCoverPhoto.getLayoutParams().height = itemWidth - DeviceDimensionsHelper.convertDpToPixel(30, getContext());
            this.mCoverPhoto.setImageResource(R.drawable.ic_default_circle);
        }

    }

    /**
     * Same layout and sizing as the place holder; only the name's ellipsizing changes.
     */
    public class TransportViewHolder extends PlaceInPlanViewHolder {

        public TransportViewHolder(View itemView) {
            super(itemView);
            if (this.mName != null)
                this.mName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }
}
