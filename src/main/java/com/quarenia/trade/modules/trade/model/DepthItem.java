/*
 * Holds one list row of price and amount strings plus a double percent, reported to
 * ListMultiHolderAdapter as item type 0.
 */
package com.quarenia.trade.modules.trade.model;

import androidx.annotation.Keep;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;

@Keep
public class DepthItem implements ListMultiHolderAdapter.IListItem {
    public String price;
    public String amount;
    public double percent;

    @Override
    public int getItemType() {
        return 0;
    }
}
