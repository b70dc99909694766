/*
 * Keeps a master list of perpetual account rows and shows a filtered, sorted copy of it in a
 * RecyclerView. setData builds one row per asset config and attaches the markets that belong to
 * it. setAssetMap, setPositions, setStateDataMap and setPricingBasis then fill in the rows and
 * recompute them. Every setter ends in applyFilters, which rebuilds the shown list from the search
 * keyword and the small-asset threshold, sorts it and refreshes the view. The Transfer button in
 * each row carries its coin in the view tag, and TransferClickListener reads that tag.
 */
package com.quarenia.trade.modules.assets.wallet.pageperpetual;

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
import com.quarenia.trade.model.assets.perpetual.PerpetualAccountItem;
import com.quarenia.trade.model.perpetual.PerpetualAsset;
import com.quarenia.trade.model.perpetual.PerpetualAssetsConfig;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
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

public class PerpetualAccountAdapter extends RecyclerView.Adapter<PerpetualAccountAdapter.ViewHolder> {

    private final Context context;
    /**
     * The rows that are shown, in display order. Only applyFilters fills this list, and
     * getItemCount and onBindViewHolder read from it.
     */
    private final List<PerpetualAccountItem> displayItems = new ArrayList<>();
    /**
     * One row per asset config, in config order. setData replaces its rows, and the other setters
     * change them in place.
     */
    private final List<PerpetualAccountItem> accountItems = new ArrayList<>();
    private List<PerpetualAssetsConfig.AssetsBean> assetsConfigs;
    private boolean hideValues;
    private boolean hideSmallAssets;
    private HashMap<String, PerpetualAsset> assetMap;
    private List<PerpetualPosition> positions;
    private HashMap<String, PerpetualStateData> stateDataMap;
    /**
     * 0 sorts by USD equity, highest first, and 1 sorts by the sign of that equity. Any other
     * value leaves the rows in filter order, which is master-list order.
     */
    private int sortType;
    private String searchKeyword;
    /**
     * Maps a currency to its minimum equity for the hide-small-assets filter. The currency may
     * have no entry.
     */
    private HashMap<String, String> priceMap;
    private final Comparator<PerpetualAccountItem> equityComparator;
    private final Comparator<PerpetualAccountItem> equityDigitsComparator;
    /**
     * Package-private because TransferClickListener calls it directly.
     */
    AssetClickListener listener;

    public PerpetualAccountAdapter(Context context, AssetClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Loaded once here. applyFilters loads it again only if it is still null.
        priceMap = AssetUtils.getSmallAssetConfig();

        // Null rows sort last. The two values are passed as n2 before n1, which flips the order of
        // DecimalUtils.compareStrings so the larger USD equity comes first.
        equityComparator = (o1, o2) -> {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            }
            String n1 = o1.getEquityExchangeToUSD();
            String n2 = o2.getEquityExchangeToUSD();
            return DecimalUtils.compareStrings(n2, n1);
        };

        // orders by the sign of the USD equity, positive first
        equityDigitsComparator = (o1, o2) -> {
            // Null rows sort last here as well.
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            }
            String n1 = o1.getEquityExchangeToUSD();
            String n2 = o2.getEquityExchangeToUSD();

