/*
 * Written to JSON as validate_code; the code can only be set in the constructor, and the class is
 * Serializable.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The SMS code part of a request that needs a second check.
 */
public class SmsCaptchaBody implements Serializable {
    @SerializedName("validate_code")
    private String validateCode;

    public SmsCaptchaBody(String validateCode) {
        this.validateCode = validateCode;
    }
}
