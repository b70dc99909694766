/*
 * Shows one row per margin market, with each row's assets, equity, risk rate and buttons for
 * trading and account operations. setMarginMarkets builds allItems from the market list.
 * setAssetsMap, setIndexPrices and setMarginAccounts attach their data to each item and recompute
 * it, and they keep their maps, so data that arrives before the markets is applied when the items
 * are built. applyFilterAndSort derives displayItems from allItems using the name filter, the
 * holding filter and the sort type, and it refreshes the list. Each market's equity unit is kept
 * per user in MMKV as JSON, and a toggle on the row flips it.
 */
package com.quarenia.trade.modules.assets.wallet.pagemargin;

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
import com.quarenia.trade.model.margin.MarginAccountItem;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.model.websocket.trade.IndexPrice;
import com.quarenia.trade.model.websocket.trade.MarginAccount;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.assets.margin.MarginLoanActivity;
import com.quarenia.trade.modules.assets.margin.MarginRepayActivity;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.SingleChoiceDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MarginAccountAdapter extends RecyclerView.Adapter<MarginAccountAdapter.ViewHolder> {

    private final Context context;
    /**
     * Puts nulls last and compares rhs's USD equity against lhs's, so the order is the reverse of
     * DecimalUtils.compareStrings(lhs, rhs).
     */
    private final Comparator<MarginAccountItem> equityAscComparator;
    /**
     * Ranks only by the sign of the USD equity: positive first, then zero, then negative. Because
     * Collections.sort is stable, items with the same sign keep their allItems order.
     */
    private final Comparator<MarginAccountItem> equityDescComparator;
    /**
     * The rows actually shown; getItemCount and onBindViewHolder read only this list. It is
     * rebuilt from allItems on every applyFilterAndSort.
     */
    private final List<MarginAccountItem> displayItems = new ArrayList<>();
    /**
     * One item per market, in the order setMarginMarkets received them. This is the source for
     * every filter and the target for every data update.
     */
    private final List<MarginAccountItem> allItems = new ArrayList<>();
    final OnMarketActionListener listener;
    /**
     * Labels for the operation menu. Their order must match the cases in showOperationMenu.
     */
    private final List<String> sortNames;
    private List<MarginMarket> marginMarkets;
    private HashMap<String, String> assetPrices;
    private HashMap<String, HashMap<String, Asset>> assetsMap;
    private HashMap<String, IndexPrice> indexPrices;
    private HashMap<String, MarginAccount> marginAccounts;
    /**
     * Maps a market to its equity unit: 0 is the quote (buy) asset and 1 is the base (sell) asset.
     * It is loaded by loadEquityUnits and saved again on every toggle.
     */
    private HashMap<String, Integer> equityUnitMap = new HashMap<>();
    private String unitMapJson;
    /**
     * Part of the MMKV key. It is set in loadEquityUnits and reused when a toggle saves the map.
     */
    private String userId;

    private String marketFilter;
    private boolean onlyHoldingAssets;
    private int sortType;
    private boolean hideAmounts;

    public MarginAccountAdapter(Context context, OnMarketActionListener listener) {
        this.context = context;
        this.listener = listener;
        sortNames = Arrays.asList(context.getResources().getStringArray(R.array.margin_operation_list));
        assetPrices = AssetUtils.getSmallAssetConfig();

        equityAscComparator = (lhs, rhs) -> {
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return 1;
            }
            if (rhs == null) {
                return -1;
            }
            String lhsValue = lhs.getEquityExchangeToUSD();
            return DecimalUtils.compareStrings(rhs.getEquityExchangeToUSD(), lhsValue);
        };

        equityDescComparator = (lhs, rhs) -> {
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return 1;
            }
            if (rhs == null) {
                return -1;
            }
            int lhsSign = DecimalUtils.signumString(lhs.getEquityExchangeToUSD());
            int rhsSign = DecimalUtils.signumString(rhs.getEquityExchangeToUSD());
            // Example: lhs sign 1 and rhs sign 0 give Integer.compare(0, 1) = -1, so lhs sorts
            // first.
            return Integer.compare(rhsSign, lhsSign);
        };
    }

    final void openBuyPage(String marketType){
        MainActivity.startTradeActivity(context, MarketInfoUtils.getMarketInfo(marketType), "buy", 2);
    }

    /**
     * Rebuilds displayItems from allItems, then sorts them and refreshes the whole list. Every
     * setter calls it, so even a change that only affects display, such as hideAmounts, goes
     * through a full filter and sort.
     */
    private void applyFilterAndSort() {
        // Reloads the small-asset thresholds if they were not loaded yet, because the holding
        // filter below reads them.
        if (assetPrices == null) {
            assetPrices = AssetUtils.getSmallAssetConfig();
        }

        if (StringUtils.isNullString(marketFilter)) {
            if (onlyHoldingAssets) {
                displayItems.clear();
                for (int i = 0; i < allItems.size(); i++) {
                    String buyType = allItems.get(i).getBuyAssetType();
                    String sellType = allItems.get(i).getSellAssetType();
                    String buyAvailable = allItems.get(i).getBuyTypeTotalAssets();
                    String sellAvailable = allItems.get(i).getSellTypeTotalAssets();
                    // The small-asset threshold for each asset. A side with a positive threshold
                    // counts as "held" when its total reaches it. For example, with a threshold of
                    // 0.001 and a total of 0.0005, that side is not held. A side with no threshold
                    // counts as held when its total is above zero.
                    String buyTypePrice = assetPrices.get(buyType);
                    String sellTypePrice = assetPrices.get(sellType);
                    boolean buyTypeInAssetsEnough = isHeld(buyAvailable, buyTypePrice);
                    boolean sellTypeInAssetsEnough = isHeld(sellAvailable, sellTypePrice);
                    if (buyTypeInAssetsEnough || sellTypeInAssetsEnough) {
                        displayItems.add(allItems.get(i));
                    }
                }
            } else {
                displayItems.clear();
                displayItems.addAll(allItems);
            }
        } else {
            displayItems.clear();
            for (int i = 0; i < allItems.size(); i++) {
                // The filter is upper-cased before contains, so "btc" and "BTC" match alike. The
                // market string itself is not changed, so on its side the match is case-sensitive.
                if(allItems.get(i).getMarket().contains(marketFilter.toUpperCase())) {
                    if (onlyHoldingAssets) {
                        String buyType = allItems.get(i).getBuyAssetType();
                        String sellType = allItems.get(i).getSellAssetType();
                        String buyAvailable = allItems.get(i).getBuyTypeTotalAssets();
                        String sellAvailable = allItems.get(i).getSellTypeTotalAssets();
                        String buyTypePrice = assetPrices.get(buyType);
                        String sellTypePrice = assetPrices.get(sellType);
                        boolean buyTypeInAssetsEnough = isHeld(buyAvailable, buyTypePrice);
                        boolean sellTypeInAssetsEnough = isHeld(sellAvailable, sellTypePrice);
                        // A row is skipped only when neither side is held; holding either asset
                        // keeps it.
                        if (!buyTypeInAssetsEnough && !sellTypeInAssetsEnough) {
                            continue;
                        }
                    }
                    displayItems.add(allItems.get(i));
                }
            }
        }

        // Any other sortType value leaves the filtered rows in allItems order.
        if (sortType == 0) {
            Collections.sort(displayItems, equityAscComparator);
        } else if (sortType == 1) {
            Collections.sort(displayItems, equityDescComparator);
        }

        notifyDataSetChanged();
    }

    /**
     * Drops every row, e.g. when the account changes; the next setMarginMarkets fills it again.
     */
    public void clearData() {
        allItems.clear();
        displayItems.clear();
        notifyDataSetChanged();
    }

    public List<MarginAccountItem> getAllItems(){
        // Returns the live list, not a copy. Changes made through it appear only after the next
        // call that runs applyFilterAndSort.
        return allItems;
    }

    /**
     * Whether one side of a market counts as held: its total reaches a positive small-asset
     * threshold, or, with no threshold, is above zero.
     */
    private static boolean isHeld(String total, String threshold) {
        // A threshold of zero or below falls back to the positive-total test. For example,
        // threshold "0" and total "0.00000001" counts as held.
        return DecimalUtils.signumString(threshold) > 0
            ? DecimalUtils.compareStrings(total, threshold) >= 0
            : DecimalUtils.signumString(total) > 0;
    }

    /**
     * Loads the saved unit map for the current user, or defaults every known market to the quote
     * asset. setMarginMarkets calls it after storing the new list so the defaults cover those
     * markets. A saved map replaces the field wholesale, so it holds only the markets that were
     * saved.
     */
    public void loadEquityUnits() {
        equityUnitMap.clear();
        userId = UserSession.getUserId();
        unitMapJson = MmkvUtils.getString("margin_equity_unit_map" + userId, "");
        if (!StringUtils.isNullString(unitMapJson)) {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            equityUnitMap = gson.fromJson(unitMapJson, type);
        } else {
            //0 represent quote asset, 1 base asset
            if (marginMarkets != null) {
                for (int i = 0; i < marginMarkets.size(); i++) {
                    equityUnitMap.put(marginMarkets.get(i).getMarketType(), 0);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every value below is set on each bind because holders are reused. Text colours and
        // divider visibility are reset both ways so that state from a previous row does not carry
        // over.
        MarginAccountItem item = displayItems.get(position);
        if (item != null) {
            holder.mTvMarket.setText(context.getString(R.string.margin_pair, item.getSellAssetType(), item.getBuyAssetType()));

            GlideApp.with(context)
                    .load(ProjectLogoUtils.getProjectLogo(item.getSellAssetType()))
                    .placeholder(R.drawable.coin_default_ic)
                    .error(R.drawable.coin_default_ic)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mIvCoin);

            holder.mTvStock.setText(item.getSellAssetType());
            holder.mTvMoney.setText(item.getBuyAssetType());
            holder.mTvStockAvailable.setTextColor(context.getResources().getColor(R.color.c_text_normal));
            holder.mTvStockAvailable.setText(DecimalUtils.trimToEightDecimals(item.getSellTypeAvailableAssets()));
            holder.mTvStockFrozen.setText(DecimalUtils.trimToEightDecimals(item.getSellTypeFrozenAssets()));
            holder.mTvStockUnRepaid.setText(DecimalUtils.trimToEightDecimals(item.getSellTypeRepayAssets()));

            holder.mTvMoneyAvailable.setTextColor(context.getResources().getColor(R.color.c_text_normal));
            holder.mTvMoneyAvailable.setText(DecimalUtils.trimToEightDecimals(item.getBuyTypeAvailableAssets()));
            holder.mTvMoneyFrozen.setText(DecimalUtils.trimToEightDecimals(item.getBuyTypeFrozenAssets()));
            holder.mTvMoneyUnRepaid.setText(DecimalUtils.trimToEightDecimals(item.getBuyTypeRepayAssets()));
            String equity = item.getEquity();
            String equityUnit;
            if (item.getUnit() == 0) {//quote asset
                equityUnit = item.getBuyAssetType();
            } else {
                equityUnit = item.getSellAssetType();
            }

            // Equity of magnitude 10 or more shows 4 decimals, and smaller values show 8. For
            // example, "-12.3456789" uses the 4-decimal form and "9.5" the 8-decimal one.
            if (DecimalUtils.compareStrings(DecimalUtils.absString(equity), "10") >= 0) {
                holder.mTvEquityValue.setText(context.getString(R.string.equity_value_format, DecimalUtils.trimToDecimals(equity, 4), equityUnit));
            } else {
                holder.mTvEquityValue.setText(context.getString(R.string.equity_value_format, DecimalUtils.trimToEightDecimals(equity), equityUnit));
            }
            MarginMarketUtils.showRateBadge(context, holder.mTvRiskRate, item.getRiskRate(), item.getWarnRiskRate(), item.getBurstRiskRate());

            //in arrears state
            MarginAccount marginAccount = item.getMarginAccount();
            // In arrears, each side's shown available amount becomes the available text minus the
            // unpaid amount, in a warning colour. Example: available 5 and unrepaid 2 show 3. The
            // subtraction reads the text set above, so it must come after those setText calls.
            if (marginAccount != null && marginAccount.getArrears()) {
                if (DecimalUtils.signumString(item.getBuyTypeRepayAssets()) != 0) {
                    holder.mTvMoneyAvailable.setText(DecimalUtils.trimToEightDecimals(DecimalUtils.subtract(holder.mTvMoneyAvailable.getText().toString(), item.getBuyTypeRepayAssets()).toPlainString()));
                    holder.mTvMoneyAvailable.setTextColor(context.getResources().getColor(R.color.c_text_open_order_info));
                }

                if (DecimalUtils.signumString(item.getSellTypeRepayAssets()) != 0) {
                    holder.mTvStockAvailable.setText(DecimalUtils.trimToEightDecimals(DecimalUtils.subtract(holder.mTvStockAvailable.getText().toString(), item.getSellTypeRepayAssets()).toPlainString()));
                    holder.mTvStockAvailable.setTextColor(context.getResources().getColor(R.color.c_text_open_order_info));
                }
                holder.mTvRiskRate.setText("--");
                holder.mTvRiskRate.setTextColor(context.getResources().getColor(R.color.c_text_normal));
            }

            // The click listeners made in onCreateViewHolder read these tags at click time. This
            // lets a reused holder act on the row it currently shows.
            holder.mTvMarket.setTag(item.getMarginMarket());
            holder.mIvEquityChange.setTag(item);
            holder.mTvOperation.setTag(item.getMarginMarket());
            if (position == getItemCount() - 1) {
                holder.mTvDivider.setVisibility(View.GONE);
            } else {
                holder.mTvDivider.setVisibility(View.VISIBLE);
            }

            // Runs last so that masking overrides every value written above, including the arrears
            // and risk-rate text.
            if (hideAmounts) {
                holder.mTvEquityValue.setText("******");
                holder.mTvStockAvailable.setText("******");
                holder.mTvStockFrozen.setText("******");
                holder.mTvMoneyAvailable.setText("******");
                holder.mTvMoneyFrozen.setText("******");
                holder.mTvRiskRate.setText("******");
                holder.mTvStockUnRepaid.setText("******");
                holder.mTvMoneyUnRepaid.setText("******");
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_margin_account, parent, false);
        ViewHolder holder = new ViewHolder(itemView);

        // Listeners are attached once per holder; they find their row through the view tag rather
        // than a captured position.
        holder.mTvMarket.setOnClickListener(new MarginAccountAdapter$BuyClickListener(this));

        holder.mIvEquityChange.setOnClickListener(view -> {
            MarginAccountItem item = (MarginAccountItem) view.getTag();
            // A market missing from the map counts as unit 0. (prev + 1) % 2 then flips 0 to 1 and
            // 1 to 0.
            Integer prevUnit = equityUnitMap.get(item.getMarket());
            if (prevUnit == null) {
                prevUnit = 0;
            }
            prevUnit = (prevUnit + 1) % 2;
            item.setUnitInteger(prevUnit);
            equityUnitMap.put(item.getMarket(), prevUnit);

            // The whole map is saved under the same per-user key that loadEquityUnits reads.
            // notifyDataSetChanged redraws the rows without refiltering or resorting them.
            MmkvUtils.putString("margin_equity_unit_map" + userId, new Gson().toJson(equityUnitMap));
            notifyDataSetChanged();
        });

        holder.mTvOperation.setOnClickListener(new MarginAccountAdapter$OperationClickListener(this));

        holder.mTvRiskRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showTipDialog(context, context.getString(R.string.risk_rate), context.getString(R.string.risk_rate_tip));
            }
        });
        return holder;
    }

    /**
     * The outer map is keyed by account id. An item whose account has no entry gets a null asset
     * map before computeData runs. A null argument leaves the items as they are but still
     * refilters.
     */
    public void setAssetsMap(HashMap<String, HashMap<String, Asset>> assets) {
        assetsMap = assets;
        if (assetsMap != null) {
            for (int i = 0; i < allItems.size(); i++) {
                HashMap<String, Asset> temp = assetsMap.get(allItems.get(i).getAccountId());
                allItems.get(i).setAssetsMap(temp);
                allItems.get(i).computeData();
            }
        }
        applyFilterAndSort();
    }

    /**
     * Replaces every item. Units, assets, index prices and margin accounts received earlier are
     * attached here, so those setters may run before or after this one. computeData is skipped
     * only when none of the three data maps has arrived yet.
     */
    public void setMarginMarkets(List<MarginMarket> marginMarkets) {
        this.marginMarkets = marginMarkets;
        loadEquityUnits();
        displayItems.clear();
        allItems.clear();
        for (int i = 0; i < this.marginMarkets.size(); i++) {
            MarginAccountItem item = new MarginAccountItem();
            item.setMarginMarket(this.marginMarkets.get(i));
            item.setUnitInteger(equityUnitMap.get(this.marginMarkets.get(i).getMarketType()));
            if (assetsMap != null) {
                item.setAssetsMap(assetsMap.get(item.getAccountId()));
            }
            if (indexPrices != null) {
                item.setIndexPriceBean(indexPrices.get(item.getMarket()));
            }
            if (marginAccounts != null) {
                item.setMarginAccount(marginAccounts.get(item.getAccountId()));
            }
            if (assetsMap != null || indexPrices != null || marginAccounts != null) {
                item.computeData();
            }
            allItems.add(item);
        }
        applyFilterAndSort();
    }

    public void setHideAmounts(boolean hideAmounts) {
        this.hideAmounts = hideAmounts;
        applyFilterAndSort();
    }

    public void setOnlyHoldingAssets(boolean onlyHoldingAssets) {
        this.onlyHoldingAssets = onlyHoldingAssets;
        applyFilterAndSort();
    }

    /**
     * Index prices are looked up by market name, while assets and margin accounts use the account
     * id.
     */
    public void setIndexPrices(HashMap<String, IndexPrice> indexPrices) {
        this.indexPrices = indexPrices;
        if (indexPrices != null) {
            for (int i = 0; i < allItems.size(); i++) {
                IndexPrice ip = this.indexPrices.get(allItems.get(i).getMarket());
                allItems.get(i).setIndexPriceBean(ip);
                allItems.get(i).computeData();
            }
        }
        applyFilterAndSort();
    }

    public void setMarginAccounts(HashMap<String, MarginAccount> marginAccounts) {
        this.marginAccounts = marginAccounts;
        if (marginAccounts != null) {
            for (int i = 0; i < allItems.size(); i++) {
                MarginAccount ma = this.marginAccounts.get(allItems.get(i).getAccountId());
                allItems.get(i).setMarginAccount(ma);
                allItems.get(i).computeData();
            }
        }
        applyFilterAndSort();
    }

    public void setMarketFilter(String marketFilter) {
        this.marketFilter = marketFilter;
        applyFilterAndSort();
    }

    public void setSortType(int type) {
        sortType = type;
        applyFilterAndSort();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_item_margin_account_et_iv_icon)
        public ImageView mIvCoin;
        @BindView(R.id.layout_item_margin_account_et_tv_market)
        public TextView mTvMarket;
        @BindView(R.id.layout_item_margin_account_et_btn_operate)
        public TextView mTvOperation;

        @BindView(R.id.layout_item_margin_account_et_tv_equity)
        public TextView mTvEquityValue;
        @BindView(R.id.layout_item_margin_account_et_iv_equity_unit)
        public ImageView mIvEquityChange;

        @BindView(R.id.layout_item_margin_account_et_tv_money)
        public TextView mTvStock;
        @BindView(R.id.layout_item_margin_account_et_tv_stock)
        public TextView mTvMoney;
        @BindView(R.id.layout_item_margin_account_et_tv_available2)
        public TextView mTvStockAvailable;
        @BindView(R.id.layout_item_margin_account_et_tv_available)
        public TextView mTvMoneyAvailable;
        @BindView(R.id.layout_item_margin_account_et_tv_frozen2)
        public TextView mTvStockFrozen;
        @BindView(R.id.layout_item_margin_account_et_tv_frozen)
        public TextView mTvMoneyFrozen;
        @BindView(R.id.layout_item_margin_account_et_tv_unrepaid2)
        public TextView mTvStockUnRepaid;
        @BindView(R.id.layout_item_margin_account_et_tv_unrepaid)
        public TextView mTvMoneyUnRepaid;

        @BindView(R.id.layout_item_margin_account_et_tv_riskRate)
        public TextView mTvRiskRate;
        @BindView(R.id.layout_item_margin_account_et_tv_divider)
        public TextView mTvDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMarketActionListener {
        void onMarketAction(TextView convertView, MarginMarket item);
    }

    /**
     * Each position runs the action for the label at the same index in margin_operation_list.
     * Positions beyond 3 do nothing.
     */
    public void showOperationMenu(TextView convertView, MarginMarket item) {
        SingleChoiceDialog dialog = new SingleChoiceDialog(context);
        dialog.setItems(sortNames);
        dialog.setOnItemClickListener(new SingleChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String title) {
                switch (position) {
                    case 0:
                        AssetsTransferActivity.startWithMarginMarket(context, item);
                        break;
                    case 1:
                        MarginLoanActivity.start(context, item);
                        break;
                    case 2:
                        MarginRepayActivity.start(context, item);
                        break;
                    case 3://buy
                        openBuyPage(item.getMarketType());
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Updates only the first non-empty-account item for the market and stops. If none matches, the
     * list is not refreshed. The price is not stored in indexPrices, so a later setMarginMarkets
     * rebuild uses the last map given to setIndexPrices.
     */
    public void updateIndexPrice(String marketType, IndexPrice indexPrice) {
        boolean itemIsValid = false;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getMarket().equals(marketType) && !allItems.get(i).isEmptyAccount()) {
                allItems.get(i).setIndexPriceBean(indexPrice);
                allItems.get(i).computeData();
                itemIsValid = true;
                break;
            }
        }
        if (!itemIsValid) {
            return;
        }
        applyFilterAndSort();
    }
}
