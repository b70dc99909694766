/*
 * Shows investment-account coins as `RecyclerView` rows. The full data lives in `allItems`. Every
 * setter changes one piece of state (items, search key, value masking, small-asset hiding or sort
 * type) and then calls `applyFilters()`. That method rebuilds `visibleItems` from `allItems`,
 * sorts it and refreshes the list, and row positions index into `visibleItems`. `updateAssets`
 * attaches each coin's `Asset` from the inner map stored under key `"20000"` before refiltering.
 */
package com.quarenia.trade.modules.assets.wallet.pageinvest;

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
import com.quarenia.trade.model.assets.invest.InvestAccountItem;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class InvestAccountAdapter extends RecyclerView.Adapter<InvestAccountAdapter.ViewHolder> {

    /**
     * Filtered and sorted view of `allItems`, rebuilt in full on every `applyFilters()` call and
     * never edited row by row.
     */
    private final List<InvestAccountItem> visibleItems = new ArrayList<>();
    // 总数据
    private final List<InvestAccountItem> allItems = new ArrayList<>();

    private final Context context;

    /**
     * No search applies when `StringUtils.isNullString` accepts the value; otherwise it is
     * upper-cased and matched as a substring of each coin name.
     */
    private String searchKey;

    /**
     * Minimum total per coin, used only when small assets are hidden. A coin missing from this map
     * has a null minimum.
     */
    private HashMap<String, String> coinMinAmounts;
    private HashMap<String, HashMap<String, Asset>> assetMap;

    /**
     * Only masks amounts when a row is bound; it has no effect on which items are visible.
     */
    private boolean hideValues;
    private boolean hideSmallAssets;
    /**
     * A value of 0 (the default) sorts by `usdComparator` and 1 by `scaleComparator`. Any other
     * value leaves the filtered items in `allItems` order.
     */
    private int sortType;

    /**
     * Null items go last. Otherwise `compareStrings` is called with the arguments swapped, which
     * reverses its order so larger USD values come first.
     */
    private final Comparator<InvestAccountItem> usdComparator = (o1, o2) -> {
        //把为空的对象放后面
        if (o1 == null && o2 == null) {
            return 0;
        }

        if (o1 == null) {
            return 1;
        }

        if (o2 == null) {
            return -1;
        }

        final String key1 = o1.getAssetsExchangeToUSD();
        final String key2 = o2.getAssetsExchangeToUSD();
        return DecimalUtils.compareStrings(key2, key1);
    };

    // 比较数据的大小
    private final Comparator<InvestAccountItem> scaleComparator = (coin1, coin2) -> {
        if (coin1 == null && coin2 == null) {
            return 0;
        }

        if (coin1 == null) {
            return 1;
        }

        if (coin2 == null) {
            return -1;
        }

        String balanceUSD1 = coin1.getAssetsExchangeToUSD();
        String balanceUSD2 = coin2.getAssetsExchangeToUSD();
        int result = DecimalUtils.signumString(balanceUSD1);
        // Example: if `coin1` has sign 1 and `coin2` has sign 0, `Integer.compare(0, 1)` is -1, so
        // `coin1` is placed first.
        return Integer.compare(DecimalUtils.signumString(balanceUSD2), result);
    };

    public InvestAccountAdapter(Context context) {
        this.context = context;
        // Loaded once here; `applyFilters()` loads it again only if it is still null.
        this.coinMinAmounts = AssetUtils.getSmallAssetConfig();
    }

    /**
     * Rebuilds visibleItems from allItems. With hideSmallAssets on, a coin with a zero total is
     * dropped. Any other coin stays only if its total is at least its minimum; one with no
     * configured minimum stays.
     */
    private void applyFilters() {
        // Guards against a null config from construction, since the map is read below with `get`.
        if (coinMinAmounts == null) {
            coinMinAmounts = AssetUtils.getSmallAssetConfig();
        }
        if (StringUtils.isNullString(searchKey)) {
            if (hideSmallAssets) {
                visibleItems.clear();
                for (int i = 0; i < allItems.size(); i++) {
                    String coin = allItems.get(i).getCoin();
                    String availableBalance = allItems.get(i).getTotalAssets();
                    String minAmount = coinMinAmounts.get(coin);
                    // A zero total is skipped before the threshold comparison, so a coin whose
                    // configured minimum is zero is still hidden.
                    if (DecimalUtils.signumString(availableBalance) == 0) {
                        // nothing held
                        continue;
                    }
                    if (DecimalUtils.compareStrings(availableBalance, minAmount) >= 0) {
                        visibleItems.add(allItems.get(i));
                    }
                }
            } else {
                visibleItems.clear();
                visibleItems.addAll(allItems);
            }
        } else {
            visibleItems.clear();
            for (int i = 0; i < allItems.size(); i++) {
                String coin = allItems.get(i).getCoin();
                // Only the key is upper-cased, so a coin matches only if its stored name contains
                // the upper-cased key. For example, key "bt" becomes "BT" and matches "BTC".
                if (coin.contains(searchKey.toUpperCase())) {
                    if (hideSmallAssets) {
                        String availableBalance = allItems.get(i).getTotalAssets();
                        String minAmount = coinMinAmounts.get(coin);
                        if (DecimalUtils.signumString(availableBalance) == 0) {
                            // nothing held
                            continue;
                        }
                        if (DecimalUtils.compareStrings(availableBalance, minAmount) >= 0) {
                            visibleItems.add(allItems.get(i));
                        }
                    } else {
                        visibleItems.add(allItems.get(i));
                    }
                }
            }
        }
        // Sorting runs after filtering, so the chosen order applies to the visible subset only.
        if (sortType == 0) {
            Collections.sort(visibleItems, usdComparator);
        } else if (sortType == 1) {
            Collections.sort(visibleItems, scaleComparator);
        }
        // A full refresh, because the visible list may have changed in any position.
        notifyDataSetChanged();
    }

    /**
     * When `assets` is null, items keep the `Asset` they already had and only the refilter runs.
     * An item whose coin is missing from the inner map gets a null `Asset`.
     */
    public void updateAssets(HashMap<String, HashMap<String, Asset>> assets) {
        assetMap = assets;
        if (assetMap != null && allItems != null) {
            for (int i = 0; i < allItems.size(); i++) {
                HashMap<String, Asset> marketAsset = assetMap.get("20000");

                if (marketAsset != null) {
                    Asset asset = marketAsset.get(allItems.get(i).getCoin());
                    allItems.get(i).setAsset(asset);
                } else {
                    allItems.get(i).setAsset(null);
                }
            }
        }
        applyFilters();
    }

    /**
     * Returns the live backing list rather than a copy. Changes made through it are not shown
     * until the next setter triggers `applyFilters()`.
     */
    public List<InvestAccountItem> getAllItems() {
        return allItems;
    }

    @Override
    public void onBindViewHolder(InvestAccountAdapter.ViewHolder holder, int position) {
        // A null entry returns early, so a recycled row keeps whatever it displayed before.
        InvestAccountItem item = visibleItems.get(position);
        if (item == null) {
            return;
        }

        holder.mTvCoinType.setText(item.getCoin());
        // The tag carries the coin to the click listener. That listener is created once per holder
        // and must read the current row's coin at click time.
        holder.mTvAssetsTransfer.setTag(item.getCoin());
        GlideApp.with(context)
                .load(ProjectLogoUtils.getProjectLogo(item.getCoin()))
                .placeholder(R.drawable.ic_default_coin_logo)
                .error(R.drawable.ic_default_coin_logo)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mIvCoin);

        holder.mTvTotalAssetsValue.setText(DecimalUtils.trimToEightDecimals(item.getTotalAssets()));

        // Missing income shows "--"; present values are trimmed to at most eight decimals, like
        // the total.
        holder.mTvYesterdayIncome.setText(StringUtils.isNullString(item.getYesterdayIncome()) ? "--" : DecimalUtils.trimToEightDecimals(item.getYesterdayIncome()));

        holder.mTvAccumulated.setText(StringUtils.isNullString(item.getTotalIncome()) ? "--" : DecimalUtils.trimToEightDecimals(item.getTotalIncome()));

        String oneDayApy = item.getOneDayAPY();
        String sevenDayApy = item.getSevenDayAPY();
        // A missing or zero rate shows the no-APY text. Otherwise the rate is multiplied by 100
        // before formatting, so "0.0523" becomes 5.23 for display.
        String oneDayApyValue = StringUtils.isNullString(oneDayApy) || DecimalUtils.signumString(oneDayApy) == 0 ? context.getString(R.string.spot_invest_no_apy) : context.getString(R.string.spot_market_market_value, DecimalUtils.trimToEightDecimals(DecimalUtils.multiply(oneDayApy, "100").toPlainString()));
        String sevenDayApyValue = StringUtils.isNullString(sevenDayApy) || DecimalUtils.signumString(sevenDayApy) == 0 ? context.getString(R.string.spot_invest_no_apy) : context.getString(R.string.spot_market_market_value, DecimalUtils.trimToEightDecimals(DecimalUtils.multiply(sevenDayApy, "100").toPlainString()));
        holder.mTvAPY.setText(context.getString(R.string.spot_invest_apy, oneDayApyValue, sevenDayApyValue));

        // This runs after the real values are set and overwrites them. Coin name, logo and APY
        // stay visible.
        if (hideValues) {
            holder.mTvTotalAssetsValue.setText("******");
            holder.mTvYesterdayIncome.setText("******");
            holder.mTvAccumulated.setText("******");
        }
    }

    @Override
    public int getItemCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public InvestAccountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false because the `RecyclerView` attaches row views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_invest_account, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Because the coin is read from the tag at click time, this single listener stays correct
        // as the holder is rebound to different coins.
        holder.mTvAssetsTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String coinType = (String) v.getTag();
                AssetsTransferActivity.startWithMarket(context, coinType, 2);
            }
        });
        return holder;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        applyFilters();
    }

    /**
     * Copies the contents of the given list. Later changes to the caller's list do not reach the
     * adapter.
     */
    public void setItems(List<InvestAccountItem> investAccountItems) {
        visibleItems.clear();
        allItems.clear();
        allItems.addAll(investAccountItems);
        applyFilters();
    }

    /**
     * Goes through `applyFilters()` even though filtering is unaffected, which also triggers the
     * refresh that redraws masked values.
     */
    public void setHideValues(boolean hide) {
        this.hideValues = hide;
        applyFilters();
    }

    public void setHideSmallAssets(boolean isHideSmallAssets) {
        this.hideSmallAssets = isHideSmallAssets;
        applyFilters();
    }

    public void setSortType(int type) {
        this.sortType = type;
        applyFilters();
    }

    /**
     * `ButterKnife.bind` fills the annotated fields from `itemView` through the matching
     * `_ViewBinding` class. A missing id throws while the holder is being created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_coin)
        public ImageView mIvCoin;

        @BindView(R.id.tv_coin_type)
        public TextView mTvCoinType;

        @BindView(R.id.tv_assets_transfer)
        public TextView mTvAssetsTransfer;

        @BindView(R.id.tv_total_assets_value)
        public TextView mTvTotalAssetsValue;

        @BindView(R.id.tv_yesterday_income)
        public TextView mTvYesterdayIncome;

        @BindView(R.id.tv_Accumulated)
        public TextView mTvAccumulated;

        @BindView(R.id.tv_APY)
        public TextView mTvAPY;

        @BindView(R.id.tv_divider)
        public TextView mTvDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
