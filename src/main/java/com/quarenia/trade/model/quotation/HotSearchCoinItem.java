/*
 * Describes one coin in a hot-search list. Change rate, USD price and rank are all kept as strings
 * rather than numbers, so any arithmetic or sorting needs parsing by the caller.
 */
package com.quarenia.trade.model.quotation;

import com.google.gson.annotations.SerializedName;

public class HotSearchCoinItem {
    @SerializedName("asset")
    private String asset;
    /**
     * This field has no SerializedName, so under Gson's default naming it maps to the key
     * assetFullName itself, unlike the snake_case keys of the fields around it.
     */
    private String assetFullName;
    @SerializedName("change_rate")
    private String changeRate;
    @SerializedName("price_usd")
    private String priceUsd;
    @SerializedName("rank")
    private String rank;

    public String getAsset() {
        return asset;
    }

    public String getAssetFullName() {
        return assetFullName;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public String getPriceUsd() {
        return priceUsd;
    }

    public String getRank() {
        return rank;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setAssetFullName(String assetFullName) {
        this.assetFullName = assetFullName;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public void setPriceUsd(String priceUsd) {
        this.priceUsd = priceUsd;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
