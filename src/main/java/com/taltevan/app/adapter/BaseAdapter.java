package com.taltevan.app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses create and bind their rows through
 * onCreateItemViewHolder and onBindItemViewHolder. The list passed in is kept, not copied, so
 * changes the caller makes to it show after a notify.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Click on a button inside a row, reported with the row's adapter position.
     */
    public interface OnViewClickCallBack {
        void ButtonClicked(int position);
    }

    private final Context mContext;
    private List<T> mItems;
    protected OnViewClickCallBack mOnViewClickCallBack;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.mItems = items != null ? items : new ArrayList<T>();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The adapter's own list. Never null.
     */
    public List<T> getItems() {
        return mItems;
    }

    /**
     * Null clears the list.
     */
    public void setItems(List<T> items) {
        this.mItems = items != null ? items : new ArrayList<T>();
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public T getItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    public void setOnViewClickCallBack(OnViewClickCallBack onViewClickCallBack) {
        this.mOnViewClickCallBack = onViewClickCallBack;
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    /**
     * The number of items. Subclasses with header or footer rows add those to this.
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
