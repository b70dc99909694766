/*
 * Gson-mapped wrapper for a single value, the transfer amount, read from the "transfer_amount" key
 * and kept as text.
 */
package com.quarenia.trade.model.assets.perpetual;

import com.google.gson.annotations.SerializedName;

public class PerpetualTransferAmountBean {
    @SerializedName("transfer_amount")
    private String transferAmount;

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }
}
