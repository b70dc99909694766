/*
 * Passes the MarketInfoItem of a tapped hot-search row, read from the row's view tag, to the
 * adapter's item listener when one is set.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;

class ItemClickListener implements View.OnClickListener {

    final ExchangeHotSearchMarketAdapter adapter;

    ItemClickListener(ExchangeHotSearchMarketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MarketInfoItem item = (MarketInfoItem) v.getTag();
        // A row with no tag is ignored.
        if (item == null) return;
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(v, item);
        }
    }
}
