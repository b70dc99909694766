/*
 * Request body for email registration. It carries the address, the email_code_token (the key
 * VerifyEmailCaptchaData reads), the password, a referral code, a channel and a device id. Gson
 * writes annotated fields under snake_case keys and the others under their field names.
 */
package com.quarenia.trade.model.account.email;

import com.google.gson.annotations.SerializedName;

public class RegisterByEmailBody {

    /**
     * Has no annotation, so Gson writes it under the key email.
     */
    private String email;

    @SerializedName("email_code_token")
    private String emailCodeToken;

    @SerializedName("login_password")
    private String loginPassword;

    @SerializedName("refer_code")
    private String referCode;

    private String channel;

    /**
     * Has no getter or setter, so its value can only come from the constructor.
     */
    @SerializedName("device_id")
    private String deviceId;

    /**
     * All six parameters are Strings, so passing two of them in swapped order still compiles and
     * sends the wrong values.
     */
    public RegisterByEmailBody(String email, String emailCodeToken, String loginPassword, String referCode, String channel, String deviceId) {
        this.email = email;
        this.emailCodeToken = emailCodeToken;
        this.loginPassword = loginPassword;
        this.referCode = referCode;
        this.channel = channel;
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailCodeToken() {
        return emailCodeToken;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public String getReferCode() {
        return referCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailCodeToken(String emailCodeToken) {
        this.emailCodeToken = emailCodeToken;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

}
