/*
 * Collects the pieces a ListViewWrapper needs through chained setters, then build() passes itself
 * to the wrapper constructor, which reads the public fields directly.
 */
package com.quarenia.trade.base.component.listview;

import android.annotation.SuppressLint;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.EmptyView;
import unnamed.RefreshController;
import androidx.core.util.Preconditions;

public class ListViewWrapperBuilder<T extends ListMultiHolderAdapter.IListItem> {
    public ListView listView;
    public EmptyView emptyView;
    public RefreshController refreshLayout;
    public ListMultiHolderAdapter<T> adapter;
    public AbsListView.OnScrollListener scrollListener;
    public ListLoadListener loadListener;

    @SuppressLint("RestrictedApi")
    public ListViewWrapperBuilder(ListView listView) {
        // The ListView is the only piece required at construction; empty view, refresh layout and
        // listeners stay null unless set, and the wrapper logs a warning for a missing refresh
        // layout or empty view.
        Preconditions.checkNotNull(listView, "ListView cannot be null!");
        this.listView = listView;
    }

    @SuppressLint("RestrictedApi")
    public ListViewWrapperBuilder<T> setAdapter(ListMultiHolderAdapter<T> adapter) {
        Preconditions.checkNotNull(adapter, "Adapter cannot be null!");
        this.adapter = adapter;
        return this;
    }

    public ListViewWrapperBuilder<T> setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    public ListViewWrapperBuilder<T> setLoadListener(ListLoadListener listener) {
        this.loadListener = listener;
        return this;
    }

    public ListViewWrapperBuilder<T> setScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
        return this;
    }

    public ListViewWrapperBuilder<T> setRefreshLayout(RefreshController layout) {
        this.refreshLayout = layout;
        return this;
    }

    public ListViewWrapper<T> build() {
        // Call setAdapter first: the wrapper calls adapter.getCount() in getItemCount, which fails
        // on a null adapter.
        return new ListViewWrapper<>(this);
    }
}
