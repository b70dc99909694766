/*
 * Wires a RecyclerView to a MultiHolderAdapter plus an optional refresh controller and empty view,
 * and turns their events into ListEventListener calls. The constructor attaches the adapter,
 * layout manager, decorations and the scroll, refresh and empty-click listeners. When scrolling
 * comes to rest at the last item, onLoadMore is triggered. Callers then report results through
 * updateData, finishRefresh or finishLoadMore, which clear loading indicators and switch between
 * the list and the empty view by item count. A bit flag tracks a loading footer row at the end of
 * the adapter list.
 */
package com.quarenia.trade.base.component.recyclerView;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import unnamed.EmptyView;
import unnamed.RefreshController;

public class RecyclerViewWrapper<T extends MultiHolderAdapter.IRecyclerItem> {

    private final RecyclerView recyclerView;
    private final RecyclerView.LayoutManager layoutManager;
    private final EmptyView emptyView;
    private final MultiHolderAdapter<T> adapter;
    private final RefreshController refreshView;

    /**
     * Bit set; only FLAG_LOADING_FOOTER is tested here.
     */
    private int flags = 0;
    /**
     * Gates onLoadMore; each updateData overwrites it with its isHasMore argument.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Only ever true here, so refresh-controller state updates run whenever a controller exists.
     */
    private boolean refreshEnabled = true;
    /**
     * Running sum of -dy: scrolling content by dy = 30 lowers it by 30.
     */
    private int scrollOffset = 0;
    private boolean refreshing;
    private ListEventListener listener;
    private ScrollCallback scrollCallback;

    private static final String TAG = "RecyclerViewWrapper";
    /**
     * A single high bit, so it cannot overlap low flag bits.
     */
    private static final int FLAG_LOADING_FOOTER = 0x40000000;

    /**
     * 默认为竖直方向
     */
    public RecyclerViewWrapper(RecyclerViewBuilder<T> builder) {
        this(builder, false);
    }

