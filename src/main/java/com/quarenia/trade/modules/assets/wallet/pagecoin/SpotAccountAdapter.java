/*
 * Supplies the RecyclerView rows that show a spot wallet's coin balances. The full list given to
 * setAllItems is kept in allItems. Every setter except setOnItemClickListener stores its option
 * and calls applyFilterAndSort. applyFilterAndSort rebuilds displayItems from allItems by search
 * keyword and small-asset threshold, sorts it by sortType and refreshes the whole list.
 * onBindViewHolder formats one displayItems entry into its row and stores tags that the row,
 * activity icon and mining icon listeners read back when tapped.
 */
package com.quarenia.trade.modules.assets.wallet.pagecoin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.activity.ActivityBean;
import com.quarenia.trade.model.activity.CoinActivityConfig;
import com.quarenia.trade.model.assets.asset.CoinAssetsItem;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.PromotionActivityUtils;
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

public class SpotAccountAdapter extends RecyclerView.Adapter<SpotAccountAdapter.ViewHolder> {

    /**
     * Rows actually shown, in display order; positions handed to the item click listener index
     * this list, not allItems.
     */
    private final List<CoinAssetsItem> displayItems = new ArrayList<>();
    /**
     * Unfiltered copy of the last list passed to setAllItems; filtering never changes it.
     */
    private final List<CoinAssetsItem> allItems = new ArrayList<>();
    final Context context;
    /**
     * Small-asset threshold per coin, keyed by the string from CoinAssetsItem.getCoin and read
     * from AssetUtils.
     */
    private HashMap<String, String> coinValueMap;
    private String searchKeyword;
    private String currencyUnit;
    private boolean hideBalance;
    private boolean hideZeroAssets;
    private OnItemClickListener itemClickListener;
    /** 排序方式：0按资产价值降序排序，1按资产价值正负排序 */
    private int sortType;
    /**
     * Nulls sort last; otherwise the USD values are compared with b's first, which reverses the
     * order so the highest value comes first, e.g. values 5 and 10 put the 10 item ahead.
     */
    private final Comparator<CoinAssetsItem> usdDescComparator =
        (a, b) -> {
            if (a == null && b == null) {
                return 0;
            }
            if (a == null) {
                return 1;
            }
            if (b == null) {
                return -1;
            }
            String aUsd = a.getAssetsExchangeToUSD();
            String bUsd = b.getAssetsExchangeToUSD();
            return DecimalUtils.compareStrings(bUsd, aUsd);
        };
    /**
     * Orders by the sign of the USD value only: positive before zero before negative, with nulls
     * last; Collections.sort is stable, so items with the same sign keep the order the filter
     * produced.
     */
    private final Comparator<CoinAssetsItem> signComparator =
        (a, b) -> {
            if (a == null && b == null) {
                return 0;
            }
            if (a == null) {
                return 1;
            }
            if (b == null) {
                return -1;
            }
            String aUsd = a.getAssetsExchangeToUSD();
            String bUsd = b.getAssetsExchangeToUSD();
            int sa = DecimalUtils.signumString(aUsd);
            int sb = DecimalUtils.signumString(bUsd);
            return Integer.compare(sb, sa);
        };

    public SpotAccountAdapter(Context context) {
        this.context = context;
        // Loaded here, and loaded again in applyFilterAndSort if this first load left it null.
        this.coinValueMap = AssetUtils.getSmallAssetConfig();
    }

