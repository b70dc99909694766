/*
 * Lists the markets that match a search keyword, and falls back to a single placeholder row when
 * none match. setSourceItems stores the full list and setKeyword stores the filter text; both
 * rerun applyFilter, which rebuilds items from sourceItems and redraws. Binding turns each
 * MarketInfoItem into a pair name, an optional leverage badge, a last price and a coloured change.
 * Taps go to ResultClickListener for market rows and to ExchangeApplyClickListener for the
 * placeholder's text view.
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
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Context context;
    /**
     * Null until setKeyword is called; whenever StringUtils.isNullString accepts it, every source
     * item is shown.
     */
    private String keyword;

    private final List<MarketInfoItem> items = new ArrayList<>();
    /**
     * Full unfiltered list; applyFilter rebuilds items from it each time it runs.
     */
    private final List<MarketInfoItem> sourceItems = new ArrayList<>();

    public ExchangeSearchResultAdapter(Context context) {
        this.context = context;
    }

    private void applyFilter() {
        if (StringUtils.isNullString(keyword)) {
            items.clear();
            items.addAll(sourceItems);
        } else {
            items.clear();
            for (int i = 0; i < sourceItems.size(); i++) {
                String symbol = sourceItems.get(i).getMarket();
                // A prefix match against the upper-cased keyword, so if getMarket() returns
                // "BTCUSDT", the keyword "bt" matches but "usdt" does not.
                if (symbol.startsWith(keyword.toUpperCase())) {
                    items.add(sourceItems.get(i));
                }
            }
        }
        // A full redraw is needed because both the row count and the presence of the placeholder
        // row can change.
        notifyDataSetChanged();
    }

    public String getKeyword() {
        return keyword;
    }

    public List<MarketInfoItem> getItems() {
        return items;
    }

    /**
     * Counts the real matches, unlike getItemCount, which reports 1 for an empty result.
     */
    public int getDataCount() {
        return items.size();
    }

    // An empty result still shows one placeholder row
    @Override
    public int getItemCount() {
        return items.isEmpty() ? 1 : items.size();
    }

    // Type 1 is the empty placeholder, type 0 a market row
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && items.isEmpty()) {
            return 1;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 1 inflates the placeholder layout; any other value inflates a market row.
        if (i == 1) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.item_perpetual_market_selector_2, viewGroup, false);
            EmptyViewHolder rcv = new EmptyViewHolder(layoutView);
            rcv.mTvApplicationForCoin.setOnClickListener(new ExchangeApplyClickListener(this));
            return rcv;
        } else {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.item_exchange_search_result, viewGroup, false);
            DataViewHolder rcv = new DataViewHolder(layoutView);
            rcv.itemView.setOnClickListener(new ResultClickListener(this));
            return rcv;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Any holder that is not a DataViewHolder is taken to be the placeholder, which has no
        // data to bind and only needs its text view shown.
        if (!(viewHolder instanceof DataViewHolder)) {
            EmptyViewHolder rcvHolder = (EmptyViewHolder) viewHolder;
            rcvHolder.mTvApplicationForCoin.setVisibility(View.VISIBLE);
            return;
        }

        DataViewHolder rcvHolder = (DataViewHolder) viewHolder;
        // Index i exists here because type 0 rows occur only when items is non-empty.
        MarketInfoItem item = items.get(i);
        // ResultClickListener reads the clicked item back from this tag.
        rcvHolder.itemView.setTag(item);

        String exchangeCurrencyName = item.getSellAssetType();
        String baseCurrencyName = "/" + item.getBuyAssetType();
        // Same two-part pair name as the hot list: the sell asset at size 16 and the "/"-prefixed
        // buy asset at size 14, each in its own colour.
        rcvHolder.mTvMarket.setText(SpanUtils.buildBoldColorSizeSpan(exchangeCurrencyName, baseCurrencyName, context.getResources().getColor(R.color.quick_letter_index_bar_text_color),
                context.getResources().getColor(R.color.perpetual_order_list_activity_text_color), 16, 14));

        String symbol = item.getMarket();
        if (MarginMarketUtils.hasMarginMarket(symbol)) {
            MarginMarket margin = MarginMarketUtils.getMarginMarket(symbol);
            // The badge shows only for a known margin market with positive leverage, so leverage 5
            // gives "5X"; in every other case it is hidden, so a recycled row does not keep an old
            // badge.
            if (margin != null && margin.getLeverage() > 0) {
                rcvHolder.mTvMargin.setVisibility(View.VISIBLE);
                rcvHolder.mTvMargin.setText(margin.getLeverage() + "X");
            } else {
                rcvHolder.mTvMargin.setVisibility(View.GONE);
            }
        } else {
            rcvHolder.mTvMargin.setVisibility(View.GONE);
        }

        StateData stateData = item.getStateData();
        // Without state data, the price and change show zero placeholders.
        if (stateData == null) {
            rcvHolder.mTvPrice.setText("0.00");
            rcvHolder.mTvChange.setText("0.00%");
        } else {
            String lastPrice = stateData.getLast();
            int basePricePrecision = item.getBuyAssetTypePlaces();
            // The last price is formatted to the buy asset's number of decimal places.
            rcvHolder.mTvPrice.setText(DecimalUtils.setScaleDown(lastPrice, basePricePrecision));

            String change = stateData.getChange();
            // A negative change keeps its own minus sign, zero becomes "0.00%" in the neutral
            // colour, and a positive change gets a plus, so "1.20" shows "+1.20%".
            int changeSign = DecimalUtils.signumString(change);
            if (changeSign < 0) {
                rcvHolder.mTvChange.setText(change + "%");
                rcvHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fall_color));
            } else if (changeSign <= 0) {
                rcvHolder.mTvChange.setText("0.00%");
                rcvHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.quick_letter_index_bar_text_color));
            } else {
                rcvHolder.mTvChange.setText("+" + change + "%");
                rcvHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.rise_color));
            }
        }
    }

    public void setSourceItems(List<MarketInfoItem> data) {
        // Null input leaves both lists unchanged.
        if (data == null) return;
        sourceItems.clear();
        sourceItems.addAll(data);
        // Refilters at once, so the current keyword also applies to the new list.
        applyFilter();
    }

    public void setKeyword(String keyword) {
        // Refilters immediately against the stored source items and redraws.
        this.keyword = keyword;
        applyFilter();
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_application_for_coin)
        TextView mTvApplicationForCoin;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class DataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_market)
        TextView mTvMarket;
        @BindView(R.id.tv_margin)
        TextView mTvMargin;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_change)
        TextView mTvChange;

        public DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
