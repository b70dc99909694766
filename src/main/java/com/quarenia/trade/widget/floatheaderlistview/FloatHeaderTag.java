package com.quarenia.trade.widget.floatheaderlistview;

/**
 * {@link FloatHeaderAdapter} 返回的 item View 的 tag 需要是一个 {@link FloatHeaderTag}，
 * {@link FloatHeaderListView} 根据 {@link #isStickyHeader()} 决定浮动 header 是否被顶上去
 */
public abstract class FloatHeaderTag {
    /**
     * True when this row starts a new section and should push the floating header up.
     */
    public abstract boolean isStickyHeader();
}
