/*
 * Collects the RecyclerView, adapter, layout manager, decorations, refresh controller, empty view
 * and listener in public fields. build then hands the builder to RecyclerViewWrapper, whose
 * constructor reads those fields once. Setters return this for chaining.
 */
package com.quarenia.trade.base.component.recyclerView;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyView;
import unnamed.RefreshController;
import androidx.core.util.Preconditions;

public class RecyclerViewBuilder<T extends MultiHolderAdapter.IRecyclerItem> {

    public RecyclerView recyclerView;
    public EmptyView emptyView;
    public MultiHolderAdapter<T> adapter;
    public RefreshController refreshView;
    /**
     * The wrapper adds these in list order; the list starts empty, so by default no decoration is
     * added.
     */
    public List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
    public RecyclerView.LayoutManager layoutManager;
    public ListEventListener listener;

    /**
     * The annotation is needed because androidx Preconditions is marked as a restricted library
     * API.
     */
    @SuppressLint("RestrictedApi")
    public RecyclerViewBuilder(RecyclerView view) {
        // A null view fails here with a NullPointerException, before any wrapper wiring happens.
        Preconditions.checkNotNull(view, "RecyclerView cannot be null!");
        recyclerView = view;
    }

    public RecyclerViewBuilder<T> addItemDecoration(RecyclerView.ItemDecoration decoration) {
        itemDecorations.add(decoration);
        return this;
    }

    /**
     * Each call creates a new wrapper, which re-attaches the same adapter and adds the listed
     * decorations and listeners to the view again.
     */
    public RecyclerViewWrapper<T> build() {
        return new RecyclerViewWrapper<>(this);
    }

    @SuppressLint("RestrictedApi")
    public RecyclerViewBuilder<T> setAdapter(MultiHolderAdapter<T> adapter) {
        // A null adapter is rejected here; if this setter is never called, the field stays null
        // and the wrapper passes null to setAdapter.
        Preconditions.checkNotNull(adapter, "Adapter cannot be null!");
        this.adapter = adapter;
        return this;
    }

    public RecyclerViewBuilder<T> setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    public RecyclerViewBuilder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public RecyclerViewBuilder<T> setRefreshView(RefreshController refreshView) {
        this.refreshView = refreshView;
        return this;
    }

    public RecyclerViewBuilder<T> setListener(ListEventListener listener) {
        this.listener = listener;
        return this;
    }
}
