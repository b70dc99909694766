/*
 * Holds the totp_auth_key that Gson reads, the shared secret a TOTP authenticator uses to generate
 * codes.
 */
package com.quarenia.trade.model.account.google;

import com.google.gson.annotations.SerializedName;

public class GetGoogleKeyData {
    @SerializedName("totp_auth_key")
    private String totpAuthKey;

    public String getTotpAuthKey() {
        return totpAuthKey;
    }

    public void setTotpAuthKey(String totpAuthKey) {
        this.totpAuthKey = totpAuthKey;
    }
}
