/*
 * Item whose type is always 9, the highest type the adapter's ten-type count allows.
 */
package com.quarenia.trade.base.component.listview;

public class DefaultListItem implements ListMultiHolderAdapter.IListItem {
    public DefaultListItem() {
    }

    public int getItemType() {
        return 9;
    }
}
