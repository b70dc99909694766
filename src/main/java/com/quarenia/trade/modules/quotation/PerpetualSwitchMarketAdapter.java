/*
 * Shows perpetual and exchange markets in one RecyclerView. A position below the perpetual count
 * maps to a perpetual row, and anything above it maps to an exchange row offset by that count.
 * onCreateViewHolder inflates a row per view type and attaches a throttled click listener.
 * onBindViewHolder fills the name, leverage badge, last price and percent change, or placeholders
 * when state is missing. The setters replace a whole list and redraw everything. The two update
 * methods write live state into existing items and refresh the affected rows.
 */
package com.quarenia.trade.modules.quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.MarginMarketUtils;

import java.util.HashMap;
import java.util.List;

public class PerpetualSwitchMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * May stay null until set; getExchangeCount treats null as empty. The caller's list is kept by
     * reference, so updates mutate the caller's items.
     */
    private List<MarketInfoItem> exchangeMarkets;
    private List<PerpetualMarketInfo> perpetualMarkets;

    /**
     * Package-private so the click listener classes can read it. When it is null, accepted clicks
     * do nothing.
     */
    MarketClickListener listener;

    /**
     * ButterKnife.bind fills these fields through
     * PerpetualSwitchMarketAdapter$PerpetualMarketViewHolder_ViewBinding. Each id must exist in
     * the contract row layout.
     */
    static class PerpetualMarketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_market)
        ConstraintLayout mClMarket;
        @BindView(R.id.tv_change)
        TextView mTvChange;
        @BindView(R.id.tv_divider)
        TextView mTvDivider;
        @BindView(R.id.tv_last_price)
        TextView mTvLastPrice;
        @BindView(R.id.tv_margin)
        TextView mTvMargin;

        @BindView(R.id.tv_market)
        TextView mTvMarket;
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public PerpetualMarketViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Bound the same way through its own ViewBinding class, from the market row layout.
     */
    static class ExchangeMarketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_market)
        ConstraintLayout mClMarket;
        @BindView(R.id.tv_change)
        TextView mTvChange;
        @BindView(R.id.tv_divider)
        TextView mTvDivider;
        @BindView(R.id.tv_last_price)
        TextView mTvLastPrice;
        @BindView(R.id.tv_margin)
        TextView mTvMargin;

        @BindView(R.id.tv_market)
        TextView mTvMarket;
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public ExchangeMarketViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface MarketClickListener {
        void onExchangeMarketClick(MarketInfoItem item);

        void onPerpetualMarketClick(PerpetualMarketInfo perpetualMarketInfo);
    }

    public PerpetualSwitchMarketAdapter(Context context) {
        this.context = context;
    }

    /**
     * Chooses text and tint by the sign signumString reports. A negative string already carries
     * its minus sign, so only "%" is added. A positive "2.3" becomes "+2.3%" in green. Zero shows
     * a fixed "0.00%" in white.
     */
    private void bindExchangeChange(ExchangeMarketViewHolder holder, StateData item) {
        String change = item.getChange();
        int signum = DecimalUtils.signumString(change);
        if (signum < 0) {
            holder.mTvChange.setText(change + "%");
            holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.red));
        } else if (signum > 0) {
            holder.mTvChange.setText("+" + change + "%");
            holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.green));
        } else {
            holder.mTvChange.setText("0.00%");
            holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
        }
    }

    /**
     * Same sign rules as bindExchangeChange, applied to perpetual state.
     */
    private void bindPerpetualChange(PerpetualMarketViewHolder holder, PerpetualStateData item) {
        String change = item.getChange();
        int signum = DecimalUtils.signumString(change);
        if (signum < 0) {
            holder.mTvChange.setText(change + "%");
            holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.red));
        } else if (signum > 0) {
            holder.mTvChange.setText("+" + change + "%");
            holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.green));
        } else {
            holder.mTvChange.setText("0.00%");
            holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
        }
    }

    private void bindExchangeLastPrice(ExchangeMarketViewHolder holder, MarketInfoItem marketInfoItem, StateData item) {
        String price = item.getLast();
        // Decimal places come from the market's buy asset.
        holder.mTvLastPrice.setText(DecimalUtils.setScaleDown(price, marketInfoItem.getBuyAssetTypePlaces()));
    }

    private void bindPerpetualLastPrice(PerpetualMarketViewHolder holder, PerpetualMarketInfo marketInfoItem, PerpetualStateData item) {
        String price = item.getLast();
        // Perpetual rows take their precision from the market's money precision rather than an
        // asset.
        holder.mTvLastPrice.setText(DecimalUtils.setScaleDown(price, marketInfoItem.getMoneyPrec()));
    }

    /**
     * Every branch sets visibility, so a recycled row never keeps the badge of a market it showed
     * before. The badge is hidden when the market has no margin entry, the entry is null, or the
     * leverage is zero or less. Otherwise it reads, for example, "5X".
     */
    private void bindExchangeMargin(ExchangeMarketViewHolder holder, MarketInfoItem item) {
        if (!MarginMarketUtils.hasMarginMarket(item.getMarket())) {
            holder.mTvMargin.setVisibility(View.GONE);
            return;
        }

        MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(item.getMarket());
        if (marginMarket == null || marginMarket.getLeverage() <= 0) {
            holder.mTvMargin.setVisibility(View.GONE);
        } else {
            holder.mTvMargin.setVisibility(View.VISIBLE);
            holder.mTvMargin.setText(marginMarket.getLeverage() + "X");
        }
    }

    private void resetExchangeHolder(ExchangeMarketViewHolder holder) {
        holder.mTvLastPrice.setText(R.string.empty_data);
        holder.mTvChange.setText(R.string.empty_data);
        // The tint is reset as well, because a recycled row may still be red or green from another
        // market.
        holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
    }

    private void resetPerpetualHolder(PerpetualMarketViewHolder holder) {
        holder.mTvLastPrice.setText(R.string.empty_data);
        holder.mTvChange.setText(R.string.empty_data);
        holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
    }

    public int getExchangeCount() {
        // A null list counts as zero, so the adapter can draw before setExchangeMarkets is called.
        return exchangeMarkets == null ? 0 : exchangeMarkets.size();
    }

    public int getPerpetualCount() {
        return perpetualMarkets == null ? 0 : perpetualMarkets.size();
    }

    @Override
    public int getItemCount() {
        return getExchangeCount() + getPerpetualCount();
    }

    // Perpetual markets are listed first (type 2), followed by exchange markets (type 1).
    @Override
    public int getItemViewType(int position) {
        // With 3 perpetual and 4 exchange markets, positions 0–2 return 2 and 3–6 return 1. Any
        // other position returns -1.
        int exchangeCount = getExchangeCount();
        int perpetualCount = getPerpetualCount();
        if (position >= 0 && position < perpetualCount) {
            return 2;
        } else if (position >= perpetualCount && position < (perpetualCount + exchangeCount)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Replaces the list and redraws every row. Later updateExchangeStates calls write into the
     * items of this same list.
     */
    public void setExchangeMarkets(List<MarketInfoItem> list) {
        exchangeMarkets = list;
        notifyDataSetChanged();
    }

    public void setMarketClickListener(MarketClickListener listener) {
        this.listener = listener;
    }

    /**
     * The perpetual count decides where exchange rows start, so changing it moves every exchange
     * row; that is why a full refresh is used.
     */
    public void setPerpetualMarkets(List<PerpetualMarketInfo> exchangeMarkets) {
        this.perpetualMarkets = exchangeMarkets;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on the holder class, which onCreateViewHolder picked from the same position
        // mapping.
        if (viewHolder instanceof ExchangeMarketViewHolder) {
            ExchangeMarketViewHolder holder = (ExchangeMarketViewHolder) viewHolder;
            // With 3 perpetual markets, position 5 reads exchangeMarkets index 2.
            final MarketInfoItem marketInfoItem = exchangeMarkets.get(position - getPerpetualCount());

            // The title and divider show on the first exchange row only. They are hidden elsewhere
            // because holders are reused across positions.
            if (position == getPerpetualCount()) {
                holder.mTvTitle.setVisibility(View.VISIBLE);
                holder.mTvDivider.setVisibility(View.VISIBLE);
            } else {
                holder.mTvTitle.setVisibility(View.GONE);
                holder.mTvDivider.setVisibility(View.GONE);
            }
            // ExchangeClickListener reads this tag back on click, so it must be set on every bind.
            holder.mClMarket.setTag(marketInfoItem);
            holder.mTvMarket.setText(SpanUtils.buildBoldColorSizeSpan(marketInfoItem.getSellAssetType(), "/" + marketInfoItem.getBuyAssetType(), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.grey_909196), 14, 14));
            bindExchangeMargin(holder, marketInfoItem);
            StateData stateData = marketInfoItem.getStateData();

            // Without state the row shows placeholders and a white tint.
            if (stateData == null) {
                resetExchangeHolder(holder);
            } else {
                bindExchangeLastPrice(holder, marketInfoItem, stateData);
                bindExchangeChange(holder, stateData);
            }
        } else if (viewHolder instanceof PerpetualMarketViewHolder) {
            PerpetualMarketViewHolder holder = (PerpetualMarketViewHolder) viewHolder;
            // Perpetual rows start at position 0, so the position is the list index.
            final PerpetualMarketInfo perpetualMarketInfo = perpetualMarkets.get(position);

            if (position == 0) {
                holder.mTvTitle.setVisibility(View.VISIBLE);
            } else {
                holder.mTvTitle.setVisibility(View.GONE);
            }

            // Perpetual rows never show the divider.
            holder.mTvDivider.setVisibility(View.GONE);
            holder.mClMarket.setTag(perpetualMarketInfo);
            holder.mTvMarket.setText(perpetualMarketInfo.getName());

            // The highest leverage is the last entry.
            List<String> leverages = perpetualMarketInfo.getLeverages();
            // Leverages ["5", "10", "20"] give "20X". A null or empty list hides the badge, so a
            // recycled row loses its old one.
            if (leverages == null || leverages.isEmpty()) {
                holder.mTvMargin.setVisibility(View.GONE);
            } else {
                holder.mTvMargin.setVisibility(View.VISIBLE);
                holder.mTvMargin.setText(leverages.get(leverages.size() - 1) + "X");
            }

            PerpetualStateData stateData = perpetualMarketInfo.getPerpetualStateData();
            if (stateData == null) {
                resetPerpetualHolder(holder);
            } else {
                bindPerpetualLastPrice(holder, perpetualMarketInfo, stateData);
                bindPerpetualChange(holder, stateData);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, including -1, builds a perpetual row. Each holder gets one
        // listener here, and the item it reports comes from the tag set at bind time.
        if (viewType == 1) {
            ExchangeMarketViewHolder holder = new ExchangeMarketViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_perpetual_switch_market, parent, false));
            holder.mClMarket.setOnClickListener(new ExchangeClickListener(this));
            return holder;
        } else {
            PerpetualMarketViewHolder holder = new PerpetualMarketViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_perpetual_switch_contract, parent, false));
            holder.mClMarket.setOnClickListener(new PerpetualClickListener(this));
            return holder;
        }
    }

    public void updateExchangeStates(HashMap<String, StateData> stateDataHashMap) {
        // Matches exchange items by market key and replaces their state in place; items missing
        // from the map keep their old state. With 3 perpetual markets, exchange item 0 refreshes
        // row 3.
        if (exchangeMarkets == null || stateDataHashMap == null) {
            return;
        }
        for (int i = 0; i < exchangeMarkets.size(); i++) {
            StateData stateData = stateDataHashMap.get(exchangeMarkets.get(i).getMarket());
            if (stateData != null) {
                MarketInfoItem item = exchangeMarkets.get(i);
                item.setStateData(stateData);
                notifyItemChanged(getPerpetualCount() + i);
            }
        }
    }

    public void updatePerpetualStates(HashMap<String, PerpetualStateData> stateDataHashMap) {
        if (perpetualMarkets == null || stateDataHashMap == null) {
            return;
        }
        for (int i = 0; i < perpetualMarkets.size(); i++) {
            // Matches by market name. Rows refresh at index i because perpetual rows begin at 0.
            PerpetualStateData stateData = stateDataHashMap.get(perpetualMarkets.get(i).getName());
            if (stateData != null) {
                PerpetualMarketInfo item = perpetualMarkets.get(i);
                item.setPerpetualStateData(stateData);
                notifyItemChanged(i);
            }
        }
    }
}
