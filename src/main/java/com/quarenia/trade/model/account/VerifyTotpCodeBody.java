/*
 * Serialized with the code under validate_code; the code is set once in the constructor and has no
 * getter.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for checking an authenticator (TOTP) code.
 */
public class VerifyTotpCodeBody {
    @SerializedName("validate_code")
    private String validateCode;

    public VerifyTotpCodeBody(String validateCode) {
        this.validateCode = validateCode;
    }
}
