/*
 * Shows a list of amenity items as rows with a name and either an icon or a bullet. Each row's
 * left padding alternates by position.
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
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.models.ItemModel;

public class AmenityAdapter extends BaseAdapter<ItemModel, AmenityAdapter.ViewHolder> {

    private Context mContext;

    public AmenityAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_amenity_adapter_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {

        ItemModel amenityItem = getItem(position);
        // A null item skips binding and leaves the holder as it was.
        if (amenityItem != null) {

            holder.mName.setText(amenityItem.getName());

            // Even positions get no left padding and odd positions get padding_large. For example,
            // position 3 is indented while position 2 is not, and the other three sides stay zero.
            int left = (position % 2 == 0 ? 0 : (int) getContext().getResources().getDimension(R.dimen.padding_large));
            int top = 0;
            int bottom, right = 0;

            bottom = 0;

            holder.itemView.setPadding(left, top, right, bottom);


            // A positive resource id shows that icon and hides the bullet. Zero or below shows the
            // bullet instead.
            if(amenityItem.getResId() > 0){
                holder.mIcon.setVisibility(View.VISIBLE);
                holder.mBullet.setVisibility(View.GONE);
                holder.mIcon.setImageResource(amenityItem.getResId());
            }else{
                holder.mIcon.setVisibility(View.GONE);
                holder.mBullet.setVisibility(View.VISIBLE);
            }
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.mItemNameView)
        TextView mName;

        @InjectView(R.id.mItemNameIcon)
        ImageView mIcon;
        @InjectView(R.id.mItemNameBullet)
        View mBullet;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }
}
