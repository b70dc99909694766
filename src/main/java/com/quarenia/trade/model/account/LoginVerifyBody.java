/*
 * Request body for a login verification step, serialized by Gson into operate_token, validate_code
 * and the nested sms_captcha and totp_captcha objects. A caller may pass null for any part it does
 * not use. Under Gson's default settings, null fields are left out of the output JSON.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

public class LoginVerifyBody {
    @SerializedName("operate_token")
    private String operateToken;

    @SerializedName("validate_code")
    private String validateCode;

    @SerializedName("sms_captcha")
    private SmsCaptchaBody smsCaptcha;

    @SerializedName("totp_captcha")
    private TotpCaptchaBody totpCaptcha;

    /**
     * The first two parameters are both Strings, with validateCode second. Swapping those two
     * arguments still compiles but sends the code under operate_token.
     */
    public LoginVerifyBody(String operateToken, String validateCode, SmsCaptchaBody smsCaptcha, TotpCaptchaBody totpCaptcha) {
        this.operateToken = operateToken;
        this.smsCaptcha = smsCaptcha;
        this.totpCaptcha = totpCaptcha;
        this.validateCode = validateCode;
    }

    public String getOperateToken() {
        return operateToken;
    }

    public SmsCaptchaBody getSmsCaptcha() {
        return smsCaptcha;
    }

    public TotpCaptchaBody getTotpCaptcha() {
        return totpCaptcha;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setOperateToken(String operateToken) {
        this.operateToken = operateToken;
    }

    public void setSmsCaptcha(SmsCaptchaBody smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public void setTotpCaptcha(TotpCaptchaBody totpCaptcha) {
        this.totpCaptcha = totpCaptcha;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