            int signum1 = DecimalUtils.signumString(n1);
            int signum2 = DecimalUtils.signumString(n2);
            // Higher sign first, so positive, then zero, then negative. Collections.sort is
            // stable, so rows with the same sign keep their filtered order. For example, equities
            // "-3", "7", "0" come out as "7", "0", "-3".
            return Integer.compare(signum2, signum1);
        };
    }

    /**
     * Linear search that returns the first position whose market equals the argument. It returns
     * null when no positions are set or none match. The market must not be null.
     */
    private PerpetualPosition findPosition(String market) {
        if (positions == null) {
            return null;
        }

        for (int i = 0; i < positions.size(); i++) {
            PerpetualPosition position = positions.get(i);
            if (market.equals(position.getMarket())) {
                return position;
            }
        }
        return null;
    }

    /**
     * Rebuilds displayItems from accountItems on every call. The keyword filter runs first and the
     * small-asset filter second; sorting comes after both, and then the whole list is redrawn.
     */
    private void applyFilters() {
        if (priceMap == null) {
            priceMap = AssetUtils.getSmallAssetConfig();
        }
        // With no keyword, the only filter left is hide-small-assets. When that is off, every row
        // is copied.
        if (StringUtils.isNullString(searchKeyword)) {
            if (hideSmallAssets) {
                displayItems.clear();
                for (int i = 0; i < accountItems.size(); i++) {
                    String currency = accountItems.get(i).getStock();
                    String equity = accountItems.get(i).getEquity();
                    String minDepositValue = priceMap.get(currency);
                    // With a nonzero threshold a row is kept when equity is at or above it.
                    // Example: a threshold of "0.001" keeps equity "0.001" and drops "0.0009". A
                    // currency with no threshold or a zero one is kept when its equity is above
                    // zero.
                    if (DecimalUtils.signumString(minDepositValue) != 0
                        ? DecimalUtils.compareStrings(equity, minDepositValue) >= 0
                        : DecimalUtils.signumString(equity) > 0) {
                        displayItems.add(accountItems.get(i));
                    }
                }
            } else {
                displayItems.clear();
                displayItems.addAll(accountItems);
            }
        } else {
            displayItems.clear();
            for (int i = 0; i < accountItems.size(); i++) {
                String currency = accountItems.get(i).getStock();
                // The keyword is upper-cased and matched as a substring of the coin name, which is
                // used as stored. For example, "bt" matches "BTC". The else below belongs to the
                // inner if, so a row whose name does not match is skipped in both modes.
                if (currency.contains(searchKeyword.toUpperCase()))
                    if (hideSmallAssets) {
                        String asset = accountItems.get(i).getEquity();
                        String dustLimit = priceMap.get(currency);
                        // Uses the same threshold rule as the branch without a keyword.
                        if (DecimalUtils.signumString(dustLimit) != 0
                            ? DecimalUtils.compareStrings(asset, dustLimit) >= 0
                            : DecimalUtils.signumString(asset) > 0) {
                            displayItems.add(accountItems.get(i));
                        }
                    } else {
                        displayItems.add(accountItems.get(i));
                    }
            }
        }

        // Sorting runs after filtering, so only the shown rows are reordered and accountItems
        // keeps config order.
        if (sortType == 0) {
            Collections.sort(displayItems, equityComparator);
        } else if (sortType == 1) {
            Collections.sort(displayItems, equityDigitsComparator);
        }

        // A full refresh, because the shown list may change in both length and order.
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy. Changes made to it show up the next time
     * applyFilters runs.
     */
    public List<PerpetualAccountItem> getAccountItems() {
        return accountItems;
    }

    public void openTransfer(String marketType) {
        AssetsTransferActivity.startWithMarket(context, marketType, 1);
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the filtered list, not accountItems.
        PerpetualAccountItem item = displayItems.get(position);

        if (item == null) {
            // A null row returns before any view is touched.
            return;
        }
        holder.mTvMarketType.setText(item.getStock());
        // coin logo
        GlideApp.with(context)
            .load(ProjectLogoUtils.getProjectLogo(item.getStock()))
            .placeholder(R.drawable.ic_default_coin_new)
            .error(R.drawable.ic_default_coin_new)
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.mIvCoin);
        // The coin name is stored on the button so the one shared click listener can tell which
        // row was tapped.
        holder.mTvTransfer.setTag(item.getStock());
        // Every amount goes through DecimalUtils.trimToEightDecimals before it is shown.
        holder.mTvEquity.setText(DecimalUtils.trimToEightDecimals(item.getEquity()));
        holder.mTvBalance.setText(DecimalUtils.trimToEightDecimals(item.getBalance()));
        holder.mTvUnrealizedPNL.setText(DecimalUtils.trimToEightDecimals(item.getUnrealizedPNL()));
        holder.mTvFrozen.setText(DecimalUtils.trimToEightDecimals(item.getFrozen()));
        holder.mTvAvailable.setText(DecimalUtils.trimToEightDecimals(item.getAvailable()));
        holder.mTvTransferable.setText(DecimalUtils.trimToEightDecimals(item.getTransferableAmount()));
        // The real texts are set first and then overwritten, so masking covers every amount field.
        // The coin name and logo stay visible.
        if (hideValues) {
            holder.mTvEquity.setText("******");
            holder.mTvBalance.setText("******");
            holder.mTvUnrealizedPNL.setText("******");
            holder.mTvFrozen.setText("******");
            holder.mTvAvailable.setText("******");
            holder.mTvTransferable.setText("******");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context)
            .inflate(R.layout.item_perpetual_account, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is set once per holder, not on every bind. It stays correct after rebinding
        // because it reads the coin from the tag at click time.
        holder.mTvTransfer.setOnClickListener(new TransferClickListener(this));
        return holder;
    }

    /**
     * Throws away all previous rows, so balances, positions and state data must be supplied again
     * after this call. A market is attached to a row when it is type 1 and its money equals the
     * coin name, or type 2 and its stock equals the coin name; other types are ignored. For
     * example, a type 1 market with money "USDT" goes to the "USDT" row.
     */
    public void setData(List<PerpetualAssetsConfig.AssetsBean> assetsConfigs, List<PerpetualMarketInfo> common) {
        accountItems.clear();
        this.assetsConfigs = assetsConfigs;
        for (int i = 0; i < this.assetsConfigs.size(); i++) {
            PerpetualAccountItem perpetualAccountItem = new PerpetualAccountItem();
            perpetualAccountItem.setStock(this.assetsConfigs.get(i).getName());
            perpetualAccountItem.setStockPrec(this.assetsConfigs.get(i).getPrec());
            for (int j = 0; j < common.size(); j++) {
                PerpetualMarketInfo perpetualMarketInfo = common.get(j);
                if (perpetualMarketInfo.getType() == 1) {
                    if (common.get(j).getMoney().equals(this.assetsConfigs.get(i).getName())) {
                        perpetualAccountItem.getPerpetualMarketInfoList().add(common.get(j));
                    }
                } else if (perpetualMarketInfo.getType() == 2) {
                    if (common.get(j).getStock().equals(this.assetsConfigs.get(i).getName())) {
                        perpetualAccountItem.getPerpetualMarketInfoList().add(common.get(j));
                    }
                }
            }
            accountItems.add(perpetualAccountItem);
        }
        applyFilters();
    }

    /**
     * Runs the full filter and sort again only so the rows redraw with or without the mask.
     */
    public void setHideValues(boolean hideValues) {
        this.hideValues = hideValues;
        applyFilters();
    }

    public void setHideSmallAssets(boolean hideSmallAssets) {
        this.hideSmallAssets = hideSmallAssets;
        applyFilters();
    }

    /**
     * Copies amounts only into rows whose coin has an entry in the map. Other rows keep their
     * previous values, and a null map changes nothing apart from refreshing.
     */
    public void setAssetMap(HashMap<String, PerpetualAsset> map) {
        this.assetMap = map;
        if (assetMap != null) {
            for (int i = 0; i < accountItems.size(); i++) {
                String stock = accountItems.get(i).getStock();
                PerpetualAsset asset = assetMap.get(stock);
                if (asset != null) {
                    accountItems.get(i).setAvailable(asset.getAvailable());
                    accountItems.get(i).setFrozen(asset.getFrozen());
                    accountItems.get(i).setBalance(asset.getBalanceTotal());
                    accountItems.get(i).setTransferableAmount(asset.getTransfer());
                    accountItems.get(i).setMargin(asset.getMargin());
                    accountItems.get(i).computeData();
                }
            }
        }
        applyFilters();
    }

    /**
     * Records a position, or null, for every market attached to each row, then recomputes every
     * row. A null list stores null for each market, because findPosition returns null.
     */
    public void setPositions(List<PerpetualPosition> positions) {
        this.positions = positions;
        for (int i = 0; i < accountItems.size(); i++) {
            List<PerpetualMarketInfo> infoList = accountItems.get(i).getPerpetualMarketInfoList();
            for (int j = 0; j < infoList.size(); j++) {
                String market = infoList.get(j).getName();
                PerpetualPosition temp = findPosition(market);
                accountItems.get(i).getPerpetualPositionMap().put(market, temp);
            }
            accountItems.get(i).computeData();
        }
        applyFilters();
    }

    /**
     * A null map skips the update entirely and keeps the old state data, unlike setPositions.
     * Markets missing from the map are stored as null.
     */
    public void setStateDataMap(HashMap<String, PerpetualStateData> stateDataMap) {
        this.stateDataMap = stateDataMap;
        if (stateDataMap != null) {
            for (int i = 0; i < accountItems.size(); i++) {
                List<PerpetualMarketInfo> infoList = accountItems.get(i).getPerpetualMarketInfoList();
                for (int j = 0; j < infoList.size(); j++) {
                    String market = infoList.get(j).getName();
                    PerpetualStateData data = stateDataMap.get(market);
                    accountItems.get(i).getPerpetualStateDataMap().put(market, data);
                }
                accountItems.get(i).computeData();
            }
        }
        applyFilters();
    }

    /**
     * Sets the same pricing basis on every row and recomputes each one.
     */
    public void setPricingBasis(String pricingBasis) {
        for (int i = 0; i < accountItems.size(); i++) {
            accountItems.get(i).setPricingBasic(pricingBasis);
            accountItems.get(i).computeData();
        }
        applyFilters();
    }

    public void setSortType(int type) {
        this.sortType = type;
        applyFilters();
    }

    /**
     * A keyword that StringUtils.isNullString accepts turns the search filter off.
     */
    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
        applyFilters();
    }

    /**
     * TransferClickListener calls this when the contract is not open; otherwise the adapter opens
     * the transfer screen itself.
     */
    public interface AssetClickListener {

        void onTransferRequested(String marketType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_coin)
        ImageView mIvCoin;
        @BindView(R.id.tv_market_type)
        TextView mTvMarketType;
        @BindView(R.id.tv_transfer)
        TextView mTvTransfer;
        @BindView(R.id.tv_equity)
        TextView mTvEquity;
        @BindView(R.id.tv_balance)
        TextView mTvBalance;
        @BindView(R.id.tv_unrealized_pnl)
        TextView mTvUnrealizedPNL;
        @BindView(R.id.tv_frozen)
        TextView mTvFrozen;
        @BindView(R.id.tv_available)
        TextView mTvAvailable;
        @BindView(R.id.tv_transferable)
        TextView mTvTransferable;
        @BindView(R.id.tv_divider)
        public TextView mTvDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row view. onCreateViewHolder relies on
            // mTvTransfer being set right after construction.
            ButterKnife.bind(this, itemView);
        }
    }

}
