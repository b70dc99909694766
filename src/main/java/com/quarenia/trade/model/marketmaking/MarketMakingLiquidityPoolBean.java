/*
 * Describes one liquidity pool as decoded by Gson: its AMM type, base and quote assets and
 * amounts, liquidity, deal and fee totals in USD, fee refund rate, price bounds and two profit
 * rates. Every field is a string that stays null when its key is missing, and no method here
 * parses or checks the values.
 */
package com.quarenia.trade.model.marketmaking;

import com.google.gson.annotations.SerializedName;

public class MarketMakingLiquidityPoolBean {
    /**
     * amm_type is kept as free text with no set of allowed values enforced here, so callers
     * comparing it must match the exact string.
     */
    @SerializedName("amm_type")
    private String ammType;
    @SerializedName("base_amount")
    private String baseAmount;
    @SerializedName("base_asset")
    private String baseAsset;
    @SerializedName("deal_usd")
    private String dealUsd;
    /**
     * fee_refund_rate arrives as text like the other rates; nothing here converts it to a fraction
     * or a percentage.
     */
    @SerializedName("fee_refund_rate")
    private String feeRefundRate;
    @SerializedName("fee_usd")
    private String feeUsd;
    /**
     * liquidity is the only unannotated field because its JSON key equals the field name.
     */
    private String liquidity;
    /**
     * min_price and max_price are not checked against each other; compare them only after parsing,
     * since as strings "10" sorts before "9".
     */
    @SerializedName("max_price")
    private String maxPrice;
    @SerializedName("min_price")
    private String minPrice;
    @SerializedName("profit_rate")
    private String profitRate;
    @SerializedName("profit_rate_last")
    private String profitRateLast;
    @SerializedName("quote_amount")
    private String quoteAmount;
    @SerializedName("quote_asset")
    private String quoteAsset;

    public String getAmmType() {
        return ammType;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public String getBaseAsset() {
        return baseAsset;
    }

    public String getDealUsd() {
        return dealUsd;
    }

    public String getFeeRefundRate() {
        return feeRefundRate;
    }

    public String getFeeUsd() {
        return feeUsd;
    }

    public String getLiquidity() {
        return liquidity;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public String getProfitRateLast() {
        return profitRateLast;
    }

    public String getQuoteAmount() {
        return quoteAmount;
    }

    public String getQuoteAsset() {
        return quoteAsset;
    }

    public void setAmmType(String ammType) {
        this.ammType = ammType;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setBaseAsset(String baseAsset) {
        this.baseAsset = baseAsset;
    }

    public void setDealUsd(String dealUsd) {
        this.dealUsd = dealUsd;
    }

    public void setFeeRefundRate(String feeRefundRate) {
        this.feeRefundRate = feeRefundRate;
    }

    public void setFeeUsd(String feeUsd) {
        this.feeUsd = feeUsd;
    }

    public void setLiquidity(String liquidity) {
        this.liquidity = liquidity;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public void setProfitRateLast(String profitRateLast) {
        this.profitRateLast = profitRateLast;
    }

    public void setQuoteAmount(String quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public void setQuoteAsset(String quoteAsset) {
        this.quoteAsset = quoteAsset;
    }
}
