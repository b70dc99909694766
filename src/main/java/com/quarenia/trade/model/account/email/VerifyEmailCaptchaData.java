/*
 * Holds the email_code_token from an email code check, the same key that RegisterByEmailBody,
 * UpdateEmailBody and UpdateGoogleAuthBody send.
 */
package com.quarenia.trade.model.account.email;

import com.google.gson.annotations.SerializedName;

public class VerifyEmailCaptchaData {

    @SerializedName("email_code_token")
    private String emailCodeToken;

    public String getEmailCodeToken() {
        return emailCodeToken;
    }

    public void setEmailCodeToken(String emailCodeToken) {
        this.emailCodeToken = emailCodeToken;
    }
}
