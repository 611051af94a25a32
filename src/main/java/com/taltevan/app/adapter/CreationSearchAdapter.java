/*
 * Shows place search results as rows with an icon, a name and an optional section title. Each row
 * is inflated from the location layout, and the holder fills its fields through ButterKnife when
 * it is built. While binding, the icon follows the place's kind: nearest first, then recent,
 * otherwise the route icon. The flag and index set together by setTopDestination pick the one
 * position that shows its section title.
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

public class CreationSearchAdapter extends BaseAdapter<PlaceDataDto, CreationSearchAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleSection;
        TextView tvTitle;
        ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Set only together with mIndexSection through setTopDestination.
     */
    private boolean topDestination;
    /**
     * An adapter position, compared directly with the position being bound.
     */
    private int mIndexSection;

    public CreationSearchAdapter(Context context) {
        super(context);
    }

    public boolean isHasTopDestination() {
        return topDestination;
    }

    public void setTopDestination(boolean topDestination, int indexSection) {
        this.topDestination = topDestination;
        this.mIndexSection = indexSection;
    }

    public int getIndexSection() {
        return mIndexSection;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_location_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        PlaceDataDto dto = getItem(position);
        // A null item leaves the holder showing whatever it was last bound to.
        if (dto != null) {
            // Nearest wins over recent when both flags are true, because of the order of these
            // checks.
            if (dto.isNearest()) {
                holder.imageView.setImageResource(R.drawable.ic_gps_fixed_indicator);
            } else if (dto.isRecent()) {
                holder.imageView.setImageResource(R.drawable.ic_action_history);
            } else {
                holder.imageView.setImageResource(R.drawable.place_route_icon);
            }
            holder.tvTitle.setText(dto.name);
            // Visibility is set in both branches because holders are recycled. For example, with
            // index 0 the holder bound at position 0 shows the title, and GONE hides it again if
            // that holder is reused at position 5.
            if (isHasTopDestination() && position == mIndexSection) {
                holder.mTitleSection.setVisibility(View.VISIBLE);
            } else {
                holder.mTitleSection.setVisibility(View.GONE);
            }
        }
    }
}
