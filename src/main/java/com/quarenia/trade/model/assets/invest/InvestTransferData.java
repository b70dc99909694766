/*
 * Gson-mapped pair of a coin type and a limit amount, both strings read from snake_case keys, with
 * plain accessors.
 */
package com.quarenia.trade.model.assets.invest;

import com.google.gson.annotations.SerializedName;

public class InvestTransferData {
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("limit_amount")
    private String limitAmount;

    public String getCoinType() {
        return coinType;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }
}
