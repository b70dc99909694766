/*
 * Forwards a tap on a hot-search row's collection icon to the adapter's collection listener, along
 * with that row's position.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

class CollectionClickListener implements View.OnClickListener {

    final ExchangeHotSearchMarketAdapter adapter;

    CollectionClickListener(ExchangeHotSearchMarketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.collectionListener != null) {
            // The tag is the position written in onBindViewHolder; an untagged view would fail
            // when unboxed to int.
            int position = (int) v.getTag();
            adapter.collectionListener.onCollectionClick(v, position);
        }
    }
}
