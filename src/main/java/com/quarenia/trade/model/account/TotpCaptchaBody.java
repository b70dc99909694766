/*
 * Sent as JSON with the single key validate_code; built once with the code, it has no getter or
 * setter and is Serializable.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The authenticator (TOTP) code part of a request that needs a second check.
 */
public class TotpCaptchaBody implements Serializable {
    @SerializedName("validate_code")
    private String validateCode;

    public TotpCaptchaBody(String validateCode) {
        this.validateCode = validateCode;
    }
}
