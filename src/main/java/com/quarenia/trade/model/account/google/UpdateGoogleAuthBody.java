/*
 * Request body for changing the Google authenticator binding. It carries the entered code under
 * validate_code, plus operate_token and email_code_token, the keys VerifyCaptchaData and
 * VerifyEmailCaptchaData read. It matches UpdateEmailBody without the address.
 */
package com.quarenia.trade.model.account.google;

import com.google.gson.annotations.SerializedName;

public class UpdateGoogleAuthBody {

    @SerializedName("validate_code")
    private String validateCode;

    @SerializedName("operate_token")
    private String operateToken;

    @SerializedName("email_code_token")
    private String emailCodeToken;

    /**
     * All three parameters are Strings in the order code, operate token, email token, so a swapped
     * pair still compiles.
     */
    public UpdateGoogleAuthBody(String validateCode, String operateToken, String emailCodeToken) {
        this.validateCode = validateCode;
        this.operateToken = operateToken;
        this.emailCodeToken = emailCodeToken;
    }

    public String getEmailCodeToken() {
        return emailCodeToken;
    }

    public String getOperateToken() {
        return operateToken;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setEmailCodeToken(String emailCodeToken) {
        this.emailCodeToken = emailCodeToken;
    }

    public void setOperateToken(String operateToken) {
        this.operateToken = operateToken;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
