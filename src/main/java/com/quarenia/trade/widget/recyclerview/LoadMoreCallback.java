/*
 * Watches a RecyclerView's scrolling and calls onLoadMore once each time the last adapter position
 * is reached. Both scroll callbacks go through checkLoadMore, which needs a LinearLayoutManager
 * and an adapter. loading is set before onLoadMore runs and stays set until finishLoading, and
 * loadMoreEnabled gates everything. The caller therefore has to call finishLoading after every
 * request, and setLoadMoreEnabled(false) when the pages run out.
 */
package com.quarenia.trade.widget.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page once the last item of a LinearLayoutManager list
 * is visible. One request at a time: after onLoadMore() it stays quiet until finishLoading(), and
 * not at all while load-more is disabled (the last page said there is no more).
 */
public abstract class LoadMoreCallback extends RecyclerView.OnScrollListener {

    private boolean loadMoreEnabled = true;
    /**
     * True from the moment onLoadMore is called until finishLoading.
     */
    private boolean loading;

    /**
     * Called when the list reaches its end; the caller fetches the next page and then calls
     * finishLoading().
     */
    public abstract void onLoadMore();

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * The page request ended, with or without success; the next scroll to the end may ask again.
     */
    public void finishLoading() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a move towards the end (or a first layout, 0/0) can reach the last item.
        if (dy >= 0 && dx >= 0) {
            checkLoadMore(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Rechecks when a scroll or fling comes to rest, which covers the case where the last
        // onScrolled was skipped because loading was still set.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkLoadMore(recyclerView);
        }
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        if (!loadMoreEnabled || loading) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The item count includes any extra rows the adapter adds: with 20 items, last visible
        // position 19 triggers. findLastVisibleItemPosition returns -1 on an empty list, and
        // itemCount > 0 keeps that from matching itemCount - 1.
        if (itemCount > 0 && lastVisible == itemCount - 1) {
            // Set before the call, so a scroll event during onLoadMore cannot ask a second time.
            loading = true;
            onLoadMore();
        }
    }
}
