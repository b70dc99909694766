/*
 * Read-only view of one asset balance with every amount kept as the server's string; balance_total
 * is the only snake_case key, mapped by SerializedName, so the other fields rely on matching JSON
 * names.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * A perpetual account balance of one asset.
 */
public class PerpetualAsset {
    private String available;
    private String frozen;
    private String margin;
    private String transfer;
    @SerializedName("balance_total")
    private String balanceTotal;

    public String getAvailable() {
        return available;
    }

    public String getFrozen() {
        return frozen;
    }

    public String getMargin() {
        return margin;
    }

    public String getTransfer() {
        return transfer;
    }

    public String getBalanceTotal() {
        return balanceTotal;
    }
}
