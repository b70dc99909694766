/*
 * Lists market choices for a selector with keyword filtering. setItems replaces the full list and
 * setKeyword changes the prefix; both rebuild filteredItems from allItems and redraw every row.
 * Data rows store their SelectorItem as the view tag for ItemClickListener, and an empty result
 * shows a single empty-view row instead.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PerpetualMarketSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so ItemClickListener can read it. It may stay null, and then taps do
     * nothing.
     */
    OnItemClickListener itemClickListener;
    private final Context context;
    /**
     * Full source list; filteredItems is rebuilt from it on every filter pass.
     */
    private final List<SelectorItem> allItems = new ArrayList<>();
    private String keyword;
    private final List<SelectorItem> filteredItems = new ArrayList<>();

    public PerpetualMarketSelectorAdapter(Context context) {
        this.context = context;
    }

    private void filterItems() {
        // When StringUtils reports no keyword, every item is shown.
        if (StringUtils.isNullString(this.keyword)) {
            this.filteredItems.clear();
            this.filteredItems.addAll(this.allItems);
        } else {
            this.filteredItems.clear();
            for (int i = 0; i < this.allItems.size(); i++) {
                // Only the keyword is upper-cased: "bt" becomes "BT" and matches "BTC" but not
                // "btc". The match is a prefix, so "TC" does not match "BTC".
                if (this.allItems.get(i).getDisplayText().startsWith(this.keyword.toUpperCase())) {
                    this.filteredItems.add(this.allItems.get(i));
                }
            }
        }
        // Redraws every row, because the filtered list may have changed at any position.
        notifyDataSetChanged();
    }

    /**
     * Real match count, 0 when nothing matches, whereas getItemCount reports 1 for the empty row.
     */
    public int getFilteredCount() {
        return this.filteredItems.size();
    }

    // An empty result still shows one row: the empty view.
    @Override
    public int getItemCount() {
        return this.filteredItems.isEmpty() ? 1 : this.filteredItems.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1, the empty view, is used only for position 0 when nothing matches; every other
        // position is a data row.
        return (i != 0 || !this.filteredItems.isEmpty()) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The empty row has nothing to bind.
        if (viewHolder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) viewHolder;
            SelectorItem selectorItem = this.filteredItems.get(i);
            // ItemClickListener reads this tag on tap, so it is set again on every bind to follow
            // recycled rows.
            dataViewHolder.itemView.setTag(selectorItem);
            dataViewHolder.mTvMarket.setText(selectorItem.getDisplayText());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new EmptyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_perpetual_market_selector_2, viewGroup, false));
        }
        DataViewHolder dataViewHolder = new DataViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_perpetual_market_selector, viewGroup, false));
        // Empty rows get no click listener.
        dataViewHolder.itemView.setOnClickListener(new ItemClickListener(this));
        return dataViewHolder;
    }

    public void setItems(List<SelectorItem> list) {
        // A null list is ignored and keeps the current items, while an empty list clears them.
        if (list != null) {
            this.allItems.clear();
            this.allItems.addAll(list);
            filterItems();
        }
    }

    /**
     * Setting the same keyword again still refilters and redraws.
     */
    public void setKeyword(String str) {
        this.keyword = str;
        filterItems();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(SelectorItem selectorItem);
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class DataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_market)
        TextView mTvMarket;

        public DataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
