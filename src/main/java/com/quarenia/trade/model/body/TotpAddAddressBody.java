/*
 * Address-add body that also serializes the TOTP verification code under totp_captcha.
 */
package com.quarenia.trade.model.body;

import com.google.gson.annotations.SerializedName;

public class TotpAddAddressBody extends AddAddressBody {

    @SerializedName("totp_captcha")
    private CaptchaBean totpCaptcha;

    /**
     * The captcha comes in through the constructor. Address fields are left null until the
     * inherited setters are called.
     */
    public TotpAddAddressBody(CaptchaBean captchaBean) {
        this.totpCaptcha = captchaBean;
    }
}
