/*
 * Address-add body that also serializes the SMS verification code under sms_captcha.
 */
package com.quarenia.trade.model.body;

import com.google.gson.annotations.SerializedName;

public class SMSAddAddressBody extends AddAddressBody {

    @SerializedName("sms_captcha")
    private CaptchaBean smsCaptcha;

    /**
     * Only the captcha is set here. The inherited address fields still need their setters before
     * serialization.
     */
    public SMSAddAddressBody(CaptchaBean captchaBean) {
        this.smsCaptcha = captchaBean;
    }
}
