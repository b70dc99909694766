package com.quarenia.trade.widget.floatheaderlistview;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * 用来实现 {@link FloatHeaderListView} 的 adapter，所有 {@link FloatHeaderListView} 需要的 Adapter
 * 都应该继承这个 Adapter
 */

public abstract class FloatHeaderAdapter extends BaseAdapter {
    /**
     * Binds the floating header view to show the section of the item at position.
     */
    public abstract void bindHeader(View view, int position);
}
