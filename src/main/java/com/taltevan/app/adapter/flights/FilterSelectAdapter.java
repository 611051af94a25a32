/*
 * Lists filter options, each row showing the option title with a blue check icon at its right edge
 * when the FilterItem is selected. Selection state lives on the FilterItem objects themselves, so
 * the adapter changes them in place. isSingleMode decides what a switch toggle in HeaderViewHolder
 * does. In single mode it clears every item before setting the toggled one, and in multi mode it
 * changes only that one.
 */
package com.taltevan.app.adapter.flights;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.models.FilterItem;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class FilterSelectAdapter extends BaseAdapter<FilterItem, RecyclerView.ViewHolder> {
    /**
     * Defaults to false, so selection is multi-choice until setSingleMode(true) is called.
     */
    private boolean isSingleMode;

    public FilterSelectAdapter(Context context, List<FilterItem> items) {
        super(context, items);
    }

    public boolean isSingleMode() {
        return isSingleMode;
    }

    public void setSingleMode(boolean singleMode) {
        isSingleMode = singleMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, and every row uses the select layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_flight_filter_select, parent, false);
        return new FilterSelectViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterItem filterItem = getItem(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.mSwitchCompat.setChecked(filterItem.isSelected());
        }
        if (holder instanceof FilterSelectViewHolder) {
            FilterSelectViewHolder filterSelectViewHolder = (FilterSelectViewHolder) holder;
            filterSelectViewHolder.mItemFilterSelectTV.setText(filterItem.getTitle());
            // Both branches set the drawables, so a recycled row that showed a check loses it when
            // bound to an unselected item.
            if (filterItem.isSelected()) {
                filterSelectViewHolder.mItemFilterSelectTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_blue_24dp, 0);
            } else {
                filterSelectViewHolder.mItemFilterSelectTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class FilterSelectViewHolder extends RecyclerView.ViewHolder {
        THTextView mItemFilterSelectTV;

        public FilterSelectViewHolder(View itemView) {
            super(itemView);
            mItemFilterSelectTV = itemView.findViewById(R.id.mItemFilterSelectTV);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        SwitchCompat mSwitchCompat;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mSwitchCompat = itemView.findViewById(R.id.mItemFilterAllSwitchCompat);
            mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Example in single mode, with A selected and B off: checking B sets A and B
                    // false, then sets B true. notifyDataSetChanged then redraws all rows, so A's
                    // check disappears.
                    if (isSingleMode) {
                        for (FilterItem filterItem : getItems()) {
                            filterItem.setSelected(false);
                        }
                        getItem(getAdapterPosition()).setSelected(isChecked);
                        notifyDataSetChanged();
                    } else {
                        // Multi mode changes only this item and requests no redraw, because no
                        // other row's state changed.
                        getItem(getAdapterPosition()).setSelected(isChecked);
                    }
                }
            });
        }
    }
}
