/*
 * Load listener with empty onRetry and onLoadMore; subclasses implement only onRefresh.
 */
package com.quarenia.trade.base.component.listview;

public abstract class NoOpListLoadListener implements ListLoadListener {
    public NoOpListLoadListener() {
    }

    public void onRetry() {
    }

    public void onLoadMore() {
    }
}
