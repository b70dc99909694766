/*
 * Ties a ListView to its adapter, an optional pull-to-refresh controller and an optional empty
 * view, and turns their events into ListLoadListener calls: a pull calls onRefresh, stopping on
 * the last row calls onLoadMore while hasMoreData holds, and empty-view clicks call onRefresh or
 * onRetry. Callers feed results back through updateData or refreshData, or report failure with
 * finishRefresh or finishLoadMore; each of these stops loading indicators first, then uses the
 * adapter's count to choose what the empty view and refresh controller show. The scroll callback
 * records the total row count that the state-change callback needs.
 */
package com.quarenia.trade.base.component.listview;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import unnamed.EmptyView;
import unnamed.RefreshController;

public class ListViewWrapper<T extends ListMultiHolderAdapter.IListItem> {
    /**
     * Color 0 is fully transparent, so row presses draw no selector highlight.
     */
    public static final ColorDrawable TRANSPARENT_SELECTOR = new ColorDrawable(0);
    private final ListView listView;
    private final EmptyView emptyView;
    private final RefreshController refreshLayout;
    private final ListMultiHolderAdapter<T> adapter;
    private final ListLoadListener loadListener;
    /**
     * Optional caller listener; each scroll event is forwarded to it after the wrapper's own
     * handling.
     */
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Last total row count seen in onScroll, including any header views ListView counts.
     */
    private int totalItemCount;
    /**
     * Set by the last updateData call; gates onLoadMore.
     */
    private boolean hasMoreData = true;
    private boolean autoLoadEnabled = true;

    public ListViewWrapper(ListViewWrapperBuilder<T> builder) {
        this.listView = builder.listView;
        this.adapter = builder.adapter;
        this.listView.setAdapter(this.adapter);
        this.emptyView = builder.emptyView;
        this.refreshLayout = builder.refreshLayout;
        this.loadListener = builder.loadListener;
        this.scrollListener = builder.scrollListener;
        this.listView.setSelector(TRANSPARENT_SELECTOR);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalCount) {
                // Cached because onScrollStateChanged does not receive the total count.
                ListViewWrapper.this.totalItemCount = totalCount;
                if (ListViewWrapper.this.scrollListener != null) {
                    ListViewWrapper.this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalCount);
                }

            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrollState 0 is AbsListView.SCROLL_STATE_IDLE; with 20 rows,
                // lastVisiblePosition 19 equals 20 - 1 and onLoadMore fires, but only when the
                // previous updateData passed moreData true.
                int lastVisiblePosition = ListViewWrapper.this.listView.getLastVisiblePosition();
                // Scrolling stopped on the last item: request the next page.
                if (ListViewWrapper.this.hasMoreData && scrollState == 0 && lastVisiblePosition == ListViewWrapper.this.totalItemCount - 1 && ListViewWrapper.this.loadListener != null) {
                    ListViewWrapper.this.loadListener.onLoadMore();
                }

