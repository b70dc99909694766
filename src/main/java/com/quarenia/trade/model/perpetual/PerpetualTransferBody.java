/*
 * Carries a coin type and an amount, which Gson writes as JSON keys coin_type and amount, both as
 * strings.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

public class PerpetualTransferBody {

    @SerializedName("coin_type")
    private String coinType;
    private String amount;

    /**
     * Neither value is checked here. Gson omits null fields by default.
     */
    public PerpetualTransferBody(String type, String amount) {
        this.coinType = type;
        this.amount = amount;
    }

}
