/*
 * Backs a list widget with one partner logo per ads entry. Each row uses a view holder kept in the
 * view's tag. "booking" and "agoda" map to bundled logos, and any other ads_type is looked up as a
 * drawable of the same name. Only the last row shows a bottom padding view.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltevan.app.R;
import com.taltevan.app.dto.detailplace.AdsDto;

import java.util.ArrayList;
import java.util.List;

public class PartnerAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<AdsDto> mItems;

    public PartnerAdapter(Context context, List<AdsDto> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * Lazily replaces a null list with an empty one, so getCount returns 0 and getItem returns
     * null instead of failing.
     */
    public List<AdsDto> getItems() {

        if (mItems == null) {
            mItems = new ArrayList<AdsDto>();
        }

        return mItems;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public AdsDto getItem(int position) {

        // Returns null past the end of the list, and getView then skips setting the icon for that
        // row.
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
        final ViewHolder holder;
        // The first use of a row view inflates it and stores the holder in its tag. Later recycled
        // uses read the holder back, so findViewById runs only once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_partner_layout, parent, false);
            holder.mIcon = convertView.findViewById(R.id.mPartnerIcon);
            holder.mViewPaddingBottom = convertView.findViewById(R.id.mPartnerPaddingBottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdsDto item = getItem(position);
        if (item != null) {
            // TextUtils.equals treats two nulls as equal and otherwise compares the text, so a
            // null ads_type falls through to the name lookup.
            if (TextUtils.equals(item.ads_type, "booking")) {
                holder.mIcon.setImageResource(R.drawable.bookingcomlogo);
            } else if (TextUtils.equals(item.ads_type, "agoda")) {
                holder.mIcon.setImageResource(R.drawable.agoda_logo);
            } else {
                // other partners use a drawable named after their ads type
                int idPartnerImage = mContext.getResources().getIdentifier(item.ads_type, "drawable", mContext.getPackageName());
                holder.mIcon.setImageResource(idPartnerImage);
            }
        }

        // Visibility is set in both branches because the view is recycled. A former last row
        // reused in the middle of the list must lose its padding.
        if (position == (getItems().size() - 1)) {
            holder.mViewPaddingBottom.setVisibility(View.VISIBLE);
        } else {
            holder.mViewPaddingBottom.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView mIcon;
        View mViewPaddingBottom;
    }
}
