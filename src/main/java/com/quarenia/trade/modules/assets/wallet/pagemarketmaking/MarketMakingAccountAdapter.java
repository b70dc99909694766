/*
 * Backs a list of market-making positions. setItems copies the input into allItems, and every
 * setter then runs applyFilters, which converts each item's liquidity and fee into the chosen
 * currency, copies matching items into displayedItems, sorts them and redraws. onBindViewHolder
 * formats one item per row and stores the market, position or mining activity as view tags, which
 * the click listeners made in onCreateViewHolder read back through the adapter's context,
 * displayedItems and openBuyPage. showMiningActivityDialog opens a rules dialog for a given
 * activity.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.model.activity.ActivityBean;
import com.quarenia.trade.model.marketmaking.MarketMakingAccountItem;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.PromotionActivityUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.BaseDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ConfirmDialog;
import unnamed.UrlConstants;

public class MarketMakingAccountAdapter extends RecyclerView.Adapter<MarketMakingAccountAdapter.ViewHolder> {

    /**
     * Currency code used for conversion in recalculateValues and appended to amounts when binding;
     * set it before setItems, because setCurrency alone triggers no recalculation.
     */
    private String currency;
    /**
     * Filtered and sorted subset of allItems that the list shows; package-visible so
     * LiquidityClickListener can look up a row by its position.
     */
    final List<MarketMakingAccountItem> displayedItems = new ArrayList<>();
    /**
     * Copy of the last list given to setItems; every filter pass starts again from here, so
     * filters can both narrow and widen.
     */
    private final List<MarketMakingAccountItem> allItems = new ArrayList<>();
    private String searchKeyword;
    private boolean liquidityOnly;
    private boolean hideAmounts;
    /**
     * -1, like any value outside 0 to 5, falls to the default branch of applyFilters; 0 keeps
     * allItems order.
     */
    private int sortType = -1;
    final Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_converted_coin)
        public ImageView mIvCoin;
        @BindView(R.id.tv_market)
        public TextView mTvMarket;
        @BindView(R.id.tv_jump_to_market_liquidity_page)
        public TextView mTvJumpToMarketMaking;
        @BindView(R.id.tv_yesterday_income_title)
        TextView mTvYesterdayIncomeTitle;
        @BindView(R.id.tv_proportion_title)
        TextView mTvProportionTitle;
        @BindView(R.id.tv_profit_title)
        TextView mTvAPYTitle;
        @BindView(R.id.tv_my_liquidity)
        public TextView mTvMyLiquidity;
        @BindView(R.id.tv_proportion)
        public TextView mTvProportion;
        @BindView(R.id.tv_profit)
        public TextView mTvAPY;
        @BindView(R.id.tv_yesterday_income)
        public TextView mTvYesterdayIncome;
        @BindView(R.id.tv_divider)
        public TextView mTvDivider;
        @BindView(R.id.iv_amm_mining)
        public ImageView mIvMining;
        @BindView(R.id.iv_amm_mining_profit_question)
        public ImageView mIvMiningProfitQuestion;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MarketMakingAccountAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the code; converted values and labels change on the next setItems or other
     * setter, since those run applyFilters.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Copies references, not items: recalculateValues later overwrites converted fields on the
     * caller's own item objects. A null list makes addAll throw NullPointerException.
     */
    public void setItems(List<MarketMakingAccountItem> items) {
        displayedItems.clear();
        allItems.clear();
        allItems.addAll(items);

        applyFilters();
    }

    /**
     * This and the next three setters store one setting and rerun the whole applyFilters pipeline:
     * recalculate, filter, sort, redraw.
     */
    public void setHideAmounts(boolean hideAmounts) {
        this.hideAmounts = hideAmounts;
        applyFilters();
    }

    public void setLiquidityOnly(boolean liquidityOnly) {
        this.liquidityOnly = liquidityOnly;
        applyFilters();
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        applyFilters();
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        applyFilters();
    }

    /**
     * Returns the internal list itself, so changes made through it show only after the next
     * applyFilters run.
     */
    public List<MarketMakingAccountItem> getAllItems() {
        return allItems;
    }

    @Override
    public MarketMakingAccountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder, not per bind; they read row data from view tags
        // that onBindViewHolder refreshes, so recycled holders keep working.
        View v = LayoutInflater.from(context).inflate(R.layout.item_market_making_account, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.mTvMarket.setOnClickListener(new MarketClickListener(this));
        viewHolder.mTvJumpToMarketMaking.setOnClickListener(new JumpClickListener(this));
        viewHolder.mTvMyLiquidity.setOnClickListener(new LiquidityClickListener(this));
        // The three title taps show fixed explanation dialogs that do not depend on the row.
        viewHolder.mTvYesterdayIncomeTitle.setOnClickListener(v1 ->
                DialogUtils.showTipDialog(context, context.getString(R.string.amm_income_yesterday),
                        context.getString(R.string.amm_income_description))
        );
        viewHolder.mTvProportionTitle.setOnClickListener(v12 ->
                DialogUtils.showTipDialog(context, context.getString(R.string.amm_proportion),
                        context.getString(R.string.amm_proportion_description))
        );
        viewHolder.mTvAPYTitle.setOnClickListener(v13 ->
                DialogUtils.showTipDialog(context, context.getString(R.string.amm_profit_rate),
                        context.getString(R.string.amm_profit_description))
        );
        viewHolder.mTvAPY.setOnClickListener(new ProfitRecordClickListener(this));
        viewHolder.mIvMining.setOnClickListener(new ActivityClickListener(this));
        viewHolder.mIvMiningProfitQuestion.setOnClickListener(new DetailClickListener(this));
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MarketMakingAccountAdapter.ViewHolder holder, int position) {
        // Indexes the same list whose size getItemCount reports; a null entry leaves the row's
        // views as they were.
        MarketMakingAccountItem marketMakingAccountItem = displayedItems.get(position);
        if (marketMakingAccountItem != null) {
            holder.mTvMarket.setText(marketMakingAccountItem.getBaseAsset() + "/"
                    + marketMakingAccountItem.getQuoteAsset());

            // Market tags feed MarketClickListener, JumpClickListener and
            // ProfitRecordClickListener, which cast the tag back to String.
            holder.mTvMarket.setTag(marketMakingAccountItem.getMarket());
            holder.mTvJumpToMarketMaking.setTag(marketMakingAccountItem.getMarket());
            holder.mTvAPY.setTag(marketMakingAccountItem.getMarket());
            // The liquidity view gets the position instead, as an Integer, so
            // LiquidityClickListener can fetch the item from displayedItems again.
            holder.mTvMyLiquidity.setTag(position);

            // Glide shows the default coin icon while loading and when the logo fails, crops it to
            // a circle, and caches both source and transformed images on disk.
            String coinLogoUrl = ProjectLogoUtils.getProjectLogo(marketMakingAccountItem.getBaseAsset());
            GlideApp.with(context)
                    .load(coinLogoUrl)
                    .placeholder(R.drawable.default_coin_icon)
                    .error(R.drawable.default_coin_icon)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mIvCoin);

            // Reads the value recalculateValues stored for the current currency, so the number and
            // the appended code match.
            holder.mTvMyLiquidity.setText(DecimalUtils.formatGroupedDefault(
                    marketMakingAccountItem.getMyLiquidityExchangeToCurrency()) + " " + currency);

            // Share is a fraction turned into a percentage: a share of 0.0123 times 100 gives 1.23
            // before formatting.
            String proportion = DecimalUtils.multiply(marketMakingAccountItem.getShare(), "100").toPlainString();
            // A zero or negative result shows as 0%; the rest goes through formatWithMinPrecision.
            holder.mTvProportion.setText((DecimalUtils.signumString(proportion) > 0 ?
                    DecimalUtils.formatWithMinPrecision(proportion) : "0") + "%");

            // May be null when the market has no mining activity; both mining icons get it as a
            // tag, null included, for their click listeners.
            ActivityBean.AMMMiningActivityBean activityBean = PromotionActivityUtils.getAmmMiningActivityByMarket(marketMakingAccountItem.getMarket());

            holder.mIvMining.setTag(activityBean);
            holder.mIvMiningProfitQuestion.setTag(activityBean);
            // Defaults to 0 so the rate sums below add nothing for markets without an activity.
            String miningProfitRate = "0";
            if (activityBean != null) {
                holder.mIvMining.setVisibility(View.VISIBLE);
                holder.mIvMiningProfitQuestion.setVisibility(View.VISIBLE);
                miningProfitRate = activityBean.getMining_profit_rate();
            } else {
                holder.mIvMining.setVisibility(View.GONE);
                holder.mIvMiningProfitQuestion.setVisibility(View.GONE);
            }
            holder.mIvMining.setVisibility(activityBean != null ? View.VISIBLE : View.GONE);
            // Each rate adds the mining rate to the item's rate, multiplies by 100 and formats
            // with scale 2: rate 0.05 plus mining rate 0.1 gives 0.15, shown as about 15%.
            String aprLast = DecimalUtils.formatScaledOrZero(DecimalUtils.multiply(DecimalUtils.add(marketMakingAccountItem.getProfitRateLast(), miningProfitRate).toPlainString(), "100").toPlainString(), 2) + "%";
            String apr = DecimalUtils.formatScaledOrZero(DecimalUtils.multiply(DecimalUtils.add(marketMakingAccountItem.getProfitRate(), miningProfitRate).toPlainString(), "100").toPlainString(), 2) + "%";
            holder.mTvAPY.setText(aprLast + "/" + apr);


            // Set by recalculateValues from the USD fee; zero selects the no-income text, anything
            // else fills amount and currency into a format string.
            String yesterdayIncome = marketMakingAccountItem.getUserFeeUsdToCurrency();
            if (DecimalUtils.signumString(yesterdayIncome) == 0) {
                holder.mTvYesterdayIncome.setText(context.getString(R.string.amm_no_income_yesterday));
            } else {
                holder.mTvYesterdayIncome.setText(context.getString(R.string.amm_income_yesterday2,
                        DecimalUtils.formatGroupedDefault(yesterdayIncome), currency));
            }

            // Masking runs after the real texts are set and overwrites liquidity, share and
            // income; the rate text stays visible.
            if (hideAmounts) {
                holder.mTvMyLiquidity.setText("******");
                holder.mTvProportion.setText("******");
                holder.mTvYesterdayIncome.setText("******");
            }
        }
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    /**
     * Opens the trade screen on the buy side with the market info looked up from the tag string.
     */
    final void openBuyPage(String market) {
        MainActivity.startTradeActivity(context, MarketInfoUtils.getMarketInfo(market), "buy", 0);
    }

    /**
     * Scans allItems, not the filtered list, so the default sort choice ignores search and
     * filters; true at the first item with a nonzero base or quote amount, false for an empty
     * list.
     */
    public boolean hasLiquidity() {
        boolean hasLiquidity = false;
        for (int i = 0; i < allItems.size(); i++) {
            MarketMakingAccountItem item = allItems.get(i);
            if (DecimalUtils.signumString(item.getBaseAmount()) != 0
                    || DecimalUtils.signumString(item.getQuoteAmount()) != 0) {
                hasLiquidity = true;
                break;
            }
        }
        return hasLiquidity;
    }

    /**
     * 按搜索词和流动性过滤后，按 sortType 排序；
     * 默认在有流动性时按我的流动性排序，否则按利润率排序
     */
    private void applyFilters() {
        // Must run before filtering and sorting, because sortByMyLiquidity, sortByTotalLiquidity
        // and binding read the converted fields it writes.
        recalculateValues();

        // With no keyword, liquidityOnly alone decides: keep items whose liquidity is nonzero, or
        // keep all.
        if (StringUtils.isNullString(searchKeyword)) {
            if (liquidityOnly) {
                displayedItems.clear();
                for (int i = 0; i < allItems.size(); i++) {
                    if (DecimalUtils.signumString(allItems.get(i).getLiquidity()) != 0) {
                        displayedItems.add(allItems.get(i));
                    }
                }
            } else {
                displayedItems.clear();
                displayedItems.addAll(allItems);
            }
        } else {
            displayedItems.clear();
            for (int i = 0; i < allItems.size(); i++) {
                // Only the keyword is upper-cased, so this is a case-sensitive substring test on
                // the market as given; keyword ab matches a market containing AB.
                if (allItems.get(i).getMarket().contains(searchKeyword.toUpperCase())) {
                    // The liquidity filter then applies on top of the keyword match, with the same
                    // test as the no-keyword branch.
                    if (!liquidityOnly || DecimalUtils.signumString(allItems.get(i).getLiquidity()) != 0) {
                        displayedItems.add(allItems.get(i));
                    }
                }
            }
        }

        // Sort types 1 to 5 map to the comparators below; Collections.sort is stable, so ties keep
        // allItems order.
        switch (sortType) {
            case 0:
                break;
            case 1:
                Collections.sort(displayedItems, sortByMyLiquidity);
                break;
            case 2:
                Collections.sort(displayedItems, sortByTotalLiquidity);
                break;
            case 3:
                Collections.sort(displayedItems, sortByShare);
                break;
            case 4:
                Collections.sort(displayedItems, sortByProfitRateLast);
                break;
            case 5:
                Collections.sort(displayedItems, sortByProfitRate);
                break;
            // Without an explicit type, hasLiquidity picks my-liquidity order if any item holds
            // amounts, otherwise profit-rate order.
            default:
                if (hasLiquidity()) {
                    Collections.sort(displayedItems, sortByMyLiquidity);
                } else {
                    Collections.sort(displayedItems, sortByProfitRate);
                }
                break;
        }
        notifyDataSetChanged();
    }

    // 总流动性
    private final Comparator<MarketMakingAccountItem> sortByTotalLiquidity = (o1, o2) -> {
        // Null items rank after non-null ones; only non-null pairs compare values.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        } else {
            String a = o1.getTotalLiquidityExchangeToCurrency();
            String b = o2.getTotalLiquidityExchangeToCurrency();
            // Arguments go in as (b, a), which flips compareStrings' order for (a, b); every
            // comparator here uses the same flip.
            return DecimalUtils.compareStrings(b, a);
        }
    };

    // 我的流动性
    private final Comparator<MarketMakingAccountItem> sortByMyLiquidity = (o1, o2) -> {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        } else {
            // Reads the converted value, so this order depends on the current currency.
            String a = o1.getMyLiquidityExchangeToCurrency();
            String b = o2.getMyLiquidityExchangeToCurrency();
            return DecimalUtils.compareStrings(b, a);
        }
    };
    // 比重
    private final Comparator<MarketMakingAccountItem> sortByShare = (o1, o2) -> {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        } else {
            String a = o1.getShare();
            String b = o2.getShare();
            return DecimalUtils.compareStrings(b, a);
        }
    };

    // 实时利润
    private final Comparator<MarketMakingAccountItem> sortByProfitRateLast = (o1, o2) -> {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        } else {
            // Adds the item's own mining rate, whereas binding adds the rate from the activity
            // lookup.
            String a = DecimalUtils.add(o1.getProfitRateLast(), o1.getMiningProfitRate()).toPlainString();
            String b = DecimalUtils.add(o2.getProfitRateLast(), o2.getMiningProfitRate()).toPlainString();
            return DecimalUtils.compareStrings(b, a);
        }
    };
    // 利润率
    private final Comparator<MarketMakingAccountItem> sortByProfitRate = (o1, o2) -> {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        } else {
            // Same sum with the overall profit rate; also the fallback order when no item holds
            // liquidity.
            String a = DecimalUtils.add(o1.getProfitRate(), o1.getMiningProfitRate()).toPlainString();
            String b = DecimalUtils.add(o2.getProfitRate(), o2.getMiningProfitRate()).toPlainString();
            return DecimalUtils.compareStrings(b, a);
        }
    };

    /**
     * For each item in allItems, converts the user's and the pool's amounts into currency through
     * cross rates, and the USD fee through a fiat rate, storing the results on the item.
     */
    private void recalculateValues() {
        for (int i = 0; i < allItems.size(); i++) {
            MarketMakingAccountItem item = allItems.get(i);
            String myBaseAmount = item.getBaseAmount();
            String baseAsset = item.getBaseAsset();
            String myQuoteAmount = item.getQuoteAmount();
            String quoteAsset = item.getQuoteAsset();

            // Each asset's rate is fetched once and reused for both the user's and the pool's
            // amounts.
            String baseCurrencyPrice = ExchangeRateUtils.getCrossRate(baseAsset, currency);
            String myBaseLiquidityExchangeToCurrency = DecimalUtils.multiplyScale(myBaseAmount, baseCurrencyPrice, 8).toPlainString();
            String quoteCurrencyPrice = ExchangeRateUtils.getCrossRate(quoteAsset, currency);
            String myQuoteLiquidityExchangeToCurrency = DecimalUtils.multiplyScale(myQuoteAmount, quoteCurrencyPrice, 8).toPlainString();
            // Example: base 2 at rate 10 gives 20 and quote 5 at rate 1 gives 5, summed to 25;
            // products keep scale 8 and the sum is cut to 2 decimals.
            String myLiquidityExchangeToCurrency = DecimalUtils.trimToDecimals(
                    DecimalUtils.add(myBaseLiquidityExchangeToCurrency, myQuoteLiquidityExchangeToCurrency).toPlainString(), 2);

            String totalBaseAmount = item.getTotalBaseAmount();
            String totalQuoteAmount = item.getTotalQuoteAmount();
            String totalBaseLiquidityExchangeToCurrency = DecimalUtils.multiplyScale(totalBaseAmount, baseCurrencyPrice, 8).toPlainString();
            String totalQuoteLiquidityExchangeToCurrency = DecimalUtils.multiplyScale(totalQuoteAmount, quoteCurrencyPrice, 8).toPlainString();
            String totalLiquidityExchangeToCurrency = DecimalUtils.trimToDecimals(
                    DecimalUtils.add(totalBaseLiquidityExchangeToCurrency, totalQuoteLiquidityExchangeToCurrency).toPlainString(), 2);

            // Fee example: 3 USD at a rate of 7 gives 21, kept at scale 2.
            String userFeeUsdToCurrencyRate = ExchangeRateUtils.getFiatRateInverse(currency);
            String userFeeUsdToCurrency = DecimalUtils.multiplyScale(item.getUserFeeUsd(), userFeeUsdToCurrencyRate, 2).toPlainString();

            // Written back onto the shared item objects, where the comparators and
            // onBindViewHolder read them.
            item.setMyLiquidityExchangeToCurrency(myLiquidityExchangeToCurrency);
            item.setTotalLiquidityExchangeToCurrency(totalLiquidityExchangeToCurrency);
            item.setUserFeeUsdToCurrency(userFeeUsdToCurrency);
        }
    }


    /**
     * Does nothing for null; otherwise shows a dialog with only a positive button, whose tap opens
     * the page for this activity's id, while cancel does nothing.
     */
    public void showMiningActivityDialog(ActivityBean.AMMMiningActivityBean activityBean) {
        if (activityBean == null) return;
        final ConfirmDialog miningActivityDialog = new ConfirmDialog(context);
        miningActivityDialog.setShowPositiveButton(true);
        miningActivityDialog.setShowNegativeButton(false);
        miningActivityDialog.setTitle(context.getString(R.string.amm_mining_activities));
        miningActivityDialog.setMessage(context.getString(R.string.mining_activity_rules));
        miningActivityDialog.setPositiveText(context.getString(R.string.go_on));
        miningActivityDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                CommonHybridActivity.startHybridPage(context, UrlConstants.MINING_ACTIVITY_URL + activityBean.getMining_activity_id());
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }
        });
        miningActivityDialog.show();
    }
}
