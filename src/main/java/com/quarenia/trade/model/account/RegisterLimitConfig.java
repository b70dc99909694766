/*
 * Holds one flag read by Gson from is_forbidden. If the key is absent, the primitive stays false.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

public class RegisterLimitConfig {
    @SerializedName("is_forbidden")
    private boolean isForbidden;

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setForbidden(boolean forbidden) {
        isForbidden = forbidden;
    }
}
