/*
 * Request body for changing the account's mobile number, which Gson writes out with the token and
 * code fields under snake_case keys. The constructor takes all five values at once, in the order
 * country code, mobile, validate code, operate token, email code token, which differs from the
 * field order, so callers passing by position must follow the parameter list.
 */
package com.quarenia.trade.model.account.safety;

import com.google.gson.annotations.SerializedName;

public class EditMobileBody {
    @SerializedName("email_code_token")
    private String emailCodeToken;
    @SerializedName("operate_token")
    private String operateToken;
    @SerializedName("validate_code")
    private String validateCode;
    private String mobile;
    @SerializedName("country_code")
    private String countryCode;

    public EditMobileBody(String countryCode, String mobile, String validateCode, String operateToken, String emailCodeToken) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.operateToken = operateToken;
        this.validateCode = validateCode;
        this.emailCodeToken = emailCodeToken;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmailCodeToken() {
        return emailCodeToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOperateToken() {
        return operateToken;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmailCodeToken(String emailCodeToken) {
        this.emailCodeToken = emailCodeToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOperateToken(String operateToken) {
        this.operateToken = operateToken;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
