/*
 * Supplies market cells to the grid from a list that setMarkets replaces as a whole, and marks one
 * cell as chosen. The mark depends on two pieces of state: the (type index, cell index) pair from
 * setSelection and the type index of the list now shown. A chosen cell is therefore marked only
 * while the grid shows the list it was chosen from.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DensityUtils;

import java.util.List;

public class PerpetualMarketMenuAdapter extends BaseAdapter {
    private final Context context;
    private List<PerpetualMarketInfo> markets;
    /**
     * -1 means no market is chosen, since no cell position can equal it.
     */
    private int selectedTypePosition = -1;
    private int selectedMarketPosition = -1;
    /**
     * Index of the type whose markets are currently shown; it is set together with the list.
     */
    private int listTypePosition = 0;

    public PerpetualMarketMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PerpetualMarketInfo getItem(int position) {
        return markets.get(position);
    }

    /**
     * Stores the pair without redrawing; callers follow with notifyDataSetChanged or setMarkets.
     */
    public void setSelection(int typePosition, int marketPosition) {
        selectedTypePosition = typePosition;
        selectedMarketPosition = marketPosition;
    }

    public void setMarkets(List<PerpetualMarketInfo> markets, String typeName, int typePosition) {
        // Replaces the list and redraws at once, so a setSelection meant for this list has to come
        // first.
        this.markets = markets;

        listTypePosition = typePosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setMarkets the list is null and the grid shows no cells.
        return markets == null ? 0 : markets.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PerpetualMarketMenuAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_perpetual_market_menu_adapter_view, null);
            holder = new PerpetualMarketMenuAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PerpetualMarketMenuAdapter.ViewHolder) convertView.getTag();
        }

        // Every cell, recycled or new, is given full width and a fixed height of 52 dp converted
        // to pixels each time it is bound.
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(AppContextHolder.getContext(), 52.0F));
        convertView.setLayoutParams(layoutParams);

        PerpetualMarketInfo info = getItem(position);
        holder.mTvMarket.setText(info.getName());

        if (position == selectedMarketPosition && String.valueOf(listTypePosition).equals(String.valueOf(selectedTypePosition))) {
            holder.mTvMarket.setTextColor(context.getResources().getColor(R.color.rise_color));
            holder.mTvMarket.setBackgroundResource(R.drawable.shape_order_list_sub_menu_selected_bg);
        } else {
            holder.mTvMarket.setTextColor(context.getResources().getColor(R.color.quick_letter_index_bar_text_color));
            holder.mTvMarket.setBackgroundResource(R.drawable.shape_order_list_sub_menu_normal_bg);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_market)
        TextView mTvMarket;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
