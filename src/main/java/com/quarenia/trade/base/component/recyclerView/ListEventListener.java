/*
 * Callback contract for list refresh, optional load-more and empty-state retry.
 */
package com.quarenia.trade.base.component.recyclerView;

public interface ListEventListener {

    void onRefresh();

    default void onLoadMore() {
    }

    /**
     * 列表展示空白时重试按钮回调
     */
    void onEmptyRetry();
}
