/*
 * Holds one day's market-making totals across every market as strings, with snake_case keys mapped
 * by SerializedName; only monthDisplay changes after parsing.
 */
package com.quarenia.trade.model.marketmaking;

import com.google.gson.annotations.SerializedName;

/**
 * A day's market-making profit over all markets. monthDisplay is set by the list, not by the
 * server.
 */
public class TotalMarketMakingProfitRecord {
    private String date;
    /**
     * A count sent as a string, so it must be parsed before any arithmetic.
     */
    @SerializedName("market_count")
    private String marketCount;
    @SerializedName("liquidity_usd")
    private String liquidityUsd;
    @SerializedName("fee_usd")
    private String feeUsd;
    @SerializedName("profit_rate")
    private String profitRate;
    /**
     * Filled only if the JSON has a monthDisplay key; otherwise null until setMonthDisplay.
     */
    private String monthDisplay;

    public String getDate() {
        return date;
    }

    public String getMarketCount() {
        return marketCount;
    }

    public String getLiquidityUsd() {
        return liquidityUsd;
    }

    public String getFeeUsd() {
        return feeUsd;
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
