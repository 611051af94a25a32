/*
 * Shows a row of place photo thumbnails, one per PlaceDataPhotoDto. photoListSize is set from
 * outside through setPhotoListSize and is read only while binding. The last row shows it as a "+N"
 * label on its button, and every other row hides that button. Setting the size does not refresh
 * rows by itself, so it should be set before the rows are bound.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.widget.THButton;

import java.util.Locale;

/**
 * Adapter usage to show the place images
 */
public class PlaceThumbnailsAdapter extends BaseAdapter<PlaceDataPhotoDto, PlaceThumbnailsAdapter.ViewHolder> {

    /**
     * Starts at 0, so the last row reads "+0" until a size is set.
     */
    int photoListSize = 0;

    public PlaceThumbnailsAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_place_thumbnails, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Rows whose image_url is null or empty skip the image load.
        if (!TextUtils.isEmpty(getItem(position).image_url))
            ImageUtils.loadImageUrl(getContext(), getItem(position).getImage_url(), holder.mImageView);
        // The last row is size - 1; e.g. with 5 photos, row 4 shows the button. Setting GONE on
        // the other rows resets recycled views that showed it before.
        if (position == getItems().size() - 1) {
            holder.mTHButton.setVisibility(View.VISIBLE);
            // Formats the count with the default locale, e.g. 12 becomes "+12".
            holder.mTHButton.setText(String.format(Locale.getDefault(), "+%d", photoListSize));
        } else {
            holder.mTHButton.setVisibility(View.GONE);
        }

    }

    public int getPhotoListSize() {
        return photoListSize;
    }

    public void setPhotoListSize(int photoListSize) {
        this.photoListSize = photoListSize;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;
        THButton mTHButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }
}