    /**
     * 初始化底层recyclerView, 不需要重写onScrollStateChanged方法来实现是否显示footer
     * <p>
     * 最后一个item且不是loading footer的时候, 都可以判定显示loading footer
     */
    public RecyclerViewWrapper(RecyclerViewBuilder<T> builder, boolean isHorizontal) {

        recyclerView = builder.recyclerView;
        adapter = builder.adapter;
        recyclerView.setAdapter(adapter);
        emptyView = builder.emptyView;
        refreshView = builder.refreshView;
        listener = builder.listener;

        // A builder-supplied manager wins and isHorizontal is ignored; otherwise a vertical
        // LinearLayoutManager is used, switched to horizontal on request.
        if (builder.layoutManager != null) {
            layoutManager = builder.layoutManager;
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            if (isHorizontal) {
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            }
            layoutManager = linearLayoutManager;
        }
        recyclerView.setLayoutManager(layoutManager);
        List<RecyclerView.ItemDecoration> itemDecorations = builder.itemDecorations;
        if (itemDecorations != null && itemDecorations.size() > 0) {
            for (int i = 0; i < itemDecorations.size(); i++) {
                recyclerView.addItemDecoration(itemDecorations.get(i));
            }
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑动停止后再检测更多状态
                boolean isSlideToBottom = newState == RecyclerView.SCROLL_STATE_IDLE;
                if (isSlideToBottom) {
                    // getChildCount counts laid-out child views, not adapter items; it is 0 when
                    // nothing is on screen.
                    int itemCount = recyclerView.getChildCount();
                    int totalCount = adapter.getItemCount();
                    int lastItemPos = findLastVisiblePosition();
                    // 判定是否为最后一个item由最后一个可见
                    boolean shouldLoadMore = itemCount > 0 && lastItemPos == (totalCount - 1);
                    // The footer check stops a second request while one is pending;
                    // loadMoreEnabled is false once updateData reported no more pages.
                    boolean requireLoadMore = shouldLoadMore && !hasLoadingItem()
                            && loadMoreEnabled;
                    if (requireLoadMore && listener != null) {
                        listener.onLoadMore();
                    }
                }
                if (refreshing && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshing = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollCallback != null) {
                    // The callback gets the negated delta, the same value added to scrollOffset.
                    scrollCallback.onScroll(-dy);
                }
                scrollOffset -= dy;
            }
        });

        if (refreshView != null) {
            refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            });
        } else {
            Log.w(TAG, "PullRefreshView not set.");
        }

        if (emptyView != null) {
            emptyView.setOnEmptyViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEmptyViewClick();
                }
            });
        } else {
            Log.w(TAG, "EmptyView not set.");
        }
    }


    /**
     * XOR flips the bit, so a set bit is cleared and a clear bit is set; callers check the flag
     * before toggling.
     */
    private void toggleFlag(int newBit) {
        flags = flags ^ newBit;
    }

    private boolean hasFlag(int bit) {
        return (flags & bit) == bit;
    }

    private void appendItems(List<T> items) {
        adapter.append(items);
    }

    private void onEmptyViewClick() {
        if (emptyView == null) {
            return;
        }
        // 按空白页状态分发点击事件
        switch (emptyView.getEmptyViewStatus()) {
            case 1:
                if (refreshView != null) {
                    refreshView.setRefreshing(false);
                }
                if (emptyView != null) {
                    emptyView.showLoading();
                }
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            case 3:
                // nothing to do
                break;
            case 4:
                if (refreshView != null) {
                    refreshView.setRefreshing(false);
                }
                if (listener != null) {
                    listener.onEmptyRetry();
                }
                if (emptyView != null) {
                    emptyView.showLoading();
                }
                break;
        }
    }

    /**
     * 刷新数据
     *
     * @param date List
     */
    private void setItems(List<T> date) {
        adapter.replaceItems(date);
    }

    /**
     * The footer is removed before the count is taken, so a list holding only the footer counts as
     * empty and shows the refresh empty state.
     */
    public void finishRefresh() {
        if (emptyView != null) {
            if (emptyView.isLoading()) {
                emptyView.hideLoading();
            }
        }
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.reset();
        }
        if (hasLoadingItem()) {
            removeLoadingItem();
        }
        if (this.getItemCount() == 0) {
            if (refreshView != null) {
                refreshView.setRefreshing(false);
            }
            if (emptyView != null) {
                emptyView.showRefreshEmpty();
            }
        } else {
            if (refreshView != null && refreshEnabled) {
                refreshView.setRefreshing(true);
            }
            if (emptyView != null) {
                if (emptyView.isShown()) {
                    emptyView.hide();
                }
            }
        }
    }

    /**
     * Same sequence as finishRefresh, except that an empty list shows the load-more empty state.
     */
    public void finishLoadMore() {
        if (emptyView != null) {
            if (emptyView.isLoading()) {
                emptyView.hideLoading();
            }
        }
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.reset();
        }
        if (hasLoadingItem()) {
            removeLoadingItem();
        }
        if (this.getItemCount() == 0) {
            if (refreshView != null) {
                refreshView.setRefreshing(false);
            }
            if (emptyView != null) {
                emptyView.showLoadMoreEmpty();
            }
        } else {
            if (refreshView != null && refreshEnabled) {
                refreshView.setRefreshing(true);
            }
            if (emptyView != null) {
                if (emptyView.isShown()) {
                    emptyView.hide();
                }
            }
        }
    }

    /**
     * Replaces the whole list and passes isHasMore false, so scroll-triggered load-more stays off
     * until a later updateData enables it.
     */
    public void refreshData(List<T> items) {
        updateData(true, items, false);
    }

    public void updateData(boolean isRefresh, List<T> items, boolean isHasMore) {
        if (emptyView != null) {
            if (emptyView.isLoading()) {
                emptyView.hideLoading();
            }
        }
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.reset();
        }

        // An empty list is replaced even when isRefresh is false, so the first page always goes
        // through replaceItems.
        if (isRefresh || this.getItemCount() <= 0) {
            setItems(items);
        } else {
            // The footer is dropped first so appended items follow the real last item rather than
            // the footer row.
            if (hasLoadingItem()) {
                removeLoadingItem();
            }
            appendItems(items);
        }
        if (refreshView != null && refreshEnabled) {
            refreshView.setRefreshing(this.getItemCount() > 0);
        }
        if (this.getItemCount() > 0) {
            if (emptyView != null && emptyView.isShown()) {
                emptyView.hide();
            }
        } else {
            if (emptyView != null) {
                emptyView.showEmpty();
            }
        }
        loadMoreEnabled = isHasMore;
    }


    public MultiHolderAdapter<T> getAdapter() {
        return adapter;
    }

    public List<T> getItems() {
        return adapter.getItems();
    }

    /**
     * Counts the adapter list directly, including a loading footer row if one is present.
     */
    public int getItemCount() {
        return adapter.getItems().size();
    }

    /**
     * Managers outside the LinearLayoutManager family yield NO_POSITION (-1), which never equals
     * the last index of a non-empty list, so load-more does not fire for them.
     */
    public int findLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public void removeLoadingItem() {
        // Assumes the footer is the last list item; removing it and then toggling clears the flag.
        if (hasLoadingItem()) {
            adapter.removeLastItem();
            toggleFlag(FLAG_LOADING_FOOTER);
        }
    }

    public boolean hasLoadingItem() {
        return hasFlag(FLAG_LOADING_FOOTER);
    }

    public interface ScrollCallback {
        void onScroll(int scrollToY);
    }

    public void showLoading() {
        if(emptyView != null) {
            // Calls showLoading on the empty view; nothing happens when it is not set.
            emptyView.showLoading();
        }
    }
}
