package com.quarenia.trade.widget.floatheaderrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * item View 的 tag 需要是对应的 {@link FloatHeaderViewHolder}，
 * {@link FloatHeaderRecyclerView} 根据 {@link #isStickyHeader()} 决定浮动 header 是否被顶上去
 */

public abstract class FloatHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Subclasses must also set themselves as itemView's tag, since that is how the list finds
     * them.
     */
    public FloatHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public abstract boolean isStickyHeader();

}
