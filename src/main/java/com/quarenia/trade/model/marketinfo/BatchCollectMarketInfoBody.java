/*
 * Holds a list of market strings and a trade type with no getters, so Gson, reading fields
 * directly, writes them under market_list and trade_type.
 */
package com.quarenia.trade.model.marketinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchCollectMarketInfoBody {
    @SerializedName("market_list")
    private List<String> marketList;
    @SerializedName("trade_type")
    private String tradeType;

    public BatchCollectMarketInfoBody(List<String> marketList, String tradeType) {
        this.marketList = marketList;
        this.tradeType = tradeType;
    }
}
