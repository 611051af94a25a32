/*
 * Shows language rows in a list widget. Each row's icon and name come from the languages_src and
 * languages resource arrays at the row's position. mItems only sets how many rows there are, so
 * both arrays need at least as many entries as mItems.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevan.app.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<String> mItems;

    public LanguageAdapter(Context context, List<String> items) {
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * A null list is replaced by an empty one, so getCount returns 0 and no rows are drawn.
     */
    public List<String> getItems() {
        if (mItems == null)
            mItems = new ArrayList<>();
        return mItems;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public String getItem(int position) {
        if (position < getItems().size())
            return getItems().get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The typed array is loaded on every bind and recycled right after its drawable is read. A
        // TypedArray must be recycled once it is no longer needed.
        TypedArray languageIconArray = mContext.getResources().obtainTypedArray(R.array.languages_src);
        String[] languageNameArray = mContext.getResources().getStringArray(R.array.languages);
        holder.mIcon.setImageDrawable(languageIconArray.getDrawable(position));
        languageIconArray.recycle();
        // The row text comes from the resource array at this index, not from getItem.
        holder.mName.setText(languageNameArray[position]);

        return convertView;
    }


    class ViewHolder {
        ImageView mIcon;
        TextView mName;
    }
}
