/*
 * Holds a buy asset type, a sell asset type and an optional market name. It implements
 * Serializable, so it can be passed through Java serialization.
 */
package com.quarenia.trade.model.trade;

import java.io.Serializable;

public class SellAssetType implements Serializable {
    private String buyAssetType;
    private String market;
    private String sellAssetType;

    /**
     * Leaves market null. Use the three-argument constructor or setMarket when a market is needed.
     */
    public SellAssetType(String buyAssetType, String sellAssetType) {
        this.buyAssetType = buyAssetType;
        this.sellAssetType = sellAssetType;
    }

    /**
     * Argument order is buy type, sell type, then market; all three are Strings, so the compiler
     * will not catch a swap.
     */
    public SellAssetType(String buyAssetType, String sellAssetType, String market) {
        this.buyAssetType = buyAssetType;
        this.sellAssetType = sellAssetType;
        this.market = market;
    }

    public String getBuyAssetType() {
        return this.buyAssetType;
    }

    public String getMarket() {
        return this.market;
    }

    public String getSellAssetType() {
        return this.sellAssetType;
    }

    public void setBuyAssetType(String buyAssetType) {
        this.buyAssetType = buyAssetType;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setSellAssetType(String sellAssetType) {
        this.sellAssetType = sellAssetType;
    }
}
