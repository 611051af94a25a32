package com.taltevan.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import androidx.annotation.LayoutRes;

/**
 * Wraps a spinner adapter and puts a "nothing selected" row at position 0, so a spinner can show a
 * prompt until the user picks. Wrapped row n sits at position n + 1; THSpinner shifts back.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private static final int EXTRA = 1;

    private final SpinnerAdapter mAdapter;
    private final LayoutInflater mInflater;
    @LayoutRes
    private final int mNothingSelectedLayout;

    /**
     * @param nothingSelectedLayout layout shown in the closed spinner while row 0 is selected
     */
    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, @LayoutRes int nothingSelectedLayout, Context context) {
        mAdapter = adapter;
        mNothingSelectedLayout = nothingSelectedLayout;
        mInflater = LayoutInflater.from(context);
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        int count = mAdapter.getCount();
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : mAdapter.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        return position >= EXTRA ? mAdapter.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // The prompt row is never recycled into a wrapped row or back.
        return position == 0 ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position - EXTRA);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return mInflater.inflate(mNothingSelectedLayout, parent, false);
        }
        return mAdapter.getView(position - EXTRA, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The prompt takes no room in the open list.
        if (position == 0) {
            return new View(parent.getContext());
        }
        return mAdapter.getDropDownView(position - EXTRA, null, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
