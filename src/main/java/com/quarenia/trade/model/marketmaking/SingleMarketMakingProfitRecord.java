/*
 * Holds one market's profit for one day as strings: pool totals, the user's share of them, the
 * fees split the same way, and USD values with a profit rate. Every JSON key is snake_case and
 * mapped with SerializedName; only monthDisplay is written after parsing, through its setter.
 */
package com.quarenia.trade.model.marketmaking;

import com.google.gson.annotations.SerializedName;

/**
 * A day's market-making profit of one market. monthDisplay is set by the list (the month header
 * shown above the first record of a month), not by the server.
 */
public class SingleMarketMakingProfitRecord {
    /**
     * The day the figures cover, kept as the server's date string.
     */
    private String date;
    @SerializedName("base_asset")
    private String baseAsset;
    @SerializedName("quote_asset")
    private String quoteAsset;
    /**
     * Pool-wide amounts of each asset; the user_ fields below hold the same measures for this user
     * alone.
     */
    @SerializedName("base_amount")
    private String baseAmount;
    @SerializedName("quote_amount")
    private String quoteAmount;
    @SerializedName("user_base_amount")
    private String userBaseAmount;
    @SerializedName("user_quote_amount")
    private String userQuoteAmount;
    /**
     * Fees of the whole pool in each asset, split by asset as the amounts above are.
     */
    @SerializedName("fee_base_amount")
    private String feeBaseAmount;
    @SerializedName("fee_quote_amount")
    private String feeQuoteAmount;
    @SerializedName("user_fee_base_amount")
    private String userFeeBaseAmount;
    @SerializedName("user_fee_quote_amount")
    private String userFeeQuoteAmount;
    @SerializedName("liquidity_usd")
    private String liquidityUsd;
    @SerializedName("user_liquidity_usd")
    private String userLiquidityUsd;
    @SerializedName("deal_usd")
    private String dealUsd;
    @SerializedName("fee_usd")
    private String feeUsd;
    @SerializedName("user_fee_usd")
    private String userFeeUsd;
    /**
     * A rate sent as a string, so its scale is fixed by the server and any display formatting must
     * parse it first.
     */
    @SerializedName("profit_rate")
    private String profitRate;
    /**
     * Has no SerializedName, so parsing fills it only from a literal monthDisplay key; otherwise
     * it is null until setMonthDisplay.
     */
    private String monthDisplay;

    public String getDate() {
        return date;
    }

    public String getBaseAsset() {
        return baseAsset;
    }

    public String getQuoteAsset() {
        return quoteAsset;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public String getQuoteAmount() {
        return quoteAmount;
    }

    public String getUserBaseAmount() {
        return userBaseAmount;
    }

    public String getUserQuoteAmount() {
        return userQuoteAmount;
    }

    public String getFeeBaseAmount() {
        return feeBaseAmount;
    }

    public String getFeeQuoteAmount() {
        return feeQuoteAmount;
    }

    public String getUserFeeBaseAmount() {
        return userFeeBaseAmount;
    }

    public String getUserFeeQuoteAmount() {
        return userFeeQuoteAmount;
    }

    public String getLiquidityUsd() {
        return liquidityUsd;
    }

    public String getUserLiquidityUsd() {
        return userLiquidityUsd;
    }

    public String getDealUsd() {
        return dealUsd;
    }

    public String getFeeUsd() {
        return feeUsd;
    }

    public String getUserFeeUsd() {
        return userFeeUsd;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public String getMonthDisplay() {
        return monthDisplay;
    }

    public void setMonthDisplay(String monthDisplay) {
        this.monthDisplay = monthDisplay;
    }
}
