/*
 * Feeds a RecyclerView with a ranked list of coins, where one coin at a time can be expanded to
 * show its spot markets and then its perpetual markets directly beneath it. The adapter's flat
 * positions are coinList with a block inserted after expandedPosition: getMarketCount() rows of
 * view type 1, then getPerpetualCount() rows of view type 2. getItemViewType, toCoinIndex,
 * getItemCount and onBindViewHolder all derive from that layout. Clicking a coin's right area
 * expands or collapses it, loading the market lists and filling their live state from maps set by
 * the caller.
 */
package com.quarenia.trade.modules.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CoinRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, Glide loads, colour resources and starting CoinDetailActivity.
     */
    final Context context;
    /**
     * Final and refilled in place by setCoinList, so the list the click handler searches is always
     * this same object.
     */
    private final List<CoinQuotationInfo> coinList = new ArrayList<>();
    /**
     * Non-null only while a coin is expanded; its size is the number of market rows inserted.
     */
    private List<MarketInfoItem> marketInfoItems;
    private List<PerpetualMarketInfo> perpetualMarkets;
    /**
     * Coin index of the expanded coin, or -1 when none is expanded. Every row before it is a coin
     * row, so it is also that coin's adapter position.
     */
    private int expandedPosition = -1;
    /**
     * Fiat unit passed to ExchangeRateUtils.getFiatRate to convert the USD figures in coin rows.
     */
    private String unit;
    private OnCoinSelectListener onSelectListener;
    /**
     * Keyed by market name; read by applyStateData, while perpetualStateDataMap is keyed by
     * perpetual market name.
     */
    private HashMap<String, StateData> stateDataMap;
    private HashMap<String, PerpetualStateData> perpetualStateDataMap;

    public CoinRankingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Collapses without notifying RecyclerView. Callers with rows inserted report their removal
     * before calling this, while getExpandedItemCount still returns the old count.
     */
    private void resetSelection() {
        expandedPosition = -1;
        marketInfoItems = null;
        perpetualMarkets = null;
    }

    /**
     * Requires expandedPosition to be a valid index into coinList; the check only skips a null
     * entry, not an out-of-range index. It loads the spot markets whose sell asset is this coin,
     * then attaches their state.
     */
    private void loadMarketInfos() {
        if (coinList.get(expandedPosition) == null) {
            return;
        }
        marketInfoItems = MarketInfoUtils.getMarketsBySellAsset(coinList.get(expandedPosition).getAsset());
        applyStateData();
    }

    /**
     * Same precondition as loadMarketInfos; perpetual markets are looked up with the coin's asset
     * as the stock.
     */
    private void loadPerpetualMarkets() {
        if (coinList.get(expandedPosition) == null) {
            return;
        }

        perpetualMarkets = PerpetualMarketUtils.getMarketsByStock(coinList.get(expandedPosition).getAsset());
        applyPerpetualStateData();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with expandedPosition 3, 2 markets and 1 perpetual, positions 4 and 5 give 1
        // and position 6 gives 2. Positions 0–3 and 7 onward give 0.
        if (expandedPosition == -1) {
            return 0;
        } else {
            if (position > expandedPosition && position <= expandedPosition + getMarketCount()) {
                return 1;
            } else if (position > expandedPosition + getMarketCount() && position <= expandedPosition + getMarketCount() + getPerpetualCount()) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * Maps a coin row's adapter position back to its coinList index by removing the expanded rows
     * that lie before it. With expandedPosition 3 and 3 expanded rows, position 7 gives 4 and
     * position 3 gives 3. Positions inside the expanded block come back unchanged, so it is only
     * meaningful for view type 0.
     */
    public int toCoinIndex(int position) {
        if (expandedPosition == -1) {
            return position;
        } else {
            return position > expandedPosition + getExpandedItemCount() ? position - getExpandedItemCount() : position;
        }
    }

    @Override
    public int getItemCount() {
        // All coins plus the expanded block, which adds 0 when nothing is expanded because both
        // lists are null then.
        return coinList.size() + getExpandedItemCount();
    }

    public int getExpandedItemCount() {
        return getMarketCount() + getPerpetualCount();
    }

    public int getExpandedPosition() {
        return expandedPosition;
    }

    public int getMarketCount() {
        return marketInfoItems == null ? 0 : marketInfoItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch returns early when its data is gone, which leaves the recycled row showing
        // whatever it last held.
        if (holder instanceof MarketViewHolder) {
            MarketViewHolder marketViewHolder = (MarketViewHolder) holder;
            if (marketInfoItems == null || expandedPosition == -1) {
                return;
            }
            // Only the first market row (expandedPosition + 1) shows the section title.
            if (position == expandedPosition + 1) {
                marketViewHolder.mLlTitle.setVisibility(View.VISIBLE);
                marketViewHolder.mTvTitle.setVisibility(View.VISIBLE);
                marketViewHolder.mTvTitleDivider.setVisibility(View.VISIBLE);
            } else {
                marketViewHolder.mLlTitle.setVisibility(View.GONE);
                marketViewHolder.mTvTitle.setVisibility(View.GONE);
                marketViewHolder.mTvTitleDivider.setVisibility(View.GONE);
            }
            // The bottom area closes the block. It goes on the last market row only when no
            // perpetual rows follow; otherwise the perpetual branch draws it. With
            // expandedPosition 3 and 2 markets, position 5 shows it.
            if (getPerpetualCount() == 0 && position == expandedPosition + marketInfoItems.size()) {
                marketViewHolder.mTvBottomArea.setVisibility(View.VISIBLE);
            } else {
                marketViewHolder.mTvBottomArea.setVisibility(View.GONE);
            }
            // Position 4 with expandedPosition 3 gives index 0. The range check guards positions
            // that are stale after the lists change.
            int index = position - expandedPosition - 1;
            if (index < 0 || index > marketInfoItems.size() - 1) {
                return;
            }
            MarketInfoItem market = marketInfoItems.get(index);
            // The tag carries the market to the MarketInfoClickListener attached in
            // onCreateViewHolder.
            marketViewHolder.mLlContent.setTag(market);
            marketViewHolder.mTvMarket.setText(market.getSellAssetType()
                    + "/" + market.getBuyAssetType());
            String marketName = market.getMarket();
            // A leverage label such as "5X" appears only for markets that have a margin entry with
            // leverage above zero.
            if (MarginMarketUtils.hasMarginMarket(marketName)) {
                MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(marketName);
                if (marginMarket != null && marginMarket.getLeverage() > 0) {
                    marketViewHolder.mTvMargin.setVisibility(View.VISIBLE);
                    marketViewHolder.mTvMargin.setText(marginMarket.getLeverage() + "X");
                } else {
                    marketViewHolder.mTvMargin.setVisibility(View.GONE);
                }
            } else {
                marketViewHolder.mTvMargin.setVisibility(View.GONE);
            }
            StateData stateData = market.getStateData();
            // Markets with no state, either absent from stateDataMap or not yet applied, show a
            // zero price and a neutral 0.00%.
            if (stateData == null) {
                marketViewHolder.mTvPrice.setText("0");
                marketViewHolder.mTvChange.setText("0.00%");
                marketViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fiat_currency_trade_activity_text_color));

            } else {
                String price = stateData.getLast();
                int places = market.getBuyAssetTypePlaces();
                // The price is cut down to the buy asset's decimal places.
                marketViewHolder.mTvPrice.setText(DecimalUtils.setScaleDown(price, places));
                String change = stateData.getChange();
                // The sign of the change picks the text and colour. A negative value keeps its own
                // minus, a positive one gets a "+", and zero is shown as "0.00%" whatever its
                // original digits.
                int signum = DecimalUtils.signumString(change);
                if (signum < 0) {
                    marketViewHolder.mTvChange.setText(change + "%");
                    marketViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fall_color));
                } else if (signum > 0) {
                    marketViewHolder.mTvChange.setText("+" + change + "%");
                    marketViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.rise_color));
                } else {
                    marketViewHolder.mTvChange.setText("0.00%");
                    marketViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fiat_currency_trade_activity_text_color));
                }
            }
        } else if (holder instanceof PerpetualMarketViewHolder) {
            PerpetualMarketViewHolder perpetualMarketViewHolder = (PerpetualMarketViewHolder) holder;
            if (perpetualMarkets == null || expandedPosition == -1) {
                return;
            }
            // The first perpetual row comes right after the last market row; with expandedPosition
            // 3 and 2 markets, that is position 6.
            if (position == expandedPosition + getMarketCount() + 1) {
                perpetualMarketViewHolder.mTvPerpetualTitle.setVisibility(View.VISIBLE);
                perpetualMarketViewHolder.mTvTitleDivider.setVisibility(View.VISIBLE);
            } else {
                perpetualMarketViewHolder.mTvPerpetualTitle.setVisibility(View.GONE);
                perpetualMarketViewHolder.mTvTitleDivider.setVisibility(View.GONE);
            }
            // This is the last row of the whole expanded block, so when perpetual rows exist they
            // carry the bottom area.
            if (position == expandedPosition + getExpandedItemCount()) {
                perpetualMarketViewHolder.mTvBottomArea.setVisibility(View.VISIBLE);
            } else {
                perpetualMarketViewHolder.mTvBottomArea.setVisibility(View.GONE);
            }
            // Position 6 with expandedPosition 3 and 2 markets gives index 0.
            int index = position - expandedPosition - getMarketCount() - 1;
            if (index < 0 || index > perpetualMarkets.size() - 1) {
                return;
            }
            PerpetualMarketInfo perpetualMarketInfo = perpetualMarkets.get(index);
            perpetualMarketViewHolder.mLlContent.setTag(perpetualMarketInfo);
            perpetualMarketViewHolder.mTvMarket.setText(perpetualMarketInfo.getName());
            PerpetualStateData stateData = perpetualMarketInfo.getPerpetualStateData();
            if (stateData == null) {
                perpetualMarketViewHolder.mTvPrice.setText("0");
                perpetualMarketViewHolder.mTvChange.setText("0.00%");
                perpetualMarketViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fiat_currency_trade_activity_text_color));

            } else {
                String price = stateData.getLast();
                int places = perpetualMarketInfo.getMoneyPrec();
                // Price precision comes from the perpetual market's money precision.
                perpetualMarketViewHolder.mTvPrice.setText(DecimalUtils.setScaleDown(price, places));
                String change = stateData.getChange();
                int signum = DecimalUtils.signumString(change);
                if (signum < 0) {
                    perpetualMarketViewHolder.mTvChange.setText(change + "%");
                    perpetualMarketViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fall_color));
                } else if (signum > 0) {
                    perpetualMarketViewHolder.mTvChange.setText("+" + change + "%");
                    perpetualMarketViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.rise_color));
                } else {
                    perpetualMarketViewHolder.mTvChange.setText("0.00%");
                    perpetualMarketViewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fiat_currency_trade_activity_text_color));
                }
            }
        } else {
            CoinViewHolder coinViewHolder = (CoinViewHolder) holder;
            // Out-of-range indexes and null entries leave the row unbound.
            int coinIndex = toCoinIndex(position);
            if (coinIndex < 0 || coinIndex > coinList.size() - 1) {
                return;
            }
            CoinQuotationInfo info = coinList.get(coinIndex);
            if (info == null) {
                return;
            }
            String asset = info.getAsset();
            // Both click areas carry the asset as their tag, and the click handlers read it back
            // instead of a position.
            coinViewHolder.mTvLeftArea.setTag(asset);
            coinViewHolder.mTvRightArea.setTag(asset);
            GlideApp.with(context).load(ProjectLogoUtils.getProjectLogo(asset))
                    .placeholder(R.drawable.ic_default_coin_new)
                    .error(R.drawable.ic_default_coin_new)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(coinViewHolder.mIvCoin);
            coinViewHolder.mTvCoin.setText(asset);

            // Rank is the 1-based coinList index, so ranks stay continuous across the expanded
            // block.
            coinViewHolder.mTvRank.setText(String.valueOf(toCoinIndex(position) + 1));
            // USD values are divided by the fiat rate for unit. Market value and turnover keep 8
            // decimals and price keeps 12, before formatting.
            String divisor = ExchangeRateUtils.getFiatRate(unit);
            String marketValue = DecimalUtils.divideScale(info.getCirculationUsd(), divisor, 8).toPlainString();
            coinViewHolder.mTvMarketValue.setText(DecimalUtils.formatAbbreviatedUnit(context, marketValue));
            String price = DecimalUtils.divideScale(info.getPriceUsd(), divisor, 12).toPlainString();
            coinViewHolder.mTvPrice.setText(DecimalUtils.formatAmountDefault(price));
            // USDT shows "--" in place of turnover.
            if ("USDT".equals(asset)) {
                coinViewHolder.mTvTurnover.setText("--");
            } else {
                String turnover = DecimalUtils.divideScale(info.getVolumeUsd(), divisor, 8).toPlainString();
                coinViewHolder.mTvTurnover.setText(DecimalUtils.formatAbbreviatedUnit(context, turnover));
            }
            // The divider is hidden only on a non-USDT expanded coin's own row, directly above its
            // expanded rows.
            if (position != expandedPosition || "USDT".equals(asset)) {
                coinViewHolder.mTvDivider.setVisibility(View.VISIBLE);
            } else {
                coinViewHolder.mTvDivider.setVisibility(View.GONE);
            }

            // The change rate is a fraction: 0.0123 times 100 at 2 decimals gives "1.23", shown as
            // "+1.23%". Coin rows tint the background, whereas market rows set the text colour.
            String change = DecimalUtils.multiplyScale(info.getChangeRate(), "100", 2).toPlainString();
            int signum = DecimalUtils.signumString(change);
            if (signum < 0) {
                coinViewHolder.mTvChange.setText(change + "%");
                coinViewHolder.mTvChange.setBackgroundTintList(
                        ContextCompat.getColorStateList(context, R.color.fall_color));
            } else if (signum > 0) {
                coinViewHolder.mTvChange.setText("+" + change + "%");
                coinViewHolder.mTvChange.setBackgroundTintList(
                        ContextCompat.getColorStateList(context, R.color.rise_color));
            } else {
                coinViewHolder.mTvChange.setText("0.00%");
                coinViewHolder.mTvChange.setBackgroundTintList(
                        ContextCompat.getColorStateList(context, R.color.empty_chart_color));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemViewType: 1 is a market row, 2 a perpetual row, anything else a
        // coin row. Click listeners are attached once per holder here and read the row's data from
        // view tags at click time, so rebinding need not register them again.
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_coin_ranking_2, parent, false);
            MarketViewHolder marketViewHolder = new MarketViewHolder(view);
            marketViewHolder.mLlContent.setOnClickListener(new MarketInfoClickListener(this));
            return marketViewHolder;
        } else if (viewType == 2) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_coin_ranking_3, parent, false);
            PerpetualMarketViewHolder perpetualMarketViewHolder = new PerpetualMarketViewHolder(view);
            perpetualMarketViewHolder.mLlContent.setOnClickListener(new PerpetualClickListener(this));
            return perpetualMarketViewHolder;
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_coin_ranking, parent, false);
            CoinViewHolder coinViewHolder = new CoinViewHolder(view);
            coinViewHolder.mTvLeftArea.setOnClickListener(new CoinClickListener(this));
            coinViewHolder.mTvRightArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The timestamp is recorded on every right-area click, before any check.
                    CoinInfoCache.lastUpdateTime = System.currentTimeMillis();

                    String asset = (String) view.getTag();
                    if (StringUtils.isNullString(asset)) {
                        return;
                    }

                    // Looks up the coin index by asset name, and the first match wins. An asset no
                    // longer in the list, for example after setCoinList, ends the click here.
                    int pos = -1;
                    for (int i = 0; i < coinList.size(); i++) {
                        if (coinList.get(i).getAsset().equals(asset)) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos == -1) {
                        return;
                    }
                    // USDT never expands; it opens the coin detail screen instead.
                    if ("USDT".equals(asset)) {
                        CoinDetailActivity.start(context, asset);
                        return;
                    }

                    final int finalPosition = pos;
                    // Nothing expanded: the lists are loaded before notifying, so the inserted
                    // count equals the new list sizes. The coin row is also marked changed so its
                    // divider redraws.
                    if (expandedPosition == -1) {
                        expandedPosition = pos;
                        loadMarketInfos();
                        loadPerpetualMarkets();
                        notifyItemChanged(expandedPosition);
                        notifyItemRangeInserted(expandedPosition + 1,
                                getExpandedItemCount());
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(view, expandedPosition);
                        }
                    } else if (expandedPosition == pos) {
                        // Same coin clicked again: removal is reported while the lists still
                        // exist, and only then are they cleared.
                        notifyItemRangeRemoved(expandedPosition + 1,
                                getExpandedItemCount());
                        notifyItemChanged(expandedPosition);
                        resetSelection();
                    } else {
                        notifyItemRangeRemoved(expandedPosition + 1,
                                getExpandedItemCount());
                        notifyItemChanged(expandedPosition);
                        resetSelection();
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skip if another coin was expanded during the delay.
                                if (expandedPosition != -1) {
                                    return;
                                }
                                // finalPosition was computed against coinList before the delay.
                                expandedPosition = finalPosition;
                                loadMarketInfos();
                                loadPerpetualMarkets();
                                notifyItemChanged(expandedPosition);
                                notifyItemRangeInserted(expandedPosition + 1,
                                        getExpandedItemCount());
                                if (onSelectListener != null) {
                                    onSelectListener.onSelect(view, expandedPosition);
                                }
                            }
                        }, 300);
                    }
                }
            });
            return coinViewHolder;
        }
    }

    /**
     * Returns the live list, or null when nothing is expanded.
     */
    public List<MarketInfoItem> getMarketInfoItems() {
        return marketInfoItems;
    }

    public int getPerpetualCount() {
        return perpetualMarkets == null ? 0 : perpetualMarkets.size();
    }

    public List<PerpetualMarketInfo> getPerpetualMarkets() {
        return perpetualMarkets;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * A null list is ignored. Otherwise the expansion is cleared so expandedPosition cannot point
     * into the new list; no change notification is sent here.
     */
    public void setCoinList(List<CoinQuotationInfo> coinList) {
        if (coinList == null) {
            return;
        }
        resetSelection();
        this.coinList.clear();
        this.coinList.addAll(coinList);
    }

    public void setOnSelectListener(OnCoinSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Only stores the map; applyPerpetualStateData must run to copy it into the loaded markets.
     */
    public void setPerpetualStateDataMap(HashMap<String, PerpetualStateData> perpetualStateDataMap) {
        this.perpetualStateDataMap = perpetualStateDataMap;
    }

    /**
     * Only stores the map; applyStateData must run to copy it into the loaded markets.
     */
    public void setStateDataMap(HashMap<String, StateData> stateDataMap) {
        this.stateDataMap = stateDataMap;
    }

    /**
     * Copies each loaded market's state from stateDataMap by market name, overwriting any previous
     * state. Names absent from the map get null, which binds as zero. It does nothing when either
     * the map or the list is null, for example with no coin expanded.
     */
    public void applyStateData() {
        if (stateDataMap == null || marketInfoItems == null) {
            return;
        }
        for (int i = 0; i < marketInfoItems.size(); i++) {
            String market = marketInfoItems.get(i).getMarket();
            StateData stateData = stateDataMap.get(market);
            marketInfoItems.get(i).setStateData(stateData);
        }
    }

    /**
     * Same as applyStateData for perpetual markets, keyed by each market's name.
     */
    public void applyPerpetualStateData() {
        if (perpetualStateDataMap == null || perpetualMarkets == null) {
            return;
        }
        for (int i = 0; i < perpetualMarkets.size(); i++) {
            String market = perpetualMarkets.get(i).getName();
            PerpetualStateData last = perpetualStateDataMap.get(market);
            perpetualMarkets.get(i).setPerpetualStateData(last);
        }
    }

    /**
     * Called after a coin expands, with the clicked view and the expanded coin's position.
     */
    public interface OnCoinSelectListener {
        void onSelect(View view, int position);
    }

    /**
     * Built from item_coin_ranking; ButterKnife.bind fills the annotated fields in the
     * constructor, so every id must exist in that layout.
     */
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

        public CoinViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Built from item_coin_ranking_3 and filled by ButterKnife.bind in the constructor.
     */
    public static class PerpetualMarketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title_divider)
        TextView mTvTitleDivider;
        @BindView(R.id.tv_perpetual_title)
        TextView mTvPerpetualTitle;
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

        public PerpetualMarketViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Built from item_coin_ranking_2 and filled by ButterKnife.bind in the constructor.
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

        public MarketViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
