/*
 * Tells DiffUtil how to compare the adapter's old and new position lists: rows match by position
 * id, and matched rows count as unchanged only when their items are equal. Both lists are read by
 * index, so neither should change while the diff runs.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.quarenia.trade.model.perpetual.viewmodel.CurrentPerpetualPositionItem;

import java.util.List;
import java.util.Objects;

public final class PerpetualPositionDiffCallback extends DiffUtil.Callback {
    private final List<CurrentPerpetualPositionItem> oldList;
    private final List<CurrentPerpetualPositionItem> newList;

    public PerpetualPositionDiffCallback(List<CurrentPerpetualPositionItem> oldList,
                                         List<CurrentPerpetualPositionItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Called only for pairs already matched by id; unequal items make DiffUtil report a
        // change, so that row is rebound.
        return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        CurrentPerpetualPositionItem oldItem = oldList.get(oldItemPosition);
        CurrentPerpetualPositionItem newItem = newList.get(newItemPosition);
        // Matching by id lets a position that shifts in the list be reported as a move rather than
        // a removal plus insertion; two null ids also match.
        return Objects.equals(oldItem.getPositionId(), newItem.getPositionId());
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }
}
