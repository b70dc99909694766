/*
 * Binds a DataViewHolder's market text view by id when the holder is built, and clears that
 * reference on unbind.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualMarketSelectorAdapter$DataViewHolder_ViewBinding implements Unbinder {
    private PerpetualMarketSelectorAdapter.DataViewHolder target;

    public PerpetualMarketSelectorAdapter$DataViewHolder_ViewBinding(
            PerpetualMarketSelectorAdapter.DataViewHolder dataViewHolder, View view) {
        this.target = dataViewHolder;
        // Throws, naming mTvMarket, if the row has no tv_market view or that view is not a
        // TextView.
        dataViewHolder.mTvMarket = Utils.findRequiredViewAsType(view, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    }

    @Override
    public void unbind() {
        PerpetualMarketSelectorAdapter.DataViewHolder dataViewHolder = this.target;
        if (dataViewHolder != null) {
            // Clearing target first makes any second unbind call fail with the exception below.
            this.target = null;
            dataViewHolder.mTvMarket = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
