/*
 * Holds one row with a flat_type string, an amount string and an int update_time, each behind a
 * getter and setter.
 */
package com.quarenia.trade.modules.trade.model;

import androidx.annotation.Keep;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;

// The history bean of repaying debt.
@Keep
public class RepayBean implements ListMultiHolderAdapter.IListItem {

    private String flat_type;
    private String amount;
    /**
     * update_time is an int, while LoanRecord keeps its times as long.
     */
    private int update_time;

    public String getFlat_type() {
        return flat_type;
    }

    public void setFlat_type(String flat_type) {
        this.flat_type = flat_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    /**
     * Returns 0, the same value DepthItem reports under the same adapter interface.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
