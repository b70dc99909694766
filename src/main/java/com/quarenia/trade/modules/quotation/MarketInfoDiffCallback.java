/*
 * Lets RecyclerView's DiffUtil compare an old and a new list of market-info rows. Two rows are the
 * same item when their market values are equal. A matched row is unchanged only if both sides have
 * state data with equal last, change and deal values. A null list counts as empty.
 */
package com.quarenia.trade.modules.quotation;

import androidx.recyclerview.widget.DiffUtil;

import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;

import java.util.List;

public class MarketInfoDiffCallback extends DiffUtil.Callback {
    private final List<MarketInfoItem> oldItems;
    private final List<MarketInfoItem> newItems;

    public MarketInfoDiffCallback(List<MarketInfoItem> oldItems, List<MarketInfoItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * If either side has no state data, the row is reported as changed, so DiffUtil rebinds it
     * instead of keeping stale figures. Example: old state null and new state present gives false.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        StateData oldStateData = oldItems.get(oldItemPosition).getStateData();
        StateData newStateData = newItems.get(newItemPosition).getStateData();
        return oldStateData != null && newStateData != null
                && oldStateData.getLast().equals(newStateData.getLast())
                && oldStateData.getChange().equals(newStateData.getChange())
                && oldStateData.getDeal().equals(newStateData.getDeal());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).getMarket().equals(newItems.get(newItemPosition).getMarket());
    }

    @Override
    public int getNewListSize() {
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }
}
