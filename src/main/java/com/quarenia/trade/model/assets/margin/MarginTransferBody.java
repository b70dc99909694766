/*
 * Transfer body of the same shape as the investment one: amount, coin type, source and destination
 * account, written by Gson under snake_case keys and all filled by the constructor.
 */
package com.quarenia.trade.model.assets.margin;

import com.google.gson.annotations.SerializedName;

public class MarginTransferBody {
    private String amount;
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("from_account")
    private String fromAccount;
    @SerializedName("to_account")
    private String toAccount;

    /**
     * All four parameters are strings in the order amount, coin, source, destination, so a swap
     * still compiles but sends a different transfer.
     */
    public MarginTransferBody(String amount, String coinType, String fromAccount, String toAccount) {
        this.amount = amount;
        this.coinType = coinType;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }
}
