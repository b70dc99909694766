/*
 * Describes one margin market parsed by Gson: its asset types, market type, burst, transfer and
 * warn rates, account id, leverage, a list of RulesBean burst rules and a checked flag. The copy
 * constructor builds a fresh rules list holding copies of each rule, so changing a copied rule's
 * fields leaves the source's rules untouched. Both the market and each rule report item type 0 to
 * their adapters. MarginAccountItem reads the ids, asset types and warn rate from a market, and
 * reads burst rules through MarginMarketUtils.
 */
package com.quarenia.trade.model.margin;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.utils.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarginMarket implements Serializable, MultiHolderAdapter.IRecyclerItem {

    /**
     * Rates and amounts are kept as strings and the class does no arithmetic on them, leaving
     * conversion to callers.
     */
    @SerializedName("buy_asset_type")
    private String buyAssetType;
    @SerializedName("market_type")
    private String marketType;
    @SerializedName("sell_asset_type")
    private String sellAssetType;
    @SerializedName("max_burst_rate")
    private String maxBurstRate;
    @SerializedName("transfer_rate")
    private String transferRate;
    @SerializedName("warn_rate")
    private String warnRate;
    /**
     * An int; MarginAccountItem turns it into a string with String.valueOf.
     */
    @SerializedName("account_id")
    private int accountId;

    /**
     * leverage, rules and checked carry no annotation, so Gson matches them by field name when
     * they appear in the JSON.
     */
    private int leverage;

    private List<RulesBean> rules;

    private boolean checked;

    public MarginMarket() {
    }

    /**
     * Copies the scalar and string fields directly, since strings are immutable; only the rules
     * list is rebuilt.
     */
    public MarginMarket(MarginMarket m) {
        this.accountId = m.accountId;
        this.buyAssetType = m.buyAssetType;
        this.leverage = m.leverage;
        this.marketType = m.marketType;
        this.maxBurstRate = m.maxBurstRate;
        this.sellAssetType = m.sellAssetType;
        this.transferRate = m.transferRate;
        this.warnRate = m.warnRate;
        // Always a new list, so a copy gets a non-null rules list, which is empty when the source
        // has no rules.
        this.rules = new ArrayList<>();
        if (CollectionUtils.isCollectionNotEmpty(m.rules)) {
            for (int i = 0; i < m.rules.size(); i++) {
                // Each rule goes through RulesBean's copy constructor, so a copy's rules are
                // separate objects from the source's rules.
                this.rules.add(new RulesBean(m.rules.get(i)));
            }
        }
        this.checked = m.checked;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getBuyAssetType() {
        return buyAssetType;
    }

    /**
     * Returns 0 for every market, so a multi-holder adapter sees a single item type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public int getLeverage() {
        return leverage;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getMaxBurstRate() {
        return maxBurstRate;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public String getSellAssetType() {
        return sellAssetType;
    }

    public String getTransferRate() {
        return transferRate;
    }

    public String getWarnRate() {
        return warnRate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setBuyAssetType(String buyAssetType) {
        this.buyAssetType = buyAssetType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLeverage(int leverage) {
        this.leverage = leverage;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setMaxBurstRate(String maxBurstRate) {
        this.maxBurstRate = maxBurstRate;
    }

    /**
     * Stores the caller's list itself, unlike the copy constructor, which builds a new one.
     */
    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public void setSellAssetType(String sellAssetType) {
        this.sellAssetType = sellAssetType;
    }

    public void setTransferRate(String transferRate) {
        this.transferRate = transferRate;
    }

    public void setWarnRate(String warnRate) {
        this.warnRate = warnRate;
    }

    /**
     * One burst rule, read from JSON under its field names burst_amount, burst_rate, operator and
     * market. MarginAccountItem.computeData takes burst_rate from the first rule whose operator
     * and burst_amount match its amount.
     */
    public static class RulesBean implements Serializable, ListMultiHolderAdapter.IListItem {

        private String burst_amount;
        private String burst_rate;
        private String operator;
        private String market;

        /**
         * Defaults to false and is carried over by the copy constructor. The two- and
         * three-argument constructors leave operator null, and the two-argument one also leaves
         * market null.
         */
        private boolean checked = false;

        public RulesBean() {
        }

        public RulesBean(RulesBean r) {
            this.burst_amount = r.burst_amount;
            this.burst_rate = r.burst_rate;
            this.operator = r.operator;
            this.checked = r.checked;
            this.market = r.market;
        }

        public RulesBean(String burst_amount, String burst_rate) {
            this.burst_amount = burst_amount;
            this.burst_rate = burst_rate;
        }

        public RulesBean(String burst_amount, String burst_rate, String market) {
            this.burst_amount = burst_amount;
            this.burst_rate = burst_rate;
            this.market = market;
        }

        public String getBurst_amount() {
            return burst_amount;
        }

        public String getBurst_rate() {
            return burst_rate;
        }

        /**
         * Always item type 0, matching the outer class.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        public String getMarket() {
            return market;
        }

        public String getOperator() {
            return operator;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setBurst_amount(String burst_amount) {
            this.burst_amount = burst_amount;
        }

        public void setBurst_rate(String burst_rate) {
            this.burst_rate = burst_rate;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }
}
