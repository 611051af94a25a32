/*
 * Shows places saved for offline use, with one header row at adapter position 0 followed by one
 * row per stored PlaceOfflineModel. Item count, item lookup and view type are all shifted by that
 * header, so adapter position p maps to list index p - 1. The header row gets a fixed title and
 * padding when its holder is created. Item rows show title, subtitle and cover thumbnail. Their
 * delete button opens a popup menu, and picking an entry removes the place from GlobalInfo offline
 * storage and from this list.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.PopupMenuUtils;

/**
 * Adapter usage to show the place are downloaded for offline purpose
 */
public class PlaceOfflineAdapter extends BaseAdapter<PlaceOfflineModel, RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1;
    private static final int TYPE_ITEM = 0;

    public PlaceOfflineAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still reports a count of 1.
        return getItems().size() + 1;
    }

    @Override
    public PlaceOfflineModel getItem(int position) {
        // Converts adapter position to list index, e.g. position 3 reads list index 2. Position 0
        // is never read for a model, because only PlaceOfflineViewHolder rows are bound with data.
        return super.getItem(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_header_offline_layout, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_place_offline_layout, parent, false);
            return new PlaceOfflineViewHolder(view);
        }

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders have nothing to bind here; their text is set once in their constructor.
        if (holder instanceof PlaceOfflineViewHolder) {
            PlaceOfflineViewHolder mHolder = (PlaceOfflineViewHolder) holder;
            PlaceOfflineModel offlineModel = getItem(position);
            if (offlineModel != null) {
                PlaceDataDto mPlace = offlineModel.getPlace();
                mHolder.mTitle.setText(mPlace.name);
                mHolder.mSubTitle.setText(mPlace.subtitle);
                // With no thumbnail the drawable is cleared, so a recycled row does not keep the
                // previous place's photo.
                if (mPlace.cover_photo_thumb != null)
                    ImageUtils.loadImageUrl(getContext(), mPlace.cover_photo_thumb.getImage_url(), mHolder.mPhoto);
                else
                    mHolder.mPhoto.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the only header, matching the +1 in getItemCount and the -1 in getItem.
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    public class PlaceOfflineViewHolder extends RecyclerView.ViewHolder {
        ImageView mPhoto;
        TextView mTitle;
        TextView mSubTitle;

        public PlaceOfflineViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);

        }

        public void onDeleteClicked() {
            PopupMenuUtils.INSTANCE.show(getContext(), R.menu.menu_item_bookmark, itemView.findViewById(R.id.mPlaceOfflineDelete), new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The model is first removed from offline storage and then from the list.
                    // notifyItemRemoved then gets the adapter position, which includes the header
                    // offset: the second place sits at adapter position 2 but list index 1.
                    GlobalInfo.INSTANCE.deletePlacesOffline(getItem(getAdapterPosition()));
                    getItems().remove(getItem(getAdapterPosition()));
                    notifyItemRemoved(getAdapterPosition());
                    return false;
                }
            });

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout's root must be a TextView, or this cast throws.
            TextView textView = (TextView) itemView;
            textView.setText(R.string.place_offline_title);
            // 24 dp is converted to pixels for this device and applied on all four sides.
            int padding = DeviceDimensionsHelper.convertDpToPixel(24.0f, getContext());
            textView.setPadding(padding, padding, padding, padding);
        }
    }
}
