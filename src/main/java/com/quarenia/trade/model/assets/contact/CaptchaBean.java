/*
 * Its one field is written as validate_code and is set only by the constructor, and the class is
 * Serializable.
 */
package com.quarenia.trade.model.assets.contact;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A second-check code sent with a withdraw contact.
 */
public class CaptchaBean implements Serializable {
    @SerializedName("validate_code")
    private String validateCode;

    public CaptchaBean(String validateCode) {
        this.validateCode = validateCode;
    }
}
