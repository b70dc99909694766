/*
 * Wraps one local_withdraw_address_id string from JSON. @Keep stops code shrinking from removing
 * or renaming the class, so Gson's reflective lookup still finds the field.
 */
package com.quarenia.trade.model.assets.contact;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AddContactResponse {

    /**
     * Starts as an empty string, so the value stays empty rather than null when the JSON omits
     * this key.
     */
    @SerializedName("local_withdraw_address_id")
    String localWithdrawAddressId = "";

    public String getLocalWithdrawAddressId() {
        return localWithdrawAddressId;
    }

    public void setLocalWithdrawAddressId(String localWithdrawAddressId) {
        this.localWithdrawAddressId = localWithdrawAddressId;
    }
}
