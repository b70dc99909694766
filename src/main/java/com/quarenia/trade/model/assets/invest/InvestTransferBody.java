/*
 * Request body for moving an amount of one coin between two accounts, with Gson writing its fields
 * under snake_case keys. The constructor fills every field, and the setters can change them
 * afterwards.
 */
package com.quarenia.trade.model.assets.invest;

import com.google.gson.annotations.SerializedName;

public class InvestTransferBody {
    private String amount;
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("from_account")
    private String fromAccount;
    @SerializedName("to_account")
    private String toAccount;

    /**
     * The argument order is amount, coin, source, destination. All four are strings, so swapping
     * two of them still compiles but sends a different request.
     */
    public InvestTransferBody(String amount, String coinType, String fromAccount, String toAccount) {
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
