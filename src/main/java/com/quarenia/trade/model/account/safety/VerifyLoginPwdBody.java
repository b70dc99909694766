/*
 * Sends the password under the login_password key; it is set only through the constructor and has
 * no getter.
 */
package com.quarenia.trade.model.account.safety;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for checking the login password.
 */
public class VerifyLoginPwdBody {
    @SerializedName("login_password")
    private String loginPassword;

    public VerifyLoginPwdBody(String loginPassword) {
        this.loginPassword = loginPassword;
    }
}
