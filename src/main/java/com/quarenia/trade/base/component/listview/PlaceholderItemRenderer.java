/*
 * Renderer that only inflates its placeholder layout and binds nothing, so any item type
 * registered to it shows that static layout.
 */
package com.quarenia.trade.base.component.listview;

import android.content.Context;
import com.quarenia.trade.R;

public class PlaceholderItemRenderer<T extends ListMultiHolderAdapter.IListItem> extends ListMultiHolderAdapter.ItemRenderer<T> {

    @Override
    public void bindViewHolder(Context context, int position, T item, ListMultiHolderAdapter.ViewHolder holder, ListMultiHolderAdapter.ItemActionListener listener, int count) {

    }

    @Override
    public int provideContentViewRes() {
        return R.layout.layout_placeholder_item_renderer_provide_content_view_res;
    }
}
