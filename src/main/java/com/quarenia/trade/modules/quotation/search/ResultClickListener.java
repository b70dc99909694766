/*
 * Handles a tap on a search-result row. It reads the tagged MarketInfoItem, posts a
 * QuotationSearchResultClickEvent carrying the item's sell asset, reports the market as a spot hot
 * search, and then opens MarketInfoActivity for that item.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.event.quotation.QuotationSearchResultClickEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;

import org.greenrobot.eventbus.EventBus;

class ResultClickListener implements View.OnClickListener {

    final ExchangeSearchResultAdapter adapter;

    ResultClickListener(ExchangeSearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MarketInfoItem item = (MarketInfoItem) v.getTag();
        // An untagged row does nothing, so no event, report or screen follows.
        if (item == null) return;
        EventBus.getDefault().post(new QuotationSearchResultClickEvent(item.getSellAssetType()));

        ServerDataSync.reportHotSearch("spot", item.getMarket());
        MarketInfoActivity.start(adapter.context, item);
    }
}
