/*
 * Connects the fragment's market RecyclerView field to the inflated layout and clears it again on
 * unbind. Construction throws if rv_market is missing or is not a RecyclerView.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualMarketSelectorListFragment_ViewBinding implements Unbinder {
    private PerpetualMarketSelectorListFragment target;

    public PerpetualMarketSelectorListFragment_ViewBinding(PerpetualMarketSelectorListFragment target, View source) {
        this.target = target;
        target.mRvMarket = Utils.findRequiredViewAsType(source, R.id.rv_market, "field 'mRvMarket'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PerpetualMarketSelectorListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field makes any later unbind call fail with the exception
        // above rather than touching the fragment again.
        this.target = null;

        target.mRvMarket = null;
    }
}
