/*
 * Read-only liquidation record shown as a single row type in a recycler list; create_time maps
 * onto a long, while price and amount stay strings.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;

/**
 * A liquidation (burst) order of a market.
 */
public class PerpetualBurstOrder implements MultiHolderAdapter.IRecyclerItem {
    @SerializedName("create_time")
    private long createTime;
    private int side;
    private String price;
    private String amount;

    public long getCreateTime() {
        return createTime;
    }

    public int getSide() {
        return side;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public int getItemType() {
        // All rows share one layout, so the type is always 0.
        return 0;
    }
}