    /** 根据搜索关键词、隐藏小额资产开关过滤数据并排序 */
    private void applyFilterAndSort() {
        // Retries the config load, since the threshold lookups below use the map without a null
        // check.
        if (coinValueMap == null) {
            coinValueMap = AssetUtils.getSmallAssetConfig();
        }
        // Without a keyword every item is a candidate; with one, only coins whose code contains it
        // are.
        if (StringUtils.isNullString(searchKeyword)) {
            if (hideZeroAssets) {
                displayItems.clear();
                for (int i = 0; i < allItems.size(); i++) {
                    String coinType = allItems.get(i).getCoin();
                    String availableAmount = allItems.get(i).getTotalAmount();
                    String smallAsset = coinValueMap.get(coinType);
                    // A coin with a zero total amount is hidden whenever hideZeroAssets is on.
                    // Otherwise the coin is hidden when its total amount is
                    // below the threshold, so an amount equal to the threshold stays visible.
                    if (DecimalUtils.signumString(availableAmount) == 0
                        || DecimalUtils.compareStrings(availableAmount, smallAsset) < 0) {
                        continue;
                    }
                    displayItems.add(allItems.get(i));
                }
            } else {
                displayItems.clear();
                // With the switch off, the display list is a plain copy of allItems before
                // sorting.
                displayItems.addAll(allItems);
            }
        } else {
            displayItems.clear();
            for (int i = 0; i < allItems.size(); i++) {
                String coinType = allItems.get(i).getCoin();
                // Only the keyword is upper-cased, so 'bt' becomes 'BT' and matches a coin stored
                // as 'BTC' but not one stored as 'btc'; getCoin must not return null here or
                // contains throws.
                if (coinType.contains(searchKeyword.toUpperCase())) {
                    if (hideZeroAssets) {
                        String availableAmount = allItems.get(i).getTotalAmount();
                        String smallAsset = coinValueMap.get(coinType);
                        // Same zero and below-threshold rule as the branch without a keyword,
                        // applied only to matching coins.
                        if (DecimalUtils.signumString(availableAmount) == 0
                            || DecimalUtils.compareStrings(availableAmount, smallAsset) < 0) {
                            continue;
                        }
                    }
                    displayItems.add(allItems.get(i));
                }
            }
        }

        // Any other sortType leaves displayItems in allItems order after filtering.
        if (sortType == 0) {
            Collections.sort(displayItems, usdDescComparator);
        } else if (sortType == 1) {
            Collections.sort(displayItems, signComparator);
        }

        // Each setter triggers a full rebind, which is also how hideBalance and currencyUnit
        // changes reach rows already on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CoinAssetsItem item = displayItems.get(position);
        if (item == null) {
            return;
        }
        // The row position is stored for the row click listener created in onCreateViewHolder,
        // which reads it back from this tag.
        holder.mClItemView.setTag(position);
        String coinType = item.getCoin();
        String frozenAmount = item.getFrozenAmount();
        String availableAmount = item.getAvailableAmount();
        // The total is summed here from frozen and available instead of taken from getTotalAmount,
        // e.g. frozen 1.5 and available 2.25 give 3.75; the filter uses getTotalAmount.
        String totalAmount = DecimalUtils.add(frozenAmount, availableAmount).toPlainString();
        GlideApp.with(context)
            .load(ProjectLogoUtils.getProjectLogo(coinType))
            .placeholder(R.drawable.img_logo_placeholder)
            .error(R.drawable.img_logo_placeholder)
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.mIvCoin);
        holder.mTvCoin.setText(coinType);

        // 冻结
        frozenAmount = DecimalUtils.toPlainDecimal(frozenAmount);
        // 可用
        availableAmount = DecimalUtils.toPlainDecimal(availableAmount);
        // Zero or negative amounts are shown as 0, so no negative figure reaches the views.
        if (DecimalUtils.signumString(frozenAmount) <= 0) {
            frozenAmount = "0";
        }
        if (DecimalUtils.signumString(availableAmount) <= 0) {
            availableAmount = "0";
        }
        if (DecimalUtils.signumString(totalAmount) <= 0) {
            totalAmount = "0";
        }

        holder.mTvFrozenAmount.setText(
            DecimalUtils.trimToEightDecimals(frozenAmount));
        // The available-amount view receives the summed total, not availableAmount.
        holder.mTvAvailableAmount.setText(DecimalUtils.trimToEightDecimals(totalAmount));

        // Stays 0 unless the fiat value is positive; a positive value is formatted for small
        // amounts and then grouped.
        String currencyAmount = "0";
        if (DecimalUtils.signumString(item.getCurrencyAssets()) > 0) {
            currencyAmount =
                DecimalUtils.formatGroupedDefault(
                    DecimalUtils.formatSmallAmount(item.getCurrencyAssets()));
        }

        // The fiat line is hidden only for the coin that equals the display currency, ignoring
        // case; a null or empty coin keeps it visible.
        if (StringUtils.isNullString(coinType) || !coinType.equalsIgnoreCase(currencyUnit)) {
            holder.mTvCurrencyAmount.setVisibility(View.VISIBLE);
        } else {
            holder.mTvCurrencyAmount.setVisibility(View.GONE);
        }
        holder.mTvCurrencyAmount.setText(
            context.getString(R.string.assets_amount, currencyAmount, currencyUnit));

