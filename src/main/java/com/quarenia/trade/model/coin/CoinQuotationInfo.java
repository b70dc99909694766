/*
 * Gson model of one coin's market quotation that can also serve as a row in MultiHolderAdapter.
 * Monetary values and the change rate are kept as strings. The rank and ts are ints that default
 * to 0 when absent.
 */
package com.quarenia.trade.model.coin;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Implementing IRecyclerItem lets these objects be handed straight to MultiHolderAdapter, which
 * asks each item for its view type.
 */
public class CoinQuotationInfo implements MultiHolderAdapter.IRecyclerItem {

    private String asset;
    @SerializedName("change_rate")
    private String changeRate;
    private String circulation;
    @SerializedName("circulation_usd")
    private String circulationUsd;
    /**
     * Primitive int, so a missing rank reads as 0, which cannot be told apart from an explicit 0.
     */
    @SerializedName("circulation_usd_rank")
    private int circulationUsdRank;
    @SerializedName("online_time")
    private String onlineTime;
    @SerializedName("price_usd")
    private String priceUsd;
    private int ts;
    @SerializedName("volume_usd")
    private String volumeUsd;

    public String getAsset() {
        return asset;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public String getCirculation() {
        return circulation;
    }

    public String getCirculationUsd() {
        return circulationUsd;
    }

    public int getCirculationUsdRank() {
        return circulationUsdRank;
    }

    /**
     * Always returns 0, so every quotation row gets the same view type. itemType is not stored in
     * this class.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getPriceUsd() {
        return priceUsd;
    }

    public int getTs() {
        return ts;
    }

    public String getVolumeUsd() {
        return volumeUsd;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public void setCirculation(String circulation) {
        this.circulation = circulation;
    }

    public void setCirculationUsd(String circulationUsd) {
        this.circulationUsd = circulationUsd;
    }

    public void setCirculationUsdRank(int circulationUsdRank) {
        this.circulationUsdRank = circulationUsdRank;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPriceUsd(String priceUsd) {
        this.priceUsd = priceUsd;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public void setVolumeUsd(String volumeUsd) {
        this.volumeUsd = volumeUsd;
    }
}
