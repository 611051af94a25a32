package com.taltevan.app.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Load-more for a grid. When the last row comes within reach while scrolling down, the loader is
 * asked for more; while its request is pending (until the adapter grows) it is not asked again.
 */
public class GridEndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager mLayoutManager;
    private final DataLoader mDataLoader;
    private int mPreviousItemCount = 0;
    private boolean mLoading = false;

    public GridEndlessRecyclerViewScrollListener(GridLayoutManager layoutManager, DataLoader dataLoader) {
        mLayoutManager = layoutManager;
        mDataLoader = dataLoader;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        int itemCount = mLayoutManager.getItemCount();
        // A shrunk list means a refresh replaced the data.
        if (itemCount < mPreviousItemCount) {
            mPreviousItemCount = itemCount;
            mLoading = false;
        }
        if (mLoading && itemCount > mPreviousItemCount) {
            mLoading = false;
        }

        // Within two rows of the end.
        int threshold = mLayoutManager.getSpanCount() * 2;
        int lastVisible = mLayoutManager.findLastVisibleItemPosition();
        if (!mLoading && lastVisible + threshold >= itemCount) {
            mPreviousItemCount = itemCount;
            mLoading = mDataLoader.onLoadMore();
        }
    }

    public interface DataLoader {
        /**
         * @return true when a request was started; the loader is then not asked again until new
         * items arrive.
         */
        boolean onLoadMore();
    }
}
