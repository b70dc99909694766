/*
 * Pairs a market type with a collection type, and Gson writes the collection type under the
 * trade_type key rather than its field name.
 */
package com.quarenia.trade.model.marketinfo;

import com.google.gson.annotations.SerializedName;

public class CollectMarketInfoBody {
    @SerializedName("market_type")
    private String marketType;
    @SerializedName("trade_type")
    private String collectionType;

    public CollectMarketInfoBody(String marketType, String collectionType) {
        this.marketType = marketType;
        this.collectionType = collectionType;
    }
}
