/*
 * Gson model of a price change over a period: the rate, the earliest price with its timestamp, and
 * the high and low. Prices are strings, so no precision is lost while parsing.
 */
package com.quarenia.trade.model.coin;

import com.google.gson.annotations.SerializedName;

/**
 * Prices and the rate stay as strings. Any comparison between maxPrice and minPrice needs an
 * explicit parse by the caller.
 */
public class CoinPeriodQuoteChangeData {

    @SerializedName("change_rate")
    private String changeRate;
    @SerializedName("earliest_price")
    private String earliestPrice;
    /**
     * Boxed Long, unlike the other numeric models, so a missing earliest_ts stays null. Unboxing
     * it without a check would throw NullPointerException.
     */
    @SerializedName("earliest_ts")
    private Long earliestTs;
    @SerializedName("max_price")
    private String maxPrice;
    @SerializedName("min_price")
    private String minPrice;

    public String getChangeRate() {
        return changeRate;
    }

    public String getEarliestPrice() {
        return earliestPrice;
    }

    public Long getEarliestTs() {
        return earliestTs;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public void setEarliestPrice(String earliestPrice) {
        this.earliestPrice = earliestPrice;
    }

    public void setEarliestTs(Long earliestTs) {
        this.earliestTs = earliestTs;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }
}
