/*
 * Serializable Gson model of margin loan terms for one account and market type. Buy and sell sides
 * are each a nested bean with coin type, day rate, loan amount and period, all strings.
 * @SerializedName ties snake_case keys such as account_id and buy_asset_type to the camelCase
 * fields. Numeric values stay as text, so any arithmetic needs parsing by the caller.
 */
package com.quarenia.trade.model.websocket.trade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarginLoanData implements Serializable{

    @SerializedName("account_id")
    private String accountId;
    /**
     * Null when the JSON has no buy_asset_type object, since Gson leaves absent fields unset;
     * check before reading the nested values.
     */
    @SerializedName("buy_asset_type")
    private BuyAssetTypeBean buyAssetType;
    @SerializedName("market_type")
    private String marketType;
    /**
     * Same rule as buyAssetType: null when sell_asset_type is missing from the JSON.
     */
    @SerializedName("sell_asset_type")
    private SellAssetTypeBean sellAssetType;

    public String getAccountId() {
        return accountId;
    }

    public BuyAssetTypeBean getBuyAssetType() {
        return buyAssetType;
    }

    public String getMarketType() {
        return marketType;
    }

    public SellAssetTypeBean getSellAssetType() {
        return sellAssetType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBuyAssetType(BuyAssetTypeBean buyAssetType) {
        this.buyAssetType = buyAssetType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setSellAssetType(SellAssetTypeBean sellAssetType) {
        this.sellAssetType = sellAssetType;
    }

    /**
     * Buy-side terms. dayRate and loanAmount arrive as strings, which keeps the decimal text
     * exactly as sent with no binary floating-point rounding.
     */
    public static class BuyAssetTypeBean implements Serializable {

        @SerializedName("coin_type")
        private String coinType;
        @SerializedName("day_rate")
        private String dayRate;
        @SerializedName("loan_amount")
        private String loanAmount;
        private String period;

        public String getCoinType() {
            return coinType;
        }

        public String getDayRate() {
            return dayRate;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public String getPeriod() {
            return period;
        }

        public void setCoinType(String coinType) {
            this.coinType = coinType;
        }

        public void setDayRate(String dayRate) {
            this.dayRate = dayRate;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }

    /**
     * Field for field the same as BuyAssetTypeBean, but a separate type, so a value of one can't
     * be assigned to the other without copying each field.
     */
    public static class SellAssetTypeBean implements Serializable {

        @SerializedName("coin_type")
        private String coinType;
        @SerializedName("day_rate")
        private String dayRate;
        @SerializedName("loan_amount")
        private String loanAmount;
        private String period;

        public String getCoinType() {
            return coinType;
        }

        public String getDayRate() {
            return dayRate;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public String getPeriod() {
            return period;
        }

        public void setCoinType(String coinType) {
            this.coinType = coinType;
        }

        public void setDayRate(String dayRate) {
            this.dayRate = dayRate;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }
}
