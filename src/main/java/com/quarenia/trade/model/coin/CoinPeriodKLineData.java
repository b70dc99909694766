/*
 * Gson holder for a list of k-line rows read from the klines key.
 */
package com.quarenia.trade.model.coin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinPeriodKLineData {

    /**
     * Each inner list is one row of string values. The order of values within a row comes from the
     * server and is not interpreted here.
     */
    @SerializedName("klines")
    private List<List<String>> klineList;

    public List<List<String>> getKlineList() {
        return klineList;
    }

    public void setKlineList(List<List<String>> klineList) {
        this.klineList = klineList;
    }
}
