/*
 * Lets RecyclerView's DiffUtil compare an old and a new list of perpetual market rows. Rows are
 * matched by name. A matched row counts as unchanged only when both sides have perpetual state
 * data with equal last, change, volume and deal values. A null list counts as empty.
 */
package com.quarenia.trade.modules.quotation;

import androidx.recyclerview.widget.DiffUtil;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;

import java.util.List;

public class PerpetualMarketDiffCallback extends DiffUtil.Callback {
    private final List<PerpetualMarketInfo> oldItems;
    private final List<PerpetualMarketInfo> newItems;

    public PerpetualMarketDiffCallback(List<PerpetualMarketInfo> oldItems, List<PerpetualMarketInfo> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * Volume is compared here as well as last, change and deal. A missing state object on either
     * side reports a change.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PerpetualStateData oldStateData = oldItems.get(oldItemPosition).getPerpetualStateData();
        PerpetualStateData newStateData = newItems.get(newItemPosition).getPerpetualStateData();
        return oldStateData != null && newStateData != null
                && oldStateData.getLast().equals(newStateData.getLast())
                && oldStateData.getChange().equals(newStateData.getChange())
                && oldStateData.getVolume().equals(newStateData.getVolume())
                && oldStateData.getDeal().equals(newStateData.getDeal());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A position at or past the end of either list gives no match rather than an out-of-range
        // exception. Example: an old size of 3 with oldItemPosition 3 returns false.
        if (oldItemPosition >= oldItems.size() || newItemPosition >= newItems.size()) {
            return false;
        }

        return oldItems.get(oldItemPosition).getName().equals(
                newItems.get(newItemPosition).getName());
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
