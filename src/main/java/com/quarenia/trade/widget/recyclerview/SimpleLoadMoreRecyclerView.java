/*
 * Keeps a list of data rows plus an optional trailing loading row, and drives paging through two
 * LoadMoreCallbacks: pageTrigger, which listens to scrolling, and the caller's callback, which
 * fetches pages. setup must come first, because it installs the adapter and the factory that
 * onCreateViewHolder uses. When pageTrigger fires, the caller's onLoadMore runs at once and the
 * loading row is added on the next frame. The caller then adds rows with addData, reports
 * setHasNext and calls finishLoading, which resets both callbacks' flags and removes the row.
 * dataLoaded and items together decide isDataEmpty.
 */
package com.quarenia.trade.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list in one view: rows come from a ViewHolderFactory, the first page goes in with
 * setData, later pages with addData, and setHasNext tells whether the server has more. When the
 * last row scrolls into view and there is more, a loading row is appended and the LoadMoreCallback
 * asks for the next page; finishLoading removes the loading row and allows the next request.
 */
public class SimpleLoadMoreRecyclerView extends WrapEmptyRecyclerView {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    private final LoadMoreAdapter adapter = new LoadMoreAdapter();
    private LoadMoreCallback loadMoreCallback;
    /**
     * Scroll listener made by setup; its flags gate requests, and on the caller's callback this
     * class calls only onLoadMore, setLoadMoreEnabled and finishLoading.
     */
    private LoadMoreCallback pageTrigger;
    /**
     * Until the first page arrives the list is not empty, only not loaded: the empty view stays
     * hidden.
     */
    private boolean dataLoaded;

