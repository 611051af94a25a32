// Stand-in for org.zakariya.stickyheaders.PagedLoadScrollListener (StickyHeaders library): asks for
// the next page when the list is scrolled to within a few rows of its end. One page is asked for at a
// time: the next request waits until the notifier reports the load complete, and none follow once it
// reports the data exhausted.
package org.zakariya.stickyheaders;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PagedLoadScrollListener extends RecyclerView.OnScrollListener {

    public interface LoadCompleteNotifier {
        void notifyLoadComplete();

        void notifyLoadExhausted();
    }

    private static final int VISIBLE_THRESHOLD = 5;

    private final StickyHeaderLayoutManager layoutManager;
    private int lastLoadedPage;
    private boolean loading;
    private boolean loadExhausted;

    private final LoadCompleteNotifier notifier = new LoadCompleteNotifier() {
        @Override
        public void notifyLoadComplete() {
            loading = false;
            lastLoadedPage++;
        }

        @Override
        public void notifyLoadExhausted() {
            loading = false;
            loadExhausted = true;
        }
    };

    public PagedLoadScrollListener(StickyHeaderLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, LoadCompleteNotifier loadComplete);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (loading || loadExhausted) {
            return;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible != RecyclerView.NO_POSITION
                && layoutManager.getItemCount() - lastVisible <= VISIBLE_THRESHOLD) {
            loading = true;
            onLoadMore(lastLoadedPage + 1, notifier);
        }
    }
}