        // Only the last row drops its divider; because the whole list is rebound on each change,
        // the row that used to be last gets its divider back.
        if (position == getItemCount() - 1) {
            holder.mTvDivider.setVisibility(View.GONE);
        } else {
            holder.mTvDivider.setVisibility(View.VISIBLE);
        }

        CoinActivityConfig coinActivityConfig =
            PromotionActivityUtils.getCoinActivityConfig(coinType, true);
        // Stored even when null, so ActivityClickListener sees this row's config and not one left
        // on a recycled holder.
        holder.mIvActivity.setTag(coinActivityConfig);
        // The icon is shown only when there is a config and its URL is not empty.
        if (coinActivityConfig != null && !StringUtils.isNullString(coinActivityConfig.getUrl())) {
            holder.mIvActivity.setVisibility(View.VISIBLE);
        } else {
            holder.mIvActivity.setVisibility(View.GONE);
        }

        // 判断是否该币种资产有质押挖矿活动
        ActivityBean.PledgeMiningActivityBean pledgeMiningActivity =
            PromotionActivityUtils.getPledgeMiningActivityByAsset(coinType);
        // Read back by PledgeMiningClickListener when the icon is tapped; stored even when null
        // for the same recycling reason as the activity tag.
        holder.mIvMining.setTag(pledgeMiningActivity);
        holder.mIvMining.setVisibility(pledgeMiningActivity != null ? View.VISIBLE : View.GONE);

        // Runs after all formatting, so the masks overwrite the amounts already set above.
        if (hideBalance) {
            holder.mTvFrozenAmount.setText("******");
            holder.mTvAvailableAmount.setText("******");
            holder.mTvCurrencyAmount.setText("******");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.item_account_asset, parent, false);
        ViewHolder viewHolder = new ViewHolder(viewItem);
        // One listener per holder; it casts the position tag set in onBindViewHolder and indexes
        // displayItems at tap time, so it follows later rebinds.
        viewHolder.mClItemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        int position = (Integer) view.getTag();
                        itemClickListener.onItemClick(position, displayItems.get(position));
                    }
                }
            });
        // Both icon listeners keep this adapter to use its context when opening a page.
        viewHolder.mIvActivity.setOnClickListener(new SpotAccountAdapter$ActivityClickListener(this));
        viewHolder.mIvMining.setOnClickListener(new SpotAccountAdapter$PledgeMiningClickListener(this));
        return viewHolder;
    }

    public void setSearchKeyword(String keyword) {
        // Refilters from allItems on every call; clearing the keyword shows all coins again,
        // subject to hideZeroAssets.
        searchKeyword = keyword;
        applyFilterAndSort();
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
        applyFilterAndSort();
    }

    public void setAllItems(List<CoinAssetsItem> list) {
        allItems.clear();
        allItems.addAll(list);
        applyFilterAndSort();
    }

    public void setHideBalance(boolean hideBalance) {
        this.hideBalance = hideBalance;
        applyFilterAndSort();
    }

    public void setHideZeroAssets(boolean hideZeroAssets) {
        this.hideZeroAssets = hideZeroAssets;
        applyFilterAndSort();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Only stored; the row listener checks for null, so row taps do nothing until a listener
        // is set.
        this.itemClickListener = itemClickListener;
    }

    public void setSortType(int sortType) {
        // 0 sorts by value descending, 1 sorts by sign, and other values skip sorting.
        this.sortType = sortType;
        applyFilterAndSort();
    }

    public interface OnItemClickListener {

        void onItemClick(int position, CoinAssetsItem coinAssetsItem);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_item_view) ConstraintLayout mClItemView;
        @BindView(R.id.iv_coin) ImageView mIvCoin;
        @BindView(R.id.tv_coin) TextView mTvCoin;
        @BindView(R.id.tv_frozen_amount) TextView mTvFrozenAmount;
        @BindView(R.id.tv_available_amount) TextView mTvAvailableAmount;
        @BindView(R.id.tv_currency_amount) TextView mTvCurrencyAmount;
        @BindView(R.id.tv_divider) TextView mTvDivider;
        @BindView(R.id.iv_activity) ImageView mIvActivity;
        @BindView(R.id.iv_mining) ImageView mIvMining;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Fills the @BindView fields through SpotAccountAdapter$ViewHolder_ViewBinding, which
            // looks up each id in the row.
            ButterKnife.bind(this, itemLayoutView);
        }
    }
}