    public SimpleLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleLoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Attaches the rows' factory and the page callback; a vertical LinearLayoutManager is set when
     * the layout gave none.
     */
    public <T> void setup(ViewHolderFactory<T> factory, LoadMoreCallback callback) {
        // The factory must be set before any row is created, because onCreateViewHolder calls it
        // for every data row.
        adapter.factory = factory;
        this.loadMoreCallback = callback;
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // Calling setup again removes the old listener, so only one pageTrigger fires; the new one
        // starts enabled and not loading.
        if (pageTrigger != null) {
            removeOnScrollListener(pageTrigger);
        }
        pageTrigger = new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // Rows can't be added inside a scroll callback: the loading row goes in on the
                // next frame, and the request goes out at once.
                post(() -> adapter.setLoading(true));
                if (loadMoreCallback != null) {
                    loadMoreCallback.onLoadMore();
                }
            }
        };
        addOnScrollListener(pageTrigger);
        // One adapter instance serves the view's whole life; setup only swaps its factory.
        setAdapter(adapter);
    }

    /**
     * Replaces the rows (the first page, or a refresh).
     */
    public void setData(List<?> data) {
        // Set even for null or empty data, so the empty view may now show.
        dataLoaded = true;
        adapter.items.clear();
        // A null list is taken as an empty page.
        if (data != null) {
            adapter.items.addAll(data);
        }
        // The loading row and the load-more flags are left as they are, so a refresh does not
        // reset hasNext.
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void addData(List<?> data) {
        dataLoaded = true;
        // An empty page changes no rows; updateEmptyView still runs because dataLoaded may have
        // just turned true.
        if (data == null || data.isEmpty()) {
            updateEmptyView();
            return;
        }
        // New rows go after the old ones and before the loading row, which stays last.
        int start = adapter.items.size();
        adapter.items.addAll(data);
        adapter.notifyItemRangeInserted(start, data.size());
        // Position start - 1 was the last row and was bound with setLoadingVisible false unless
        // loading; rebinding it passes true. With no earlier rows there is nothing to rebind.
        if (start > 0) {
            // The row above the new ones gets its separator back.
            adapter.notifyItemChanged(start - 1);
        }
    }

    /**
     * Whether the server has a page after the ones shown; false stops load-more.
     */
    public void setHasNext(boolean hasNext) {
        if (pageTrigger != null) {
            // Both callbacks get the flag; pageTrigger's flag is the one that stops scroll-driven
            // requests.
            pageTrigger.setLoadMoreEnabled(hasNext);
        }
        if (loadMoreCallback != null) {
            loadMoreCallback.setLoadMoreEnabled(hasNext);
        }
    }

    /**
     * The page request ended, with or without success: the loading row goes and the next scroll
     * to the end may ask again.
     */
    public void finishLoading() {
        if (pageTrigger != null) {
            pageTrigger.finishLoading();
        }
        if (loadMoreCallback != null) {
            loadMoreCallback.finishLoading();
        }
        // Posted like the setLoading(true) in onLoadMore, so if finishLoading is called from
        // inside onLoadMore, the two posts run in order: the row is added, then removed.
        post(() -> adapter.setLoading(false));
    }

    public int getDataCount() {
        // Counts data rows only; the loading row is not included.
        return adapter.items.size();
    }

    @Override
    protected boolean isDataEmpty() {
        // Before the first setData or addData this stays false, whatever the adapter holds.
        return dataLoaded && adapter.items.isEmpty();
    }

    /**
     * Makes the row holders of one data type.
     */
    public interface ViewHolderFactory<T> {
        LoadMoreItemHolder<T> createViewHolder(@NonNull ViewGroup parent);
    }

    /**
     * One data row.
     */
    public abstract static class LoadMoreItemHolder<T> extends RecyclerView.ViewHolder {

        public LoadMoreItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * position is the adapter position, which equals the index in the data list because the
         * loading row only ever comes last.
         */
        public abstract void bind(int position, @NonNull T data);

        /**
         * Told on each bind whether anything follows this row: true between rows and above the
         * loading row, false on the list's last row (a row hides its bottom separator there).
         */
        public void setLoadingVisible(boolean visible) {
        }
    }

    private static final class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    private final class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Object> items = new ArrayList<>();
        /**
         * Wildcard type, so one adapter serves any row type; onBindViewHolder casts the holder
         * back.
         */
        ViewHolderFactory<?> factory;
        /**
         * Whether the loading row exists; it always sits at index items.size().
         */
        boolean loading;

        void setLoading(boolean loading) {
            // A repeated value changes nothing, so the posted calls from onLoadMore and
            // finishLoading can't add or remove the row twice.
            if (this.loading == loading) {
                return;
            }
            this.loading = loading;
            if (loading) {
                notifyItemInserted(items.size());
            } else {
                notifyItemRemoved(items.size());
            }
            // The last data row is rebound so that its setLoadingVisible follows whether a row now
            // sits below it.
            if (!items.isEmpty()) {
                notifyItemChanged(items.size() - 1);
            }
        }

        @Override
        public int getItemCount() {
            // 12 items while loading count as 13, with the loading row at position 12.
            return items.size() + (loading ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < items.size() ? TYPE_ITEM : TYPE_LOADING;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOADING) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ProgressBar progressBar = new ProgressBar(parent.getContext());
                // A 24dp bar with 12dp above and below: at density 3, a 72px bar and 36px of
                // padding.
                int size = (int) (24 * parent.getResources().getDisplayMetrics().density);
                int padding = size / 2;
                frame.setPadding(0, padding, 0, padding);
                frame.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                return new LoadingHolder(frame);
            }
            // Every position below items.size() is a data row made by the factory.
            return factory.createViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The loading row has nothing to bind.
            if (holder instanceof LoadMoreItemHolder) {
                LoadMoreItemHolder<Object> itemHolder = (LoadMoreItemHolder<Object>) holder;
                itemHolder.bind(position, items.get(position));
                // With 10 rows and no loading row, only position 9 gets false; while loading,
                // every row gets true.
                itemHolder.setLoadingVisible(position < items.size() - 1 || loading);
            }
        }
    }
}
