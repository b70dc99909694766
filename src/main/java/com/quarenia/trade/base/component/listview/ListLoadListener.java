/*
 * Callbacks the list wrapper fires for pull-to-refresh, empty-view retry and reaching the last
 * row.
 */
package com.quarenia.trade.base.component.listview;

public interface ListLoadListener {
    void onRefresh();

    void onRetry();

    void onLoadMore();
}
