/*
 * List view that asks for the next page when scrolling stops with its loading footer on screen.
 * loading blocks further requests until resetLoading is called. setResultSize, given each page's
 * item count, removes the footer and stops requests once a page comes back shorter than pageSize.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quarenia.trade.R;

public class RefreshListView extends ListView {
    public boolean loading;
    public int pageSize = 10;
    private View footerView;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            RefreshListView.this.onListScrolled(absListView, i, i1, i2);
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            RefreshListView.this.handleScrollState(absListView, i);
        }
    };

    public RefreshListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initFooter(context);
    }

    private void initFooter(Context context) {
        // In the layout editor no footer is created and no scroll listener is set, so footerView
        // stays null.
        if (!isInEditMode()) {
            footerView = View.inflate(context, R.layout.list_item_loading, null);
            addFooterView(footerView, null, false);
            setOnScrollListener(scrollListener);
        }
    }

    /**
     * When scrolling goes idle, with no request pending and more data expected, it calls loadMore
     * if the last visible position is the footer's, then sets loading. Exceptions here are
     * dropped.
     */
    private void handleScrollState(AbsListView absListView, int scrollState) {
        try {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !loading) {
                if (absListView.getLastVisiblePosition() == absListView.getPositionForView(footerView) && !noMoreData) {
                    loadMore();
                    loading = true;
                }
            }
        } catch (Exception ignore) {}
    }

    public void loadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public void resetLoading() {
        loading = false;
    }

    /**
     * Empty hook called on every scroll, for subclasses.
     */
    protected void onListScrolled(AbsListView absListView, int i, int i1, int i2) {

    }

    public int getPageSize() {
        return pageSize;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * With pageSize 10, a result of 7 sets noMoreData and removes the footer. A result of 10 or
     * more clears the flag and re-adds the footer if the list has none.
     */
    public void setResultSize(int size) {
        if (size < pageSize) {
            noMoreData = true;
            removeFooterView(footerView);
        } else if (size >= pageSize) {
            noMoreData = false;
            if (getFooterViewsCount() == 0) {
                addFooterView(footerView);
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
