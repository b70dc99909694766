/*
 * Holds a withdraw contact's account and remark, its local_withdraw_address_id, and optional TOTP
 * and SMS captcha beans. Gson maps the snake_case keys, and the class also implements Serializable
 * for Java serialization. @Keep protects the class and its fields from being stripped or renamed
 * by shrinking.
 */
package com.quarenia.trade.model.assets.contact;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class WithdrawContactItem implements Serializable {

    /**
     * Defaults to "0" for objects built with the two-argument constructor. Because there is no
     * no-argument constructor, Gson by default creates instances without running field
     * initializers, so a deserialized object missing this key holds null instead.
     */
    @SerializedName(value = "local_withdraw_address_id")
    private String localWithdrawAddressId = "0";

    private String account;
    private String remark;

    /**
     * Captchas stay null until set. Java serialization of this object needs CaptchaBean to be
     * serializable whenever a captcha is present.
     */
    @SerializedName(value = "totp_captcha")
    private CaptchaBean totpCaptcha;

    @SerializedName(value = "sms_captcha")
    private CaptchaBean smsCaptcha;


    /**
     * Leaves localWithdrawAddressId at "0" and both captchas null.
     */
    public WithdrawContactItem(String account, String remark) {
        this.account = account;
        this.remark = remark;
    }

    /**
     * Replaces the "0" default with the given id.
     */
    public WithdrawContactItem(String localWithdrawAddressId, String account, String remark) {
        this.localWithdrawAddressId = localWithdrawAddressId;
        this.account = account;
        this.remark = remark;
    }

    public String getAccount() {
        return account;
    }

    public String getLocalWithdrawAddressId() {
        return localWithdrawAddressId;
    }

    public String getRemark() {
        return remark;
    }

    public CaptchaBean getSmsCaptcha() {
        return smsCaptcha;
    }

    public CaptchaBean getTotpCaptcha() {
        return totpCaptcha;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLocalWithdrawAddressId(String localWithdrawAddressId) {
        this.localWithdrawAddressId = localWithdrawAddressId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSmsCaptcha(CaptchaBean smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public void setTotpCaptcha(CaptchaBean totpCaptcha) {
        this.totpCaptcha = totpCaptcha;
    }
}
