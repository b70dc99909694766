/*
 * Lists spot markets followed by perpetual markets in one RecyclerView, with a title on the first
 * row of each section and a divider above the perpetual section. Positions 0 to marketCount-1 map
 * to marketItems; later positions map to perpetualItems, offset by marketCount. getItemViewType,
 * onBindViewHolder and updatePerpetualStates all rely on this order. onCreateViewHolder attaches
 * one of the two click listener classes, which read the bound item from the row's tag and report
 * it to listener. Live prices arrive through updateMarketStates and updatePerpetualStates, which
 * store state on the items and refresh only the matching rows.
 */
package com.quarenia.trade.modules.quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.SpanUtils;

import java.util.HashMap;
import java.util.List;

public class ExchangeSwitchMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private List<MarketInfoItem> marketItems;
    private List<PerpetualMarketInfo> perpetualItems;

    /**
     * Package-private so both click listener classes can read it directly. When it is null, taps
     * are ignored.
     */
    OnItemClickListener listener;

    public ExchangeSwitchMarketAdapter(Context context) {
        this.context = context;
    }

    public void setMarketItems(List<MarketInfoItem> items) {
        marketItems = items;
        notifyDataSetChanged();
    }

    public void setPerpetualItems(List<PerpetualMarketInfo> items) {
        perpetualItems = items;
        notifyDataSetChanged();
    }

    public int getMarketCount() {
        return marketItems == null ? 0 : marketItems.size();
    }

    public int getPerpetualCount() {
        return perpetualItems == null ? 0 : perpetualItems.size();
    }

    @Override
    public int getItemCount() {
        return getMarketCount() + getPerpetualCount();
    }

    /**
     * Example with 3 spot and 2 perpetual markets: positions 0 to 2 give type 1, positions 3 and 4
     * give type 2, and anything outside that range gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        final int marketCount = getMarketCount();
        final int perpetualCount = getPerpetualCount();
        if (position >= 0 && position < marketCount) {
            return 1;
        } else if (position >= marketCount && position < marketCount + perpetualCount) {
            return 2;
        }
        return -1;
    }

    public interface OnItemClickListener {
        void onMarketClick(MarketInfoItem item);
        void onPerpetualClick(PerpetualMarketInfo item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ExchangeMarketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_market)
        ConstraintLayout mClMarket;

        @BindView(R.id.tv_divider)
        TextView mTvDivider;

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.tv_market)
        TextView mTvMarket;

        @BindView(R.id.tv_margin)
        TextView mTvMargin;

        @BindView(R.id.tv_last_price)
        TextView mTvLastPrice;

        @BindView(R.id.tv_change)
        TextView mTvChange;

        public ExchangeMarketViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class PerpetualMarketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_market)
        ConstraintLayout mClMarket;

        @BindView(R.id.tv_divider)
        TextView mTvDivider;

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.tv_market)
        TextView mTvMarket;

        @BindView(R.id.tv_margin)
        TextView mTvMargin;

        @BindView(R.id.tv_last_price)
        TextView mTvLastPrice;

        @BindView(R.id.tv_change)
        TextView mTvChange;

        public PerpetualMarketViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExchangeMarketViewHolder) {
            final ExchangeMarketViewHolder marketViewHolder = (ExchangeMarketViewHolder) holder;
            // Spot rows start at position 0, so the position indexes marketItems directly.
            final MarketInfoItem item = marketItems.get(position);
            // Every branch sets visibility explicitly because holders are recycled between
            // positions.
            if (position == 0) {
                marketViewHolder.mTvTitle.setVisibility(View.VISIBLE);
            } else {
                marketViewHolder.mTvTitle.setVisibility(View.GONE);
            }
            marketViewHolder.mTvDivider.setVisibility(View.GONE);
            marketViewHolder.mClMarket.setTag(item);
            // The sell asset is shown in the primary text colour and "/buy asset" in the hint
            // colour, both at size 14.
            marketViewHolder.mTvMarket.setText(SpanUtils.buildBoldColorSizeSpan(item.getSellAssetType(), "/" + item.getBuyAssetType(),
                    context.getResources().getColor(R.color.colorTextPrimary), context.getResources().getColor(R.color.colorTextHint), 14, 14));
            bindExchangeMargin(marketViewHolder, item);
            final StateData stateData = item.getStateData();
            // Without state data the row shows placeholders. The margin badge was already set
            // above, so it is kept.
            if (stateData == null) {
                bindExchangeEmpty(marketViewHolder);
                return;
            }
            bindExchangeLastPrice(marketViewHolder, item, stateData);
            bindExchangeChange(marketViewHolder, stateData);
        } else if (holder instanceof PerpetualMarketViewHolder) {
            final PerpetualMarketViewHolder perpetualViewHolder = (PerpetualMarketViewHolder) holder;
            // Example: with 3 spot markets, position 4 reads perpetualItems index 1.
            final PerpetualMarketInfo item = perpetualItems.get(position - getMarketCount());
            // Only the first perpetual row shows the title and the divider that separate it from
            // the spot section.
            if (position == getMarketCount()) {
                perpetualViewHolder.mTvTitle.setVisibility(View.VISIBLE);
                perpetualViewHolder.mTvDivider.setVisibility(View.VISIBLE);
            } else {
                perpetualViewHolder.mTvTitle.setVisibility(View.GONE);
                perpetualViewHolder.mTvDivider.setVisibility(View.GONE);
            }
            perpetualViewHolder.mClMarket.setTag(item);
            perpetualViewHolder.mTvMarket.setText(item.getName());
            List<String> leveragesArray = item.getLeverages();
            if (leveragesArray != null && !leveragesArray.isEmpty()) {
                perpetualViewHolder.mTvMargin.setVisibility(View.VISIBLE);
                // The last entry of the leverage list becomes the badge, so ["5", "10", "20"]
                // shows "20X". A null or empty list hides the badge.
                String maxLeverage = leveragesArray.get(leveragesArray.size() - 1);
                perpetualViewHolder.mTvMargin.setText(maxLeverage + "X");
            } else {
                perpetualViewHolder.mTvMargin.setVisibility(View.GONE);
            }
            final PerpetualStateData stateData = item.getPerpetualStateData();
            if (stateData == null) {
                bindPerpetualEmpty(perpetualViewHolder);
                return;
            }
            bindPerpetualLastPrice(perpetualViewHolder, item, stateData);
            bindPerpetualChange(perpetualViewHolder, stateData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 1, including -1, builds a perpetual row.
        int type = viewType;
        final RecyclerView.ViewHolder viewHolder;
        View.OnClickListener clickListener;
        if (type == 1) {
            viewHolder = new ExchangeMarketViewHolder(LayoutInflater.from(context).inflate(R.layout.market_list_item, parent, false));
            // Each holder gets its own listener, which reads mClMarket's tag at tap time. A
            // recycled holder therefore reports whichever item was bound last.
            clickListener = new ExchangeSwitchMarketAdapter$ExchangeMarketClickListener(this);
            ((ExchangeMarketViewHolder) viewHolder).mClMarket.setOnClickListener(clickListener);
        } else {
            viewHolder = new PerpetualMarketViewHolder(LayoutInflater.from(context).inflate(R.layout.perpetual_market_list_item, parent, false));
            clickListener = new ExchangeSwitchMarketAdapter$PerpetualMarketClickListener(this);
            ((PerpetualMarketViewHolder) viewHolder).mClMarket.setOnClickListener(clickListener);
        }
        return viewHolder;
    }

    private void bindExchangeChange(ExchangeMarketViewHolder holder, StateData stateData) {
        String change = stateData.getChange();
        // The sign picks the text and tint. Negative values are shown as given with red, positive
        // values get a leading plus with green ("1.25" becomes "+1.25%"), and zero shows a fixed
        // "0.00%" with the divider colour.
        final int sign = DecimalUtils.signumString(change);
        if (sign < 0) {
            holder.mTvChange.setText(change + "%");
            holder.mTvChange.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorRed));
        } else if (sign > 0) {
            holder.mTvChange.setText("+" + change + "%");
            holder.mTvChange.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorGreen));
        } else {
            holder.mTvChange.setText("0.00%");
            holder.mTvChange.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorDivider));
        }
    }

    private void bindPerpetualChange(PerpetualMarketViewHolder holder, PerpetualStateData stateData) {
        String change = stateData.getChange();
        // Same mapping as the spot version: a red, green or divider tint by sign, and a plus added
        // only for positive values.
        final int sign = DecimalUtils.signumString(change);
        if (sign < 0) {
            holder.mTvChange.setText(change + "%");
            holder.mTvChange.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorRed));
        } else if (sign > 0) {
            holder.mTvChange.setText("+" + change + "%");
            holder.mTvChange.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorGreen));
        } else {
            holder.mTvChange.setText("0.00%");
            holder.mTvChange.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorDivider));
        }
    }

    private void bindExchangeLastPrice(ExchangeMarketViewHolder holder, MarketInfoItem item, StateData stateData) {
        String lastPrice = stateData.getLast();
        // Formats the last price to the buy asset's decimal places taken from the item.
        holder.mTvLastPrice.setText(DecimalUtils.setScaleDown(lastPrice, item.getBuyAssetTypePlaces()));
    }

    private void bindPerpetualLastPrice(PerpetualMarketViewHolder holder, PerpetualMarketInfo item, PerpetualStateData stateData) {
        String lastPrice = stateData.getLast();
        // Perpetual prices use the item's money precision instead of an asset's decimal places.
        holder.mTvLastPrice.setText(DecimalUtils.setScaleDown(lastPrice, item.getMoneyPrec()));
    }

    private void bindExchangeMargin(ExchangeMarketViewHolder holder, MarketInfoItem item) {
        // The badge shows only when a margin market exists with positive leverage. Every other
        // case hides it, which also clears a badge left on a recycled row.
        if (MarginMarketUtils.hasMarginMarket(item.getMarket())) {
            MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(item.getMarket());
            if (marginMarket != null && marginMarket.getLeverage() > 0) {
                holder.mTvMargin.setVisibility(View.VISIBLE);
                holder.mTvMargin.setText(marginMarket.getLeverage() + "X");
                return;
            }
        }
        holder.mTvMargin.setVisibility(View.GONE);
    }

    private void bindExchangeEmpty(ExchangeMarketViewHolder holder) {
        // Price and change both show the same placeholder text. The neutral tint removes any red
        // or green left from an earlier bind.
        holder.mTvLastPrice.setText(R.string.empty_price);
        holder.mTvChange.setText(R.string.empty_price);
        holder.mTvChange.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorDivider));
    }

    private void bindPerpetualEmpty(PerpetualMarketViewHolder holder) {
        // Same placeholders and neutral tint as the spot case, for perpetual rows that have no
        // state yet.
        holder.mTvLastPrice.setText(R.string.empty_price);
        holder.mTvChange.setText(R.string.empty_price);
        holder.mTvChange.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorDivider));
    }

    /**
     * Matches items by market key. Items missing from the map keep their previous state and are
     * not refreshed. The state is written onto the item objects themselves, which the caller's
     * list shares.
     */
    public void updateMarketStates(HashMap<String, StateData> statesData) {
        if (marketItems == null || statesData == null) {
            return;
        }
        for (int i = 0; i < marketItems.size(); i++) {
            StateData s = statesData.get(marketItems.get(i).getMarket());
            if (s != null) {
                marketItems.get(i).setStateData(s);
                notifyItemChanged(i);
            }
        }
    }

    public void updatePerpetualStates(HashMap<String, PerpetualStateData> statesData) {
        if (perpetualItems == null || statesData == null) {
            return;
        }
        for (int i = 0; i < perpetualItems.size(); i++) {
            // Perpetual states are keyed by the item's name, not by a market field.
            PerpetualStateData s = statesData.get(perpetualItems.get(i).getName());
            if (s != null) {
                perpetualItems.get(i).setPerpetualStateData(s);
                // Adds the spot count because perpetual rows come after spot rows. For example,
                // perpetual index 0 with 3 spot markets refreshes position 3.
                notifyItemChanged(i + getMarketCount());
            }
        }
    }
}
