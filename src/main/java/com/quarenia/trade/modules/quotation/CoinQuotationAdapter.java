/*
 * Feeds a RecyclerView of coin quotation rows. Tapping a coin's right area expands that coin in
 * place, inserting its spot market rows and then its perpetual market rows directly below it, and
 * one footer row is always last. Adapter positions therefore map onto coinList through
 * expandedPosition and getExpandedCount(): coin rows after the expanded block are shifted back by
 * the block's size. When a coin expands, its market lists are fetched by asset, and
 * bindStates/bindPerpetualStates copy the caller-supplied state maps onto each market item.
 * clearExpansion drops the block whenever the coin list is replaced or a row collapses.
 */
package com.quarenia.trade.modules.quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.coin.CoinQuotationInfo;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.quarenia.trade.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CoinQuotationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types for the market rows. Coin rows use 0, which getItemViewType returns for anything
     * outside the expanded block and the footer.
     */
    private static final int SPOT_MARKET_ITEM = 1;
    private static final int PERPETUAL_MARKET_ITEM = 2;
    private static final int FOOTER_ITEM = 1000;

    /**
     * Final, so setCoinList replaces its contents in place rather than swapping the list.
     */
    private final List<CoinQuotationInfo> coinList = new ArrayList<>();
    /**
     * Market name to ticker state, read by bindStates to fill each spot market item.
     */
    private HashMap<String, StateData> stateDataMap;
    private List<MarketInfoItem> marketInfoList;
    private HashMap<String, PerpetualStateData> perpetualStateDataMap;
    private List<PerpetualMarketInfo> perpetualMarketList;

    private RecyclerView recyclerView;

    /**
     * Adapter position of the expanded coin row, or -1 when none is expanded. Only coin rows come
     * before it, so it is also that coin's index in coinList.
     */
    private int expandedPosition = -1;
    /**
     * Only the value 1 makes the footer text visible.
     */
    private int footerState = 0;
    /**
     * Passed to ExchangeRateUtils.getFiatRate; the USD amounts in coin rows are divided by the
     * rate it returns.
     */
    private String currency;

    final Context context;

    public CoinQuotationAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Sends no notification. Callers must announce the removed range before calling this, because
     * getExpandedCount() drops to 0 once both lists are null.
     */
    private void clearExpansion() {
        expandedPosition = -1;
        marketInfoList = null;
        perpetualMarketList = null;
    }

    /**
     * Requires expandedPosition to be a valid coinList index, or get throws. A null entry leaves
     * the spot list untouched.
     */
    private void loadMarketInfo() {
        if (coinList.get(expandedPosition) == null) {
            return;
        }

        marketInfoList = MarketInfoUtils.getMarketsBySellAsset(coinList.get(expandedPosition).getAsset());
        bindStates();
    }

    /**
     * Same precondition as loadMarketInfo, but fills the perpetual list, which sits after the spot
     * rows.
     */
    private void loadPerpetualInfo() {
        if (coinList.get(expandedPosition) == null) {
            return;
        }
        perpetualMarketList = PerpetualMarketUtils.getMarketsByStock(coinList.get(expandedPosition).getAsset());
        bindPerpetualStates();
    }

    /**
     * Does nothing until both the state map and the perpetual list exist. A market missing from
     * the map gets a null state, which onBindViewHolder shows as price "0" and change "0.00%".
     */
    public void bindPerpetualStates() {
        if (this.perpetualStateDataMap == null || this.perpetualMarketList == null) {
            return;
        }
        for (int i = 0; i < perpetualMarketList.size(); i++) {
            String marketName = perpetualMarketList.get(i).getName();
            PerpetualStateData data = perpetualStateDataMap.get(marketName);
            perpetualMarketList.get(i).setPerpetualStateData(data);
        }
    }

    /**
     * Callers that replace the state map must call this again, because setStateDataMap only stores
     * the map. Items keep their old state until then.
     */
    public void bindStates() {
        if (this.stateDataMap == null || this.marketInfoList == null) {
            return;
        }

        for (int i = 0; i < marketInfoList.size(); i++) {
            String marketName = marketInfoList.get(i).getMarket();
            StateData data = stateDataMap.get(marketName);
            marketInfoList.get(i).setStateData(data);
        }
    }

    /**
     * The extra 1 is the footer. With 20 coins and an expanded coin that has 3 spot and 2
     * perpetual markets, the count is 26 and position 25 is the footer.
     */
    @Override
    public int getItemCount() {
        return coinList.size() + getExpandedCount() + 1;
    }

    /**
     * Continuing that example with expandedPosition 4: positions 5–7 are SPOT_MARKET_ITEM, 8–9 are
     * PERPETUAL_MARKET_ITEM, 25 is FOOTER_ITEM, and everything else is 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return FOOTER_ITEM;
        }
        if (this.expandedPosition == -1) {
            return 0;
        }

        int spotCount = getMarketCount();
        int perpetualCount = getPerpetualCount();

        if (position > expandedPosition && position <= expandedPosition + spotCount) {
            return SPOT_MARKET_ITEM;
        } else if (position > expandedPosition + spotCount && position <= expandedPosition + spotCount + perpetualCount){
            return PERPETUAL_MARKET_ITEM;
        }

        return 0;
    }

    /**
     * Appends without notifying and without touching the expansion, so the caller must announce
     * the inserted range.
     */
    public void addCoins(List<CoinQuotationInfo> coins) {
        if (coins == null) {
            return;
        }
        coinList.addAll(coins);
    }

    /**
     * With expandedPosition 4 and a block of 5, position 10 maps to coinList index 5. Positions up
     * to the end of the block come back unchanged, because those before it are not shifted and
     * those inside it are not coin rows.
     */
    public int toDataPosition(int location) {
        if (expandedPosition == -1) {
            return location;
        }

        return location > expandedPosition + getExpandedCount() ? location - getExpandedCount() : location;
    }

    /**
     * 0 when nothing is expanded, since both lists are then null.
     */
    public int getExpandedCount() {
        return getMarketCount() + getPerpetualCount();
    }

    public int getExpandedPosition() {
        return expandedPosition;
    }

    /**
     * Dispatches on the holder's class rather than on position. Each branch re-derives its list
     * index from position and expandedPosition, and returns early when the index is out of range.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.footerText.setVisibility(footerState == 1
                    ? View.VISIBLE : View.GONE);
        } else if (holder instanceof MarketViewHolder) {
            MarketViewHolder viewHolder = (MarketViewHolder) holder;

            if (marketInfoList == null) {
                return;
            }

            if (expandedPosition == -1) {
                return;
            }

            // Only the first spot row of the block shows the section title.
            if (position == expandedPosition + 1) {
                viewHolder.mLlTitle.setVisibility(View.VISIBLE);
                viewHolder.mTvTitle.setVisibility(View.VISIBLE);
                viewHolder.mTvTitleDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mLlTitle.setVisibility(View.GONE);
                viewHolder.mTvTitle.setVisibility(View.GONE);
                viewHolder.mTvTitleDivider.setVisibility(View.GONE);
            }


            // The last of same data
            if (getPerpetualCount() == 0 && position == expandedPosition + marketInfoList.size()) {
                viewHolder.mTvBottomArea.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvBottomArea.setVisibility(View.GONE);
            }

            // With expandedPosition 4, adapter position 6 is spot index 1.
            final int dataPosition = position - expandedPosition - 1;
            if (dataPosition < 0 || dataPosition > marketInfoList.size() - 1) {
                return;
            }

            MarketInfoItem marketInfo = marketInfoList.get(dataPosition);
            viewHolder.mLlContent.setTag(marketInfo);
            // The label is formed as sell asset, slash, buy asset.
            String market = marketInfo.getSellAssetType() + "/" + marketInfo.getBuyAssetType();
            viewHolder.mTvMarket.setText(market);

            String marketName = marketInfo.getMarket();
            // The leverage badge appears only when a margin market exists and its leverage is
            // positive. A leverage of 5 shows "5X".
            if (MarginMarketUtils.hasMarginMarket(marketName)) {
                MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(marketName);
                if (marginMarket != null && marginMarket.getLeverage() > 0) {
                    viewHolder.mTvMargin.setVisibility(View.VISIBLE);
                    viewHolder.mTvMargin.setText(marginMarket.getLeverage() + "X");
                } else {
                    viewHolder.mTvMargin.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mTvMargin.setVisibility(View.GONE);
            }

            StateData stateData = marketInfo.getStateData();
            // Without a ticker state, placeholders are shown and the method returns before any
            // real price formatting.
            if (stateData == null) {
                viewHolder.mTvPrice.setText("0");
                viewHolder.mTvChange.setText("0.00%");
                viewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fiat_currency_trade_activity_text_color));
                return;
            }

            String lastPrice = stateData.getLast();
            int buyAssetPrec = marketInfo.getBuyAssetTypePlaces();
            // The last price is formatted with the buy asset's decimal places through
            // DecimalUtils.setScaleDown.
            viewHolder.mTvPrice.setText(DecimalUtils.setScaleDown(
                    lastPrice, buyAssetPrec));

            String changeRate = stateData.getChange();
            // The state's change text is used as it stands. Only its sign picks the "+" prefix and
            // the colour, and a zero change always shows "0.00%".
            int signum = DecimalUtils.signumString(changeRate);
            if (signum < 0) {
                viewHolder.mTvChange.setText(changeRate + "%");
                viewHolder.mTvChange.setTextColor(
                        context.getResources().getColor(R.color.fall_color));
            } else if (signum > 0) {
                viewHolder.mTvChange.setText("+" + changeRate + "%");
                viewHolder.mTvChange.setTextColor(
                        context.getResources().getColor(R.color.rise_color));
            } else {
                viewHolder.mTvChange.setText("0.00%");
                viewHolder.mTvChange.setTextColor(
                        context.getResources().getColor(R.color.fiat_currency_trade_activity_text_color));
            }

        } else {


            // Any holder that is not a footer, spot or perpetual holder is treated as a coin row.
            if (!(holder instanceof PerpetualMarketViewHolder)) {
                CoinViewHolder viewHolder = (CoinViewHolder) holder;
                final int dataPosition = toDataPosition(position);
                if (dataPosition < 0 || dataPosition > coinList.size() - 1) {
                    return;
                }

                CoinQuotationInfo coinQuotationInfo = coinList.get(dataPosition);
                if (coinQuotationInfo == null) {
                    return;
                }

                String asset = coinQuotationInfo.getAsset();
                // Both tap areas carry the asset so their click listeners can act without knowing
                // the row's position.
                viewHolder.mTvLeftArea.setTag(asset);
                viewHolder.mTvRightArea.setTag(asset);

                // The logo is loaded asynchronously, with the default coin icon shown while
                // loading and on failure.
                GlideApp.with(context)
                        .load(ProjectLogoUtils.getProjectLogo(asset))
                        .placeholder(R.drawable.ic_default_coin_new)
                        .error(R.drawable.ic_default_coin_new)
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.mIvCoin);

                // The rank stays "0" for CET; every other asset shows its circulation rank.
                String rankStr = "0";

                // CET's rank is shown as 0
                if ("CET".equals(asset)) {
                    viewHolder.mTvRank.setText(rankStr);
                } else {
                    rankStr = String.valueOf(coinQuotationInfo.getCirculationUsdRank());
                    viewHolder.mTvRank.setText(rankStr);
                }
                viewHolder.mTvCoin.setText(asset);

                // Market value and turnover are divided by this rate at scale 8 and the price at
                // scale 12, then formatted for display.
                String rate = ExchangeRateUtils.getFiatRate(currency);

                String circulationUsd = coinQuotationInfo.getCirculationUsd();
                String circulationUsdStr = DecimalUtils.divideScale(circulationUsd, rate, 8)
                        .toPlainString();
                viewHolder.mTvMarketValue.setText(DecimalUtils.formatAbbreviatedUnit(context, circulationUsdStr));

                String price = coinQuotationInfo.getPriceUsd();
                String priceStr = DecimalUtils.divideScale(price, rate, 12)
                        .toPlainString();
                viewHolder.mTvPrice.setText(DecimalUtils.formatAmountDefault(priceStr));

                // USDT's turnover is set as --.
                if ("USDT".equals(asset)) {
                    viewHolder.mTvTurnover.setText("--");
                } else {
                    String volumeUsd = coinQuotationInfo.getVolumeUsd();
                    String volumeUsdStr = DecimalUtils.divideScale(volumeUsd, rate, 8)
                            .toPlainString();
                    viewHolder.mTvTurnover.setText(
                            DecimalUtils.formatAbbreviatedUnit(context, volumeUsdStr));
                }

                // The divider is hidden under the expanded coin so the coin joins its market rows.
                // USDT never expands, so it always keeps its divider.
                if (position == expandedPosition && !"USDT".equals(asset)) {
                    viewHolder.mTvDivider.setVisibility(View.GONE);
                } else {
                    viewHolder.mTvDivider.setVisibility(View.VISIBLE);
                }

                // The change rate is a fraction scaled to a percentage with 2 decimals: "0.0123"
                // becomes 1.23 and shows "+1.23%". A null or non-numeric rate makes the BigDecimal
                // constructor throw.
                BigDecimal changeRate = new BigDecimal(coinQuotationInfo.getChangeRate());
                changeRate = DecimalUtils.multiplyScale(changeRate.toPlainString(), "100", 2);
                String changeRateStr = changeRate.toPlainString();
                int signum = DecimalUtils.signumString(changeRateStr);
                // Coin rows tint the change background, while market rows colour the change text
                // instead.
                if (signum < 0) {
                    viewHolder.mTvChange.setText(changeRateStr + "%");
                    viewHolder.mTvChange.setBackgroundTintList(
                            ContextCompat.getColorStateList(context, R.color.fall_color));
                } else if (signum > 0) {
                    viewHolder.mTvChange.setText("+" + changeRateStr + "%");
                    viewHolder.mTvChange.setBackgroundTintList(
                            ContextCompat.getColorStateList(context, R.color.rise_color));
                } else {
                    viewHolder.mTvChange.setText("0.00%");
                    viewHolder.mTvChange.setBackgroundTintList(
                            ContextCompat.getColorStateList(context, R.color.empty_chart_color));
                }
            } else {
                PerpetualMarketViewHolder viewHolder = (PerpetualMarketViewHolder) holder;

                if (perpetualMarketList == null) {
                    return;
                }

                if (expandedPosition == -1) {
                    return;
                }

                // The perpetual title goes on the first row after the spot rows. With
                // expandedPosition 4 and 3 spot markets, that is position 8.
                if (position == expandedPosition + getMarketCount() + 1) {
                    viewHolder.mTvPerpetualTitle.setVisibility(View.VISIBLE);
                    viewHolder.mTvTitleDivider.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvPerpetualTitle.setVisibility(View.GONE);
                    viewHolder.mTvTitleDivider.setVisibility(View.GONE);
                }

                // The last of same data
                if (position == expandedPosition + getExpandedCount()) {
                    viewHolder.mTvBottomArea.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvBottomArea.setVisibility(View.GONE);
                }

                // In the same example, position 8 is perpetual index 0 and position 9 is index 1.
                final int dataPosition = position - expandedPosition - getMarketCount() - 1;
                if (dataPosition < 0 || dataPosition > perpetualMarketList.size() - 1) {
                    return;
                }

                PerpetualMarketInfo marketInfo = perpetualMarketList.get(dataPosition);
                viewHolder.mLlContent.setTag(marketInfo);
                viewHolder.mTvMarket.setText(marketInfo.getName());

                PerpetualStateData stateData = marketInfo.getPerpetualStateData();
                if (stateData == null) {
                    viewHolder.mTvPrice.setText("0");
                    viewHolder.mTvChange.setText("0.00%");
                    viewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fiat_currency_trade_activity_text_color));
                    return;
                }

                String lastPrice = stateData.getLast();
                int moneyPrec = marketInfo.getMoneyPrec();
                viewHolder.mTvPrice.setText(DecimalUtils.setScaleDown(
                        lastPrice, moneyPrec));

                String changeRate = stateData.getChange();
                int signum = DecimalUtils.signumString(changeRate);
                if (signum < 0) {
                    viewHolder.mTvChange.setText(changeRate + "%");
                    viewHolder.mTvChange.setTextColor(
                            context.getResources().getColor(R.color.fall_color));
                } else if (signum > 0) {
                    viewHolder.mTvChange.setText("+" + changeRate + "%");
                    viewHolder.mTvChange.setTextColor(
                            context.getResources().getColor(R.color.rise_color));
                } else {
                    viewHolder.mTvChange.setText("0.00%");
                    viewHolder.mTvChange.setTextColor(
                            context.getResources().getColor(R.color.fiat_currency_trade_activity_text_color));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer inflates with the parent's context, while the other rows use the adapter's
        // context.
        if (viewType == FOOTER_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_with_text, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == SPOT_MARKET_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.coin_quotation_market_list_item,
                    parent, false);
            MarketViewHolder viewHolder = new MarketViewHolder(view);
            // The listener gets the adapter, and the clicked view carries its market item as a tag
            // set in onBindViewHolder.
            viewHolder.mLlContent.setOnClickListener(new MarketInfoClickListener(this));
            return viewHolder;
        } else if (viewType == PERPETUAL_MARKET_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.coin_quotation_perpetual_market_list_item,
                    parent, false);
            PerpetualMarketViewHolder viewHolder = new PerpetualMarketViewHolder(view);
            viewHolder.mLlContent.setOnClickListener(new PerpetualMarketClickListener(this));
            return viewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.coin_quotation_coin_list_item,
                    parent, false);
            CoinViewHolder viewHolder = new CoinViewHolder(view);
            viewHolder.mTvLeftArea.setOnClickListener(new CoinDetailClickListener(this));
            // The right area toggles the expansion; the left area opens coin details through
            // CoinDetailClickListener.
            viewHolder.mTvRightArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The timestamp is stamped on every tap, before any early return.
                    CoinInfoCache.lastUpdateTime = System.currentTimeMillis();
                    final String asset = (String) view.getTag();
                    if (StringUtils.isNullString(asset)) {
                        return;
                    }

                    // The asset is looked up by value because the tag holds the asset, not a
                    // position. The first match wins if an asset appears twice.
                    int index = -1;
                    for (int i = 0; i < coinList.size(); i++) {
                        if (coinList.get(i).getAsset().equals(asset)) {
                            index = i;
                            break;
                        }
                    }
                    final int position = index;
                    if (position == -1) {
                        return;
                    }

                    // USDT opens its detail screen instead of expanding.
                    if ("USDT".equals(asset)) {
                        CoinDetailActivity.start(context, asset);
                        return;
                    }

                    // The lists are loaded before notifying, so getExpandedCount() already reports
                    // the size of the block being inserted.
                    if (expandedPosition == -1) {
                        expandedPosition = position;
                        loadMarketInfo();
                        loadPerpetualInfo();

                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(expandedPosition, 0);
                        notifyItemChanged(expandedPosition);
                        notifyItemRangeInserted(expandedPosition + 1, getExpandedCount());
                    } else if (expandedPosition == position) {
                        notifyItemRangeRemoved(expandedPosition + 1, getExpandedCount());
                        notifyItemChanged(expandedPosition);
                        clearExpansion();
                    } else {
                        notifyItemRangeRemoved(expandedPosition + 1, getExpandedCount());
                        notifyItemChanged(expandedPosition);
                        clearExpansion();

                        // The new block opens 300 ms later, after the removal.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed open is skipped if an expansion happened in the
                                // meantime.
                                if (expandedPosition != -1) {
                                    return;
                                }
                                expandedPosition = position;
                                loadMarketInfo();
                                loadPerpetualInfo();

                                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(expandedPosition, 0);
                                notifyItemChanged(expandedPosition);
                                notifyItemRangeInserted(expandedPosition + 1, getExpandedCount());
                            }
                        }, 300);
                    }
                }
            });
            return viewHolder;
        }
    }

    /**
     * The footer's only view is its text, whose visibility follows footerState.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(R.id.footer_text);
        }
    }

    /**
     * These fields are package-private so the ButterKnife binding class can assign them.
     */
    public static class MarketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_title)
        LinearLayout mLlTitle;
        @BindView(R.id.tv_title_divider)
        TextView mTvTitleDivider;
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.ll_content)
        LinearLayout mLlContent;
        @BindView(R.id.tv_market)
        TextView mTvMarket;
        @BindView(R.id.tv_margin)
        TextView mTvMargin;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_change)
        TextView mTvChange;
        @BindView(R.id.tv_bottom_area)
        TextView mTvBottomArea;

        public MarketViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This holder also shares ids such as tv_market and ll_content with the spot row, but it binds
     * its own perpetual layout.
     */
    public static class PerpetualMarketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_perpetual_title)
        TextView mTvPerpetualTitle;
        @BindView(R.id.tv_title_divider)
        TextView mTvTitleDivider;

        @BindView(R.id.ll_content)
        LinearLayout mLlContent;
        @BindView(R.id.tv_market)
        TextView mTvMarket;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_change)
        TextView mTvChange;
        @BindView(R.id.tv_bottom_area)
        TextView mTvBottomArea;

        public PerpetualMarketViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public static class CoinViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_coin)
        ImageView mIvCoin;
        @BindView(R.id.tv_rank)
        TextView mTvRank;
        @BindView(R.id.tv_coin)
        TextView mTvCoin;
        @BindView(R.id.tv_market_value)
        TextView mTvMarketValue;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_turnover)
        TextView mTvTurnover;
        @BindView(R.id.tv_change)
        TextView mTvChange;
        @BindView(R.id.tv_left_area)
        TextView mTvLeftArea;
        @BindView(R.id.tv_right_area)
        TextView mTvRightArea;
        @BindView(R.id.tv_divider)
        TextView mTvDivider;

        public CoinViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 0 when no spot list is loaded, which is also the case whenever nothing is expanded.
     */
    public int getMarketCount() {
        return marketInfoList == null ? 0 : marketInfoList.size();
    }

    /**
     * Returns the live list, or null when nothing is expanded.
     */
    public List<MarketInfoItem> getMarketInfoList() {
        return marketInfoList;
    }

    public int getPerpetualCount() {
        return perpetualMarketList == null ? 0 : perpetualMarketList.size();
    }

    public List<PerpetualMarketInfo> getPerpetualMarketList() {
        return perpetualMarketList;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * A null list is ignored, which leaves both the data and the expansion as they were. Otherwise
     * the expansion is dropped with no notification, so the caller must refresh the whole adapter.
     */
    public void setCoinList(List<CoinQuotationInfo> coinList) {
        if (coinList == null) {
            return;
        }

        clearExpansion();

        this.coinList.clear();
        this.coinList.addAll(coinList);
    }

    /**
     * The footer is always the last position, so only that row is rebound.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The map is only stored here; bindPerpetualStates applies it to the items.
     */
    public void setPerpetualStateDataMap(HashMap<String, PerpetualStateData> perpetualStateDataMap) {
        this.perpetualStateDataMap = perpetualStateDataMap;
    }

    /**
     * The map is only stored here; bindStates applies it to the spot items.
     */
    public void setStateDataMap(HashMap<String, StateData> stateDataMap) {
        this.stateDataMap = stateDataMap;
    }


}
