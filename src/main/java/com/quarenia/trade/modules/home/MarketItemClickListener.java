/*
 * Opens the market detail screen for a tapped grid cell, reading the item at the tapped position
 * from the fragment's adapter; if the adapter has no list, a null item is passed on.
 */
package com.quarenia.trade.modules.home;

import android.view.View;
import android.widget.AdapterView;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;

class MarketItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendMarketFragment fragment;

    MarketItemClickListener(RecommendMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MarketInfoItem marketInfoItem = fragment.adapter.getItem(position);
        MarketInfoActivity.start(fragment.getContext(), marketInfoItem);
    }
}
