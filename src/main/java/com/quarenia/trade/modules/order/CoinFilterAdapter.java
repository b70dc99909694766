/*
 * Feeds a grid of market names, labelling each cell with either the whole market name or just its
 * base asset, and draws one cell as chosen. The chosen cell is a pair of group and position set by
 * setSelection. It is drawn only when the grid currently holds that same group, which setItems
 * records together with the new list before refreshing. setSelection itself does not refresh, so a
 * caller follows it with setItems or notifyDataSetChanged.
 */
package com.quarenia.trade.modules.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.MarketInfoUtils;

import java.util.List;

public class CoinFilterAdapter extends BaseAdapter {

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Both start at -1, which matches no position, so no cell is drawn as chosen until
     * setSelection runs.
     */
    private int selectedGroup = -1;
    private int selectedItem  = -1;

    /**
     * Group index of the current items; comparing it with selectedGroup stops a choice made in one
     * group from marking the same position in another group.
     */
    private int group = 0;

    private List<String> items;
    private final Context context;

    /**
     * Quote assets whose markets keep their full name as the cell label; read once when the
     * adapter is built.
     */
    private final List<String> pinnedAssets;

    public CoinFilterAdapter(Context context, List<String> items, String market) {
        this.items = items;
        this.context = context;
        pinnedAssets = MarketInfoUtils.getUsdTradingAreaItems();
    }

    public void setSelection(int selectedGroup, int selectedItem) {
        this.selectedGroup = selectedGroup;
        this.selectedItem = selectedItem;
    }

    public void setItems(List<String> items, String market, int group) {
        this.items = items;
        this.group = group;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinViewHolder holder;
        if (convertView == null) {
            holder = new CoinViewHolder();
            convertView = View.inflate(context, R.layout.item_coin, null);
            holder.nameView = convertView.findViewById(R.id.text_view_asset_name);
            convertView.setTag(holder);
        } else {
            holder = (CoinViewHolder) convertView.getTag();
        }

        // Set on every bind, recycled views included, so each cell is 52dp tall whatever the
        // layout says.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(AppContextHolder.getContext(), 52.0F)));

        String market = getItem(position);
        MarketInfoItem marketInfo = MarketInfoUtils.getMarketInfo(market);
        if (marketInfo != null) {
            String baseAsset = marketInfo.getSellAssetType();
            String quoteAsset = marketInfo.getBuyAssetType();
            // The label is set only when market info is found: if the market's quote (buy) asset
            // is among the pinned assets the full market name is shown, otherwise only the base
            // (sell) asset.
            if (pinnedAssets != null && pinnedAssets.contains(quoteAsset)) {
                holder.nameView.setText(market);
            } else {
                holder.nameView.setText(baseAsset);
            }
        }

        // Example: after setSelection(2, 3) and setItems(list, market, 2), only cell 3 gets
        // sky-blue text and the selected background; with group 1 instead, no cell does.
        if (position == selectedItem && group == selectedGroup) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorSkyBlue));
            holder.nameView.setBackgroundResource(R.drawable.coin_asset_item_selected_background);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextPrimary));
            holder.nameView.setBackgroundResource(R.drawable.coin_asset_item_background);
        }

        return convertView;
    }

    /**
     * Keeps the label view on the cell's tag so recycled cells skip the view lookup.
     */
    private static class CoinViewHolder {
        private TextView nameView;
    }

}
