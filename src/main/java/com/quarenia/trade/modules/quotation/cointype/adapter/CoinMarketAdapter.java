/*
 * Feeds one RecyclerView list made of a header row, then one row per exchange market, then one row
 * per perpetual market. The two lists are set from outside and each set redraws the whole list,
 * while the two update methods merge fresh state snapshots into existing items and redraw only the
 * matching rows. Binding turns a row's snapshot into last price, an approximate price in the
 * user's display currency, deal volume and a tinted 24 h change badge, or into placeholders when
 * no snapshot has arrived. Each row stores its item as the view tag, which the click listeners
 * read to open a detail screen.
 */
package com.quarenia.trade.modules.quotation.cointype.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.utils.ExchangeRateUtils;

import java.util.HashMap;
import java.util.List;

@SuppressLint("SetTextI18n")
public class CoinMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, strings and colors, and read directly by the click listeners to start
     * activities.
     */
    final Context context;

    /**
     * May stay null until set; the count methods treat null as empty. The list is held by
     * reference and its items are mutated in place by the update methods.
     */
    private List<MarketInfoItem> exchangeMarketInfos;
    private List<PerpetualMarketInfo> perpetualMarketInfos;

    public CoinMarketAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the reference and redraws every row, because all perpetual positions shift with the
     * exchange count.
     */
    public void setExchangeMarketInfos(List<MarketInfoItem> exchangeMarketInfos) {
        this.exchangeMarketInfos = exchangeMarketInfos;
        notifyDataSetChanged();
    }

    public void setPerpetualMarketInfos(List<PerpetualMarketInfo> perpetualMarketInfos) {
        this.perpetualMarketInfos = perpetualMarketInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an adapter with no data still shows one row. Example: 3
        // exchange and 2 perpetual markets give 6 rows.
        return getExchangeCount() + getPerpetualCount() + 1;
    }

    public int getExchangeCount() {
        if (exchangeMarketInfos == null) {
            return 0;
        }

        return exchangeMarketInfos.size();
    }

    public int getPerpetualCount() {
        if (perpetualMarketInfos == null) {
            return 0;
        }

        return perpetualMarketInfos.size();
    }

    // Position 0 is the header, followed by the exchange markets and then the perpetual markets
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        int exchangeCount = getExchangeCount();
        int perpetualCount = getPerpetualCount();

        // With 3 exchange and 2 perpetual markets, positions 1 to 3 are exchange rows and
        // positions 4 and 5 are perpetual rows.
        if (position >= 1 && position <= getExchangeCount()) {
            return 1;
        }

        if (position > getExchangeCount() && position <= exchangeCount + perpetualCount) {
            return 2;
        }

        // Reached only for a position past the last row.
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header text is fixed, so it is set once here; onBindViewHolder leaves header holders
        // untouched.
        if (viewType == 0) {
            HeaderViewHolder viewHolder = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coin_market_2,
                    parent, false));
            viewHolder.mTvMarketAndTurnover.setText(context.getString(R.string.coin_market_adapter_market_and_turnover_2) + " / " + context.getString(R.string.coin_market_adapter_market_and_turnover));
            return viewHolder;
        }

        if (viewType == 1) {
            RecyclerView.ViewHolder viewHolder = new ExchangeMarketViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coin_market, parent, false));
            // One listener per holder. It reads the item from the view tag at click time, so a
            // recycled holder opens whichever item was bound last.
            viewHolder.itemView.setOnClickListener(new MarketItemClickListener(this));
            return viewHolder;
        } else {
            // Any view type other than 0 and 1, including -1, creates a perpetual holder.
            RecyclerView.ViewHolder viewHolder = new PerpetualMarketViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_coin_market_3, parent, false));
            viewHolder.itemView.setOnClickListener(new PerpetualItemClickListener(this));
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExchangeMarketViewHolder) {
            ExchangeMarketViewHolder viewHolder = (ExchangeMarketViewHolder) holder;
            // The exchange index is the position minus the header, so position 1 maps to index 0.
            MarketInfoItem item = exchangeMarketInfos.get(position - 1);

            // Only the first exchange row shows the section title. The else branch matters because
            // a recycled holder may have shown it before.
            if (position == 1) {
                viewHolder.mTvTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvTitle.setVisibility(View.GONE);
            }

            // The click listener reads this tag, so it is set before the early return for missing
            // data.
            viewHolder.itemView.setTag(item);
            viewHolder.mTvMarket.setText(SpanUtils.buildBoldColorSizeSpan(item.getSellAssetType(), "/" + item.getBuyAssetType(),
                    context.getResources().getColor(R.color.quick_letter_index_bar_text_color), context.getResources().getColor(R.color.account_center_activity_text_color), 16, 10));
            bindExchangeMargin(viewHolder, item);
            StateData stateData = item.getStateData();

            // With no snapshot yet, the fields get placeholder text and the badge a neutral tint,
            // replacing values left from a recycled row.
            if (stateData == null) {
                showExchangeEmpty(viewHolder);
                return;
            }

            viewHolder.mTvTransactionAmount.setText(DecimalUtils.formatAbbreviatedUnit(context, stateData.getDeal()));
            bindExchangeLastPrice(viewHolder, item, stateData);
            bindExchangeChangeRate(viewHolder, stateData);

        } else if (holder instanceof PerpetualMarketViewHolder) {
            PerpetualMarketViewHolder viewHolder = (PerpetualMarketViewHolder) holder;
            // The perpetual index subtracts the header and all exchange rows: with 3 exchange
            // markets, position 4 maps to index 0.
            PerpetualMarketInfo item = perpetualMarketInfos.get(position - getExchangeCount() - 1);

            // The first perpetual row, right after the last exchange row, shows its section title.
            if (position == getExchangeCount() + 1) {
                viewHolder.mTvTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvTitle.setVisibility(View.GONE);
            }

            viewHolder.itemView.setTag(item);
            viewHolder.mTvMarket.setText(item.getName());
            PerpetualStateData stateData = item.getPerpetualStateData();

            if (stateData == null) {
                showPerpetualEmpty(viewHolder);
                return;
            }

            viewHolder.mTvTransactionAmount.setText(DecimalUtils.formatAbbreviatedUnit(context, stateData.getDeal()));
            bindPerpetualLastPrice(viewHolder, item, stateData);
            bindPerpetualChangeRate(viewHolder, stateData);
        }
    }

    /**
     * Looks up each exchange item's market key in the map, stores a found snapshot on the item and
     * redraws its row at index plus one for the header. Items absent from the map keep their old
     * data, and a null list or null map does nothing.
     */
    public void updateExchangeStateData(HashMap<String, StateData> marketStateHashMap) {
        if (exchangeMarketInfos != null && marketStateHashMap != null) {
            for (int i = 0; i < exchangeMarketInfos.size(); i++) {
                StateData stateData = marketStateHashMap.get(exchangeMarketInfos.get(i).getMarket());
                if (stateData != null) {
                    exchangeMarketInfos.get(i).setStateData(stateData);
                    notifyItemChanged(i + 1);
                }
            }
        }
    }

    public void updatePerpetualStateData(HashMap<String, PerpetualStateData> marketStateHashMap) {
        if (perpetualMarketInfos != null && marketStateHashMap != null) {
            for (int i = 0; i < perpetualMarketInfos.size(); i++) {
                PerpetualStateData stateData = marketStateHashMap.get(perpetualMarketInfos.get(i).getName());
                if (stateData != null) {
                    perpetualMarketInfos.get(i).setPerpetualStateData(stateData);
                    // The row position adds the header and all exchange rows: with 3 exchange
                    // markets, index 0 redraws position 4.
                    notifyItemChanged(getExchangeCount() + i + 1);
                }
            }
        }
    }

    /**
     * The last price is rounded down to the market's money precision. The converted line is
     * written only for type 1, converted from the market's money asset, and type 2, converted
     * straight to a fiat value; any other type leaves that text view unchanged.
     */
    private void bindPerpetualLastPrice(PerpetualMarketViewHolder viewHolder, PerpetualMarketInfo perpetualMarketInfo,
                                        PerpetualStateData stateData) {
        String last = stateData.getLast();
        viewHolder.mTvLastPrice.setText(DecimalUtils.setScaleDown(last, perpetualMarketInfo.getMoneyPrec()));

        if (perpetualMarketInfo.getType() == 1) {
            viewHolder.mTvLastExchangePrice.setText("≈" + DecimalUtils.formatAmountDefault(ExchangeRateUtils.convertAmount(last,
                    perpetualMarketInfo.getMoney(), UserSession.getDisplayCurrency())) + " " + UserSession.getDisplayCurrency());
        } else if (perpetualMarketInfo.getType() == 2) {
            viewHolder.mTvLastExchangePrice.setText("≈" + DecimalUtils.formatAmountDefault(ExchangeRateUtils.convertToFiatValue(
                    last, UserSession.getDisplayCurrency())) + " " + UserSession.getDisplayCurrency());
        }
    }

    /**
     * The price is rounded down to the buy asset's places, then converted from the buy asset into
     * the display currency and shown as an approximate amount followed by the currency code.
     */
    private void bindExchangeLastPrice(ExchangeMarketViewHolder viewHolder, MarketInfoItem marketInfoItem,
                                       StateData stateData) {
        String last = stateData.getLast();
        viewHolder.mTvLastPrice.setText(DecimalUtils.setScaleDown(last, marketInfoItem.getBuyAssetTypePlaces()));
        viewHolder.mTvLastExchangePrice.setText("≈" + DecimalUtils.formatAmountDefault(ExchangeRateUtils.convertAmount(last,
                marketInfoItem.getBuyAssetType(), UserSession.getDisplayCurrency())) + " " + UserSession.getDisplayCurrency());
    }

    private void bindExchangeChangeRate(ExchangeMarketViewHolder viewHolder, StateData stateData) {
        String change = stateData.getChange();
        // The sign of the change string picks text and tint. For example, -1.25 shows -1.25% in
        // the fall color, 2.5 gets a plus prepended as +2.5% in the rise color, and zero shows a
        // fixed 0.00% with the neutral tint.
        int signum = DecimalUtils.signumString(change);

        if (signum < 0) {
            viewHolder.mTv24HChangeRate.setText(change + "%");
            viewHolder.mTv24HChangeRate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.fall_color));

        } else if (signum > 0) {
            viewHolder.mTv24HChangeRate.setText("+" + change + "%");
            viewHolder.mTv24HChangeRate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.rise_color));

        } else {
            viewHolder.mTv24HChangeRate.setText("0.00%");
            viewHolder.mTv24HChangeRate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.empty_chart_color));
        }
    }

    /**
     * Applies the same sign rules as bindExchangeChangeRate to the perpetual badge.
     */
    private void bindPerpetualChangeRate(PerpetualMarketViewHolder viewHolder, PerpetualStateData stateData) {
        String change = stateData.getChange();
        int signum = DecimalUtils.signumString(change);

        if (signum < 0) {
            viewHolder.mTv24HChangeRate.setText(change + "%");
            viewHolder.mTv24HChangeRate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.fall_color));

        } else if (signum > 0) {
            viewHolder.mTv24HChangeRate.setText("+" + change + "%");
            viewHolder.mTv24HChangeRate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.rise_color));

        } else {
            viewHolder.mTv24HChangeRate.setText("0.00%");
            viewHolder.mTv24HChangeRate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.empty_chart_color));
        }
    }

    /**
     * Shows a leverage tag such as 5X only when the market has a margin entry with leverage above
     * zero. Every other case hides it, which also clears a tag left on a recycled row.
     */
    private void bindExchangeMargin(ExchangeMarketViewHolder viewHolder, MarketInfoItem marketInfoItem) {
        if (MarginMarketUtils.hasMarginMarket(marketInfoItem.getMarket())) {
            MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(marketInfoItem.getMarket());
            if (marginMarket != null && marginMarket.getLeverage() > 0) {
                viewHolder.mTvMargin.setVisibility(View.VISIBLE);
                viewHolder.mTvMargin.setText(marginMarket.getLeverage() + "X");
                return;
            }
        }

        viewHolder.mTvMargin.setVisibility(View.GONE);
    }

    /**
     * Every data field gets the same placeholder string resource. The caller has already set the
     * title, market name and margin tag.
     */
    private void showExchangeEmpty(ExchangeMarketViewHolder viewHolder) {
        viewHolder.mTvTransactionAmount.setText(R.string.kyc_institution_pass_activity_text_view);
        viewHolder.mTvLastPrice.setText(R.string.kyc_institution_pass_activity_text_view);
        viewHolder.mTvLastExchangePrice.setText(R.string.kyc_institution_pass_activity_text_view);
        viewHolder.mTv24HChangeRate.setText(R.string.kyc_institution_pass_activity_text_view);
        viewHolder.mTv24HChangeRate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.empty_chart_color));
    }

    /**
     * Perpetual counterpart of showExchangeEmpty, with the same placeholder and neutral tint.
     */
    private void showPerpetualEmpty(PerpetualMarketViewHolder viewHolder) {
        viewHolder.mTvTransactionAmount.setText(R.string.kyc_institution_pass_activity_text_view);
        viewHolder.mTvLastPrice.setText(R.string.kyc_institution_pass_activity_text_view);
        viewHolder.mTvLastExchangePrice.setText(R.string.kyc_institution_pass_activity_text_view);
        viewHolder.mTv24HChangeRate.setText(R.string.kyc_institution_pass_activity_text_view);
        viewHolder.mTv24HChangeRate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.empty_chart_color));
    }

    /**
     * Header row holder; its text is set once in onCreateViewHolder.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_market_and_turnover)
        TextView mTvMarketAndTurnover;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields from the row view.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Exchange row holder. mTvTitle is the section title shown only on the first exchange row, and
     * mTvMargin is the leverage tag.
     */
    static class ExchangeMarketViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.tv_market)
        TextView mTvMarket;

        @BindView(R.id.tv_margin)
        TextView mTvMargin;

        @BindView(R.id.tv_transaction_amount)
        TextView mTvTransactionAmount;

        @BindView(R.id.tv_last_price)
        TextView mTvLastPrice;

        @BindView(R.id.tv_last_exchange_price)
        TextView mTvLastExchangePrice;

        @BindView(R.id.tv_24h_change_rate)
        TextView mTv24HChangeRate;

        public ExchangeMarketViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Perpetual row holder, with the same fields as the exchange holder except the leverage tag.
     */
    static class PerpetualMarketViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.tv_market)
        TextView mTvMarket;

        @BindView(R.id.tv_transaction_amount)
        TextView mTvTransactionAmount;

        @BindView(R.id.tv_last_price)
        TextView mTvLastPrice;

        @BindView(R.id.tv_last_exchange_price)
        TextView mTvLastExchangePrice;

        @BindView(R.id.tv_24h_change_rate)
        TextView mTv24HChangeRate;

        public PerpetualMarketViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
