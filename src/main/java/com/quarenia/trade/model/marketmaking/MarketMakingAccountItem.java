/*
 * Carries a market-making account record decoded by Gson: the base and quote amounts with their
 * pool totals, liquidity, share, fee and deal figures, and profit rates. Every value is a string,
 * so numbers arrive as unparsed text and callers must parse them before doing arithmetic. Apart
 * from miningProfitRate, each field starts null and changes only when Gson finds its key or a
 * setter is called.
 */
package com.quarenia.trade.model.marketmaking;

import com.google.gson.annotations.SerializedName;

public class MarketMakingAccountItem {
    @SerializedName("base_amount")
    private String baseAmount;
    @SerializedName("base_asset")
    private String baseAsset;
    @SerializedName("deal_usd")
    private String dealUsd;
    @SerializedName("fee_usd")
    private String feeUsd;
    /**
     * liquidity, market and share carry no annotation because their JSON keys are the same single
     * words as the field names.
     */
    private String liquidity;
    private String market;
    /**
     * Starts as "0" because Gson builds the object through the implicit no-arg constructor, which
     * runs this initializer first, so an absent mining_profit_rate still reads "0"; an explicit
     * JSON null does replace it with null.
     */
    @SerializedName("mining_profit_rate")
    private String miningProfitRate = "0";
    /**
     * my_liquidity_exchange_to_currency and total_liquidity_exchange_to_currency arrive already
     * converted as strings; this class does no currency conversion itself.
     */
    @SerializedName("my_liquidity_exchange_to_currency")
    private String myLiquidityExchangeToCurrency;
    @SerializedName("profit_rate")
    private String profitRate;
    /**
     * profit_rate and profit_rate_last are separate members; nothing here derives one from the
     * other.
     */
    @SerializedName("profit_rate_last")
    private String profitRateLast;
    @SerializedName("quote_amount")
    private String quoteAmount;
    @SerializedName("quote_asset")
    private String quoteAsset;
    private String share;
    /**
     * The total_* fields sit beside the account's own base_amount, quote_amount and liquidity; any
     * ratio between them is left to callers on parsed numbers, e.g. liquidity "25" over
     * total_liquidity "100" gives 0.25.
     */
    @SerializedName("total_base_amount")
    private String totalBaseAmount;
    @SerializedName("total_liquidity")
    private String totalLiquidity;
    @SerializedName("total_liquidity_exchange_to_currency")
    private String totalLiquidityExchangeToCurrency;
    @SerializedName("total_quote_amount")
    private String totalQuoteAmount;
    @SerializedName("user_fee_usd")
    private String userFeeUsd;
    private String userFeeUsdToCurrency;

    public String getBaseAmount() {
        return baseAmount;
    }

    public String getBaseAsset() {
        return baseAsset;
    }

    public String getDealUsd() {
        return dealUsd;
    }

    public String getFeeUsd() {
        return feeUsd;
    }

    public String getLiquidity() {
        return liquidity;
    }

    public String getMarket() {
        return market;
    }

    /**
     * May return "0" even when the payload had no mining_profit_rate, so "0" does not prove that
     * the key was present.
     */
    public String getMiningProfitRate() {
        return miningProfitRate;
    }

    public String getMyLiquidityExchangeToCurrency() {
        return myLiquidityExchangeToCurrency;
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

    public String getShare() {
        return share;
    }

    public String getTotalBaseAmount() {
        return totalBaseAmount;
    }

    public String getTotalLiquidity() {
        return totalLiquidity;
    }

    public String getTotalLiquidityExchangeToCurrency() {
        return totalLiquidityExchangeToCurrency;
    }

    public String getTotalQuoteAmount() {
        return totalQuoteAmount;
    }

    public String getUserFeeUsd() {
        return userFeeUsd;
    }

    public String getUserFeeUsdToCurrency() {
        return userFeeUsdToCurrency;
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

    public void setFeeUsd(String feeUsd) {
        this.feeUsd = feeUsd;
    }

    public void setLiquidity(String liquidity) {
        this.liquidity = liquidity;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMiningProfitRate(String miningProfitRate) {
        this.miningProfitRate = miningProfitRate;
    }

    public void setMyLiquidityExchangeToCurrency(String myLiquidityExchangeToCurrency) {
        this.myLiquidityExchangeToCurrency = myLiquidityExchangeToCurrency;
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

    public void setShare(String share) {
        this.share = share;
    }

    public void setTotalBaseAmount(String totalBaseAmount) {
        this.totalBaseAmount = totalBaseAmount;
    }

    public void setTotalLiquidity(String totalLiquidity) {
        this.totalLiquidity = totalLiquidity;
    }

    public void setTotalLiquidityExchangeToCurrency(String totalLiquidityExchangeToCurrency) {
        this.totalLiquidityExchangeToCurrency = totalLiquidityExchangeToCurrency;
    }

    public void setTotalQuoteAmount(String totalQuoteAmount) {
        this.totalQuoteAmount = totalQuoteAmount;
    }

    public void setUserFeeUsd(String userFeeUsd) {
        this.userFeeUsd = userFeeUsd;
    }

    public void setUserFeeUsdToCurrency(String userFeeUsdToCurrency) {
        this.userFeeUsdToCurrency = userFeeUsdToCurrency;
    }
}
