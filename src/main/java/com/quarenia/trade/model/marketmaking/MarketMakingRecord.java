/*
 * Holds one liquidity change as the server sends it, with every amount kept as a string; the
 * snake_case JSON keys map onto camelCase fields through SerializedName.
 */
package com.quarenia.trade.model.marketmaking;

import com.google.gson.annotations.SerializedName;

/**
 * A liquidity add or remove (business) of one market. monthDisplay is set by the list, not by the
 * server.
 */
public class MarketMakingRecord {
    private String time;
    private String business;
    /**
     * The base and quote amounts below pair with the assets named here, so each amount is read
     * together with its asset.
     */
    @SerializedName("base_asset")
    private String baseAsset;
    @SerializedName("quote_asset")
    private String quoteAsset;
    @SerializedName("base_amount")
    private String baseAmount;
    @SerializedName("quote_amount")
    private String quoteAmount;
    @SerializedName("liquidity_usd")
    private String liquidityUsd;
    /**
     * Has no SerializedName, so deserialization fills it only if the JSON has a monthDisplay key;
     * otherwise it stays null until setMonthDisplay runs.
     */
    private String monthDisplay;

    public String getTime() {
        return time;
    }

    public String getBusiness() {
        return business;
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

    public String getLiquidityUsd() {
        return liquidityUsd;
    }

    public String getMonthDisplay() {
        return monthDisplay;
    }

    public void setMonthDisplay(String monthDisplay) {
        this.monthDisplay = monthDisplay;
    }
}
