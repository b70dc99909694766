/*
 * Holds a list of CoinCollectionItem entries, each pairing an asset name with an integer rank.
 */
package com.quarenia.trade.model.quotation;

import java.util.List;

public class CoinCollectionInfo {
    private List<CoinCollectionItem> assets;

    public List<CoinCollectionItem> getAssets() {
        return assets;
    }

    public void setAssets(List<CoinCollectionItem> assets) {
        this.assets = assets;
    }
}
