/*
 * Request body for changing the account email. It carries the new address, a validate code,
 * operate_token (the key VerifyCaptchaData reads) and email_code_token (the key
 * VerifyEmailCaptchaData reads).
 */
package com.quarenia.trade.model.account.email;

import com.google.gson.annotations.SerializedName;

public class UpdateEmailBody {

    private String email;

    @SerializedName("validate_code")
    private String validateCode;

    @SerializedName("operate_token")
    private String operateToken;

    @SerializedName("email_code_token")
    private String emailCodeToken;

    /**
     * All four parameters are Strings in the order email, validate code, operate token, email
     * token, so a swapped pair still compiles.
     */
    public UpdateEmailBody(String email, String validateCode, String operateToken, String emailCodeToken) {
        this.email = email;
        this.validateCode = validateCode;
        this.operateToken = operateToken;
        this.emailCodeToken = emailCodeToken;
    }

    public String getEmail() {
        return email;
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

    public void setEmail(String email) {
        this.email = email;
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
