/*
 * Represents one suggested market pair, built from a sell and a buy asset code, that can be
 * checked or unchecked.
 */
package com.quarenia.trade.model.marketinfo;

public class RecommendCollectionItem {
    private String buyAssetType;
    private String market;
    private String sellAssetType;
    private boolean isChecked;

    public RecommendCollectionItem(String sellAssetType, String buyAssetType) {
        this.sellAssetType = sellAssetType;
        this.buyAssetType = buyAssetType;
        // market is the plain concatenation, e.g. ("AAA", "BBB") gives "AAABBB", and a null part
        // becomes the text "null"; the asset setters don't recompute it, so update it with
        // setMarket as well.
        this.market = sellAssetType + buyAssetType;
        // New items start checked.
        this.isChecked = true;
    }

    public String getBuyAssetType() {
        return buyAssetType;
    }

    public String getMarket() {
        return market;
    }

    public String getSellAssetType() {
        return sellAssetType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBuyAssetType(String buyAssetType) {
        this.buyAssetType = buyAssetType;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setSellAssetType(String sellAssetType) {
        this.sellAssetType = sellAssetType;
    }
}
