/*
 * Gson-mapped summary holding three int counts: perpetual markets, spot markets and total assets.
 * It also holds five String USD figures: one-day, seven-day and thirty-day values, total
 * circulation and its change rate. The counts read as 0 when their keys are absent. The String
 * figures read as null when absent and must be parsed before any arithmetic.
 */
package com.quarenia.trade.model.trade;

import com.google.gson.annotations.SerializedName;

public class SystemTradeInfo {
    /**
     * Kept as text, so no scaling, rounding or sign handling happens here.
     */
    @SerializedName("circulation_usd_change_rate")
    private String circulationUsdChangeRate;
    @SerializedName("one_day_usd")
    private String oneDayUsd;
    /**
     * An int field, so a non-integer JSON value such as 3.5 makes Gson fail the parse rather than
     * truncate.
     */
    @SerializedName("perpetual_market_count")
    private int perpetualMarketCount;
    @SerializedName("seven_days_usd")
    private String sevenDaysUsd;
    @SerializedName("spot_market_count")
    private int spotMarketCount;
    @SerializedName("thirty_days_usd")
    private String thirtyDaysUsd;
    @SerializedName("total_asset_count")
    private int totalAssetCount;
    /**
     * A String like the other USD figures, so callers must handle null as well as parse failures.
     */
    @SerializedName("total_circulation_usd")
    private String totalCirculationUsd;

    public String getCirculationUsdChangeRate() {
        return circulationUsdChangeRate;
    }

    public String getOneDayUsd() {
        return oneDayUsd;
    }

    public int getPerpetualMarketCount() {
        return perpetualMarketCount;
    }

    public String getSevenDaysUsd() {
        return sevenDaysUsd;
    }

    public int getSpotMarketCount() {
        return spotMarketCount;
    }

    public String getThirtyDaysUsd() {
        return thirtyDaysUsd;
    }

    public int getTotalAssetCount() {
        return totalAssetCount;
    }

    public String getTotalCirculationUsd() {
        return totalCirculationUsd;
    }

    public void setCirculationUsdChangeRate(String circulationUsdChangeRate) {
        this.circulationUsdChangeRate = circulationUsdChangeRate;
    }

    public void setOneDayUsd(String oneDayUsd) {
        this.oneDayUsd = oneDayUsd;
    }

    public void setPerpetualMarketCount(int perpetualMarketCount) {
        this.perpetualMarketCount = perpetualMarketCount;
    }

    public void setSevenDaysUsd(String sevenDaysUsd) {
        this.sevenDaysUsd = sevenDaysUsd;
    }

    public void setSpotMarketCount(int spotMarketCount) {
        this.spotMarketCount = spotMarketCount;
    }

    public void setThirtyDaysUsd(String thirtyDaysUsd) {
        this.thirtyDaysUsd = thirtyDaysUsd;
    }

    public void setTotalAssetCount(int totalAssetCount) {
        this.totalAssetCount = totalAssetCount;
    }

    public void setTotalCirculationUsd(String totalCirculationUsd) {
        this.totalCirculationUsd = totalCirculationUsd;
    }
}
