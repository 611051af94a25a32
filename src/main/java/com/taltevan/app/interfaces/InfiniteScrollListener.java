package com.taltevan.app.interfaces;

import android.widget.AbsListView;

public abstract class InfiniteScrollListener implements AbsListView.OnScrollListener {
    // The minimum number of items remaining below the current scroll position before loading more.
    private int bufferItemCount;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int itemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean isLoading = true;

    public abstract void loadMore(int page, int totalItemCount);

    public InfiniteScrollListener(int bufferItemCount) {
        this.bufferItemCount = bufferItemCount;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A smaller total means the list was cleared or replaced, so the baseline resets; an empty
        // list waits for new data.
        if (totalItemCount < itemCount) {
            this.currentPage = 0;
            this.itemCount = 0;
            this.isLoading = true;
        }

        // New rows arrived, so the pending load is done and the page advances.
        if (isLoading && (totalItemCount > itemCount)) {
            isLoading = false;
            itemCount = totalItemCount;
            currentPage++;
        }

        // Loads once at most bufferItemCount rows lie below the visible ones, e.g. total 50,
        // visible 10, buffer 5 loads when first visible reaches 35.
        if (!isLoading
                && (totalItemCount - visibleItemCount)<=(firstVisibleItem + bufferItemCount)) {
            loadMore(currentPage + 1, totalItemCount);
            isLoading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
// 			Do Nothing
    }
}
