/*
 * Search-result adapter for perpetual markets. It keeps the full list and a filtered copy that is
 * rebuilt whenever the list or the keyword changes. When nothing matches, it shows a single
 * empty-view row of type 1 instead of data rows. Tapping a data row posts a
 * QuotationSearchResultClickEvent, reports the market as a perpetual hot search and opens
 * PerpetualMarketInfoActivity for it.
 */
package com.quarenia.trade.modules.quotation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.event.quotation.QuotationSearchResultClickEvent;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PerpetualSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<PerpetualMarketInfo> allMarketInfos = new ArrayList<>();
    /**
     * The list that is actually shown; it is a subset of allMarketInfos in the same order.
     */
    private final List<PerpetualMarketInfo> filteredMarketInfos = new ArrayList<>();
    final Context context;
    private String keyword;

    /**
     * Rebuilds the filtered list from the full list, then refreshes everything. A keyword that
     * StringUtils.isNullString accepts keeps every item. Otherwise the case-sensitive name is
     * matched by prefix against the upper-cased keyword: "bt" becomes "BT", which matches "BTCUSD"
     * but not "btcusd".
     */
    private void applyFilter() {
        if (StringUtils.isNullString(keyword)) {
            filteredMarketInfos.clear();
            filteredMarketInfos.addAll(allMarketInfos);
        } else {
            filteredMarketInfos.clear();
            for (int i = 0; i < allMarketInfos.size(); i++) {
                if (allMarketInfos.get(i).getName().startsWith(keyword.toUpperCase())) {
                    filteredMarketInfos.add(allMarketInfos.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public PerpetualSearchResultAdapter(Context context) {
        this.context = context;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Returns the live filtered list, not a copy.
     */
    public List<PerpetualMarketInfo> getFilteredMarketInfos() {
        return filteredMarketInfos;
    }

    public int getFilteredCount() {
        return filteredMarketInfos.size();
    }

    /**
     * A null list is ignored; otherwise the current keyword is re-applied to the new data.
     */
    public void setMarketInfos(List<PerpetualMarketInfo> marketInfos) {
        if (marketInfos == null) {
            return;
        }
        allMarketInfos.clear();
        allMarketInfos.addAll(marketInfos);
        applyFilter();
    }

    @Override
    public int getItemCount() {
        // An empty result still reports one row, for the empty view, so getItemCount is 1 while
        // getFilteredCount is 0.
        return filteredMarketInfos.isEmpty() ? 1 : filteredMarketInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 (the empty view) appears only as the single row of an empty result; data rows are
        // type 0.
        return (position == 0 && filteredMarketInfos.isEmpty()) ? 1 : 0;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        applyFilter();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty-view holder needs no data, so only data rows are bound.
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            PerpetualMarketInfo marketInfo = filteredMarketInfos.get(position);
            dataViewHolder.itemView.setTag(marketInfo);
            String market = marketInfo.getName();
            dataViewHolder.mTvMarket.setText(market);

            PerpetualStateData stateData = marketInfo.getPerpetualStateData();
            if (stateData == null) {
                dataViewHolder.mTvPrice.setText("0.00");
                dataViewHolder.mTvChange.setText("0.00%");
            } else {
                String lastPrice = stateData.getLast();
                int pricePrec = marketInfo.getMoneyPrec();
                dataViewHolder.mTvPrice.setText(DecimalUtils.setScaleDown(lastPrice, pricePrec));

                String change = stateData.getChange();
                int priceChange = DecimalUtils.signumString(change);
                if (priceChange < 0) {
                    dataViewHolder.mTvChange.setText(change + "%");
                    dataViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.redPrimary));
                } else if (priceChange > 0) {
                    dataViewHolder.mTvChange.setText("+" + change + "%");
                    dataViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.greenPrimary));
                } else {
                    dataViewHolder.mTvChange.setText("0.00%");
                    dataViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.colorTextSecondary));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_perpetual_trade_market, parent, false);
            RecyclerView.ViewHolder dataViewHolder = new DataViewHolder(view);
            // Only data rows get a click listener; the empty view cannot be clicked.
            dataViewHolder.itemView.setOnClickListener(new ItemClickListener(this));
            return dataViewHolder;
        }
    }

    static class ItemClickListener implements View.OnClickListener {

        final PerpetualSearchResultAdapter adapter;

        ItemClickListener(PerpetualSearchResultAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            PerpetualMarketInfo perpetualMarketInfo = (PerpetualMarketInfo) v.getTag();
            if (perpetualMarketInfo == null) {
                return;
            }

            // The steps run in order: post the click event with the item's stock, report the name
            // under "perpetual", then start the detail screen from the adapter's context.
            EventBus.getDefault().post(new QuotationSearchResultClickEvent(perpetualMarketInfo.getStock()));
            ServerDataSync.reportHotSearch("perpetual", perpetualMarketInfo.getName());
            PerpetualMarketInfoActivity.start(adapter.context, perpetualMarketInfo);
        }

    }

    static class DataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_market)
        TextView mTvMarket;

        @BindView(R.id.tv_price)
        TextView mTvPrice;

        @BindView(R.id.tv_change)
        TextView mTvChange;

        public DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
