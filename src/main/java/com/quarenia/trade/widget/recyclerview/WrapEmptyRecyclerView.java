/*
 * Shows a caller-supplied empty view exactly while the adapter has no items. A single data
 * observer re-checks after whole-set changes, insertions and removals, and setAdapter and
 * setEmptyView re-check at once. Range changes and moves are not observed because they cannot
 * change the item count. The caller owns the empty view; this class only switches it between
 * VISIBLE and GONE.
 */
package com.quarenia.trade.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows a separate empty view (a "no records" text, say) while its adapter
 * holds no data, and hides it again once data arrives.
 */
public class WrapEmptyRecyclerView extends RecyclerView {

    /**
     * Null until setEmptyView; while null, updateEmptyView does nothing.
     */
    private View emptyView;

    /**
     * One shared instance, so that setAdapter can unregister exactly this observer from the
     * adapter being replaced.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public WrapEmptyRecyclerView(Context context) {
        this(context, null);
    }

    public WrapEmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapEmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter must be unregistered before super.setAdapter replaces it; otherwise its
        // later changes would still toggle the empty view.
        Adapter<?> old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // A null adapter counts as empty, so clearing the adapter shows the empty view.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * True when there is nothing to show; subclasses that add rows of their own (a loading
     * footer) count only the data.
     */
    protected boolean isDataEmpty() {
        Adapter<?> adapter = getAdapter();
        // Both a missing adapter and an adapter with zero items give true.
        return adapter == null || adapter.getItemCount() == 0;
    }

    protected void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(isDataEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
