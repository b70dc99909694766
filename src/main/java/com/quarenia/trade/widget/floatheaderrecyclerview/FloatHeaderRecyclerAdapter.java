package com.quarenia.trade.widget.floatheaderrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用来实现 {@link FloatHeaderRecyclerView} 的 adapter，所有 {@link FloatHeaderRecyclerView} 需要的 Adapter
 * 都应该继承这个 Adapter
 */
public abstract class FloatHeaderRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Binds the floating header view to show the section of the item at position.
     */
    public abstract void bindHeader(View view, int position);

}
