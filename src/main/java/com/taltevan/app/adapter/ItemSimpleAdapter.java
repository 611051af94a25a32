/*
 * Fills a list widget with ItemModel rows, each an optional icon and a name, using the language
 * item layout. Rows are recycled through a ViewHolder kept in the view's tag. A tint set with
 * setTintColor is applied only when a row view is first inflated, so it must be set before the
 * list is drawn.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;
import com.taltevan.app.models.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class ItemSimpleAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<ItemModel> mItems;
    private int mTintColor;

    public ItemSimpleAdapter(Context context, List<ItemModel> items) {
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * Expects a color resource id, which is resolved with ContextCompat.getColor. A value of 0
     * means no tint.
     */
    public void setTintColor(int res) {
        mTintColor = res;
    }

    public List<ItemModel> getItems() {
        // A null list from the constructor is replaced by an empty one, so the count and lookups
        // need no null checks.
        if (mItems == null)
            mItems = new ArrayList<>();
        return mItems;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public ItemModel getItem(int position) {
        // Positions past the end return null, and getView then leaves the recycled row with its
        // previous contents.
        if (position < getItems().size())
            return getItems().get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_language_layout, parent, false);
            holder.mIcon = convertView.findViewById(R.id.mLanguageIcon);
            holder.mName = convertView.findViewById(R.id.mLanguageName);

            // Recycled views keep the filter they were inflated with, so a later setTintColor
            // reaches only rows inflated after it.
            if (mTintColor != 0) {
                holder.mIcon.setColorFilter(ContextCompat.getColor(convertView.getContext(), mTintColor), PorterDuff.Mode.SRC_IN);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemModel itemModel = getItem(position);
        if (itemModel != null) {
            // Items that are not of the ICON type hide the icon, so the name stands alone in the
            // row.
            if (itemModel.getType() == ItemModel.Type.ICON) {
                holder.mIcon.setImageResource(itemModel.getResId());
                holder.mIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mIcon.setVisibility(View.GONE);
            }
            holder.mName.setText(itemModel.getName());
        }

        return convertView;
    }


    class ViewHolder {
        ImageView mIcon;
        TextView mName;
    }
}
