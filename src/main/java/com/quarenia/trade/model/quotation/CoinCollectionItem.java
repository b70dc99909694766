/*
 * One entry of a coin collection: an asset string and an int rank, which stays 0 until it is set.
 */
package com.quarenia.trade.model.quotation;

public class CoinCollectionItem {
    private String asset;
    private int rank;

    public String getAsset() {
        return asset;
    }

    public int getRank() {
        return rank;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
