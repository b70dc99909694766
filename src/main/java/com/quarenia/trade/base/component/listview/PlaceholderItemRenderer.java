package com.quarenia.trade.base.component.listview;

import android.content.Context;

/**
 * Renderer that inflates a fixed layout and binds nothing, for rows that only take up space.
 */
public class PlaceholderItemRenderer<T extends ListMultiHolderAdapter.IListItem> extends ListMultiHolderAdapter.ItemRenderer<T> {

    @Override
    public void bindViewHolder(Context context, int position, T item, ListMultiHolderAdapter.ViewHolder holder, ListMultiHolderAdapter.ItemActionListener listener, int count) {

    }

    @Override
    public int provideContentViewRes() {
        return 2131493393;
    }
}
