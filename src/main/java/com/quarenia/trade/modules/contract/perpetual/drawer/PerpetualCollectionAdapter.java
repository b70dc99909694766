/*
 * Reuses the edit-list rows and then overwrites each row's tv_market text with the item's market
 * type. It keeps its own reference to the list it is given so it can look up an item by position.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

import android.content.Context;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.modules.quotation.EditCollectionAdapter;

import java.util.List;

/**
 * The spot edit rows, labelled with the perpetual market's own name (e.g. "BTCUSDT"), which the
 * collection item holds, instead of a spot market's "sell/buy" pair.
 */
class PerpetualCollectionAdapter extends EditCollectionAdapter {
    /**
     * The same list passed to super.setItems, so positions here match the base adapter's rows.
     */
    private List<CollectMarketInfoItem> items;

    PerpetualCollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(List<CollectMarketInfoItem> items) {
        super.setItems(items);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base binding runs first, so the text set below replaces whatever label it wrote.
        super.onBindViewHolder(holder, position);
        CollectMarketInfoItem item = items.get(position);
        TextView marketView = holder.itemView.findViewById(R.id.tv_market);
        // A null entry shows an empty label instead of throwing.
        marketView.setText(item == null ? "" : item.getMarketType());
    }
}
