/*
 * Footer item holding the fee rate string, typed 1 so a MultiHolderAdapter gives it a different
 * holder from the type-0 rows.
 */
package com.quarenia.trade.modules.assets.spot.smallexchange.model;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;

/**
 * The fee rate row below the small balances list.
 */
public class SmallExBottomBean implements MultiHolderAdapter.IRecyclerItem {
    private String fee_rate;

    public SmallExBottomBean(String fee_rate) {
        this.fee_rate = fee_rate;
    }

    public String getFee_rate() {
        return fee_rate;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