                if (ListViewWrapper.this.scrollListener != null) {
                    ListViewWrapper.this.scrollListener.onScrollStateChanged(view, scrollState);
                }

            }
        });
        if (this.refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    if (ListViewWrapper.this.loadListener != null) {
                        ListViewWrapper.this.loadListener.onRefresh();
                    }

                }
            });
        } else {
            Log.w("ListViewWrapper", "PullRefreshView not set.");
        }

        if (this.emptyView != null) {
            this.emptyView.setOnEmptyViewClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ListViewWrapper.this.onEmptyViewClicked();
                }
            });
        } else {
            Log.w("ListViewWrapper", "EmptyView not set.");
        }

    }

    private void resetItems(List<T> list) {
        this.adapter.replaceItems(list);
    }

    private void appendItems(List<T> list) {
        this.adapter.addItems(list);
    }

    /**
     * Replaces all rows and sets hasMoreData false, so scrolling to the end no longer triggers
     * onLoadMore until updateData is called with moreData true.
     */
    public void refreshData(List<T> list) {
        this.updateData(true, list, false);
    }

    public void updateData(boolean replace, List<T> list, boolean moreData) {
        if (this.emptyView != null && this.emptyView.isLoading()) {
            this.emptyView.hideLoading();
        }

        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.reset();
        }

        // An empty adapter is replaced even when appending was asked for; otherwise replace picks
        // between replaceItems and addItems.
        if (replace || this.getItemCount() <= 0) {
            this.resetItems(list);
        } else {
            this.appendItems(list);
        }

        if (this.refreshLayout != null && this.autoLoadEnabled) {
            // With autoLoadEnabled, setRefreshing receives whether rows are present: true after a
            // non-empty result, false for an empty one.
            this.refreshLayout.setRefreshing(this.getItemCount() > 0);
        }

        // With rows the empty view is hidden if showing; with none it shows its empty state, so a
        // zero-item page is not shown as a failure.
        if (this.getItemCount() > 0) {
            if (this.emptyView != null && this.emptyView.isShowing()) {
                this.emptyView.hide();
            }
        } else if (this.emptyView != null) {
            this.emptyView.showEmpty();
        }

        this.hasMoreData = moreData;
    }

    public void finishRefresh() {
        if (this.emptyView != null && this.emptyView.isLoading()) {
            this.emptyView.hideLoading();
        }

        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.reset();
        }

        // Failure with no rows shows the refresh-failed state; with rows the list stays as it was
        // and only the refreshing flag is set when autoLoadEnabled.
        if (this.getItemCount() == 0) {
            if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(false);
            }

            if (this.emptyView != null) {
                this.emptyView.showRefreshFailed();
            }
        } else if (this.refreshLayout != null && this.autoLoadEnabled) {
            this.refreshLayout.setRefreshing(true);
        }

    }

    public void finishLoadMore() {
        if (this.emptyView != null && this.emptyView.isLoading()) {
            this.emptyView.hideLoading();
        }

        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.reset();
        }

        // Same flow as finishRefresh, but an empty list shows the load-more-failed state instead.
        if (this.getItemCount() == 0) {
            if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(false);
            }

            if (this.emptyView != null) {
                this.emptyView.showLoadMoreFailed();
            }
        } else if (this.refreshLayout != null && this.autoLoadEnabled) {
            this.refreshLayout.setRefreshing(true);
        }

    }

    public int getItemCount() {
        return this.adapter.getCount();
    }

    private void onEmptyViewClicked() {
        if (this.emptyView != null) {
            // Status 1 shows loading before calling onRefresh; status 4 calls onRetry before
            // showing loading; other statuses ignore the click.
            switch (this.emptyView.getEmptyViewStatus()) {
                case 1:
                    if (this.refreshLayout != null) {
                        this.refreshLayout.setRefreshing(false);
                    }

                    if (this.emptyView != null) {
                        this.emptyView.showLoading();
                    }

                    if (this.loadListener != null) {
                        this.loadListener.onRefresh();
                    }
                    break;
                case 4:
                    if (this.refreshLayout != null) {
                        this.refreshLayout.setRefreshing(false);
                    }

                    if (this.loadListener != null) {
                        this.loadListener.onRetry();
                    }

                    if (this.emptyView != null) {
                        this.emptyView.showLoading();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public void addHeaderView(View view) {
        this.listView.addHeaderView(view);
    }

    public void removeHeaderView(View view) {
        this.listView.removeHeaderView(view);
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setListViewHeight(int height) {
        ViewGroup.LayoutParams layoutParams = this.listView.getLayoutParams();
        // getLayoutParams is null until the list has layout params, for example before it is added
        // to a parent, so call this after inflation or attachment.
        layoutParams.height = height;
        this.listView.setLayoutParams(layoutParams);
    }

    public void setSelector(Drawable drawable) {
        // Replaces the transparent selector installed by the constructor.
        listView.setSelector(drawable);
    }
}
