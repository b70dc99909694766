/*
 * Listener whose refresh and empty-retry callbacks do nothing; load-more keeps the interface
 * default.
 */
package com.quarenia.trade.base.component.recyclerView;

public class NoOpListEventListener implements ListEventListener {

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEmptyRetry() {

    }
}
