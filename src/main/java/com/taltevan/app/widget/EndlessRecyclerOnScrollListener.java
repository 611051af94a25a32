package com.taltevan.app.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.interfaces.ICallback;

/**
 * Asks for the next page once the list has been scrolled to within visibleThreshold items of its
 * end. A request stays pending until the adapter grows, so one scroll gesture asks only once.
 * Pages are numbered from 1; the first load the listener asks for is page 2.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager mLinearLayoutManager;
    private final int mVisibleThreshold;
    /**
     * Item count seen when the last request was answered.
     */
    private int mPreviousTotal = 0;
    private boolean mLoading = true;
    private int mCurrentPage = 1;
    private ICallback<Integer> mCallback;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this(DEFAULT_VISIBLE_THRESHOLD, linearLayoutManager);
    }

    public EndlessRecyclerOnScrollListener(int visibleThreshold, LinearLayoutManager linearLayoutManager) {
        mVisibleThreshold = visibleThreshold;
        mLinearLayoutManager = linearLayoutManager;
    }

    public abstract void onLoadMore(int currentPage);

    /**
     * Receives the first visible position on every scroll step.
     */
    public void setCallback(ICallback<Integer> callback) {
        mCallback = callback;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mCallback != null) {
            mCallback.onCallback(mLinearLayoutManager.findFirstVisibleItemPosition());
        }
        onTrigger(recyclerView, false);
    }

    /**
     * Runs the load check outside a scroll, for a list too short to scroll. With force the next
     * page is asked for even when no new items arrived since the last request, as when a page
     * came back empty but a further one exists.
     */
    public void onTrigger(RecyclerView recyclerView, boolean force) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // A shrunk list means the data was replaced, so counting starts again.
        if (totalItemCount < mPreviousTotal) {
            mPreviousTotal = totalItemCount;
        }

        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }

        if (force || (!mLoading
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + mVisibleThreshold))) {
            mPreviousTotal = totalItemCount;
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage);
        }
    }

    /**
     * True when the list holds more than fits on screen, so the user can scroll it.
     */
    public boolean isRecyclerScrollable(RecyclerView recyclerView) {
        return recyclerView.computeVerticalScrollRange() > recyclerView.getHeight()
                || recyclerView.computeHorizontalScrollRange() > recyclerView.getWidth();
    }

    /**
     * Forgets the pages seen so far. Called after a refresh replaces the list with its first page.
     */
    public void reset() {
        mPreviousTotal = 0;
        mLoading = true;
        mCurrentPage = 1;
    }
}
