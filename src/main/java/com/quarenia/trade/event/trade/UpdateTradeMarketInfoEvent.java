/*
 * Groups four lists describing a trade market: buy asset names, sell asset types, depth-accuracy
 * groups and market strings. The constructor takes all four at once, and the getters and setters
 * read or replace them one at a time.
 */
package com.quarenia.trade.event.trade;

import com.quarenia.trade.model.trade.SellAssetType;

import java.util.List;

public class UpdateTradeMarketInfoEvent {
    private List<String> buyAssetTypes;
    private List<SellAssetType> sellAssetTypes;
    /**
     * Each inner list is its own group of accuracy strings, so the outer list holds one group per
     * entry.
     */
    private List<List<String>> depthAccuracys;
    private List<String> market;

    /**
     * Stores the four list references without copying, so later changes to the caller's lists show
     * through the getters.
     */
    public UpdateTradeMarketInfoEvent(List<String> buyAssetTypes, List<SellAssetType> sellAssetTypes,
                                      List<List<String>> depthAccuracys, List<String> market) {
        this.buyAssetTypes = buyAssetTypes;
        this.sellAssetTypes = sellAssetTypes;
        this.depthAccuracys = depthAccuracys;
        this.market = market;
    }

    public List<String> getBuyAssetTypes() {
        return buyAssetTypes;
    }

    public List<List<String>> getDepthAccuracys() {
        return depthAccuracys;
    }

    public List<String> getMarket() {
        return market;
    }

    public List<SellAssetType> getSellAssetTypes() {
        return sellAssetTypes;
    }

    public void setBuyAssetTypes(List<String> buyAssetTypes) {
        this.buyAssetTypes = buyAssetTypes;
    }

    public void setDepthAccuracys(List<List<String>> depthAccuracys) {
        this.depthAccuracys = depthAccuracys;
    }

    public void setMarket(List<String> market) {
        this.market = market;
    }

    public void setSellAssetTypes(List<SellAssetType> sellAssetTypes) {
        this.sellAssetTypes = sellAssetTypes;
    }
}
