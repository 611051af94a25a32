// Stand-in for com.woxthebox.draglistview.DragItemAdapter (draglistview library, the variant the
// app is written against): a RecyclerView adapter over a list whose rows a BoardView can drag.
package com.woxthebox.draglistview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The board column that shows this adapter; set by BoardView.addColumnList. */
    interface Host {
        void onItemClicked(ViewHolder holder);

        void onStartDrag(ViewHolder holder);
    }

    protected List<T> mItemList;
    Host mHost;

    public DragItemAdapter() {
        setHasStableIds(true);
    }

    public abstract long getUniqueItemId(int position);

    @Override
    public long getItemId(int position) {
        return getUniqueItemId(position);
    }

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return mItemList;
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void addItem(int pos, T item) {
        if (mItemList != null && pos >= 0 && pos <= mItemList.size()) {
            mItemList.add(pos, item);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        addItem(mItemList == null ? 0 : mItemList.size(), item);
    }

    public T removeItem(int pos) {
        if (mItemList != null && pos >= 0 && pos < mItemList.size()) {
            T item = mItemList.remove(pos);
            notifyDataSetChanged();
            return item;
        }
        return null;
    }

    public void swapItems(int pos1, int pos2) {
        if (mItemList != null && pos1 >= 0 && pos2 >= 0 && pos1 < mItemList.size() && pos2 < mItemList.size()) {
            T item = mItemList.get(pos1);
            mItemList.set(pos1, mItemList.get(pos2));
            mItemList.set(pos2, item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.mHost = mHost;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mGrabView;
        Host mHost;

        public ViewHolder(final View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            mGrabView = itemView.findViewById(handleResId);
            if (mGrabView == null) {
                mGrabView = itemView;
            }
            if (dragOnLongPress) {
                mGrabView.setOnLongClickListener(v -> {
                    if (mHost != null) {
                        mHost.onStartDrag(ViewHolder.this);
                    }
                    return onItemLongClicked(v);
                });
            } else {
                mGrabView.setOnLongClickListener(this::onItemLongClicked);
            }
            itemView.setOnTouchListener((v, event) -> onItemTouch(v, event));
            itemView.setOnClickListener(v -> {
                onItemClicked(v);
                if (mHost != null) {
                    mHost.onItemClicked(ViewHolder.this);
                }
            });
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }

        public boolean onItemTouch(View view, MotionEvent event) {
            return false;
        }
    }
}
