/*
 * Gson-mapped account summary with balance_usd, profit_usd and profit_rate. All three are strings,
 * returned and set unchanged; no arithmetic or formatting happens here.
 */
package com.quarenia.trade.model.assets.asset;

import com.google.gson.annotations.SerializedName;

public class AccountProfitAndLossBean {

    @SerializedName("balance_usd")
    private String balanceUsd;
    /**
     * profit_rate is kept as text in whatever form the JSON carries; no scale is applied here.
     */
    @SerializedName("profit_rate")
    private String profitRate;
    @SerializedName("profit_usd")
    private String profitUsd;

    public String getBalanceUsd() {
        return balanceUsd;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public String getProfitUsd() {
        return profitUsd;
    }

    public void setBalanceUsd(String balanceUsd) {
        this.balanceUsd = balanceUsd;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public void setProfitUsd(String profitUsd) {
        this.profitUsd = profitUsd;
    }
}
