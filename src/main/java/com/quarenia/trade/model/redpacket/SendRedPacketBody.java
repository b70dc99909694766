/*
 * Gathers the fields for sending a red packet. Coin, packet type, total amount, count and greeting
 * come through the constructor, and optional SMS and TOTP captcha bodies are added afterwards with
 * setters. Every value, count included, is a string, so formatting is the caller's job.
 */
package com.quarenia.trade.model.redpacket;

import com.quarenia.trade.model.account.SmsCaptchaBody;
import com.quarenia.trade.model.account.TotpCaptchaBody;
import com.google.gson.annotations.SerializedName;

public class SendRedPacketBody {

    @SerializedName("coin_type")
    private String coinType;

    @SerializedName("packet_type")
    private String packetType;

    @SerializedName("total_amount")
    private String totalAmount;

    /**
     * Count is a String here, although PacketInfoBean reads it back as an int.
     */
    private String count;
    private String greeting;

    /**
     * Both captchas stay null unless set, and Gson by default omits null fields when writing, so
     * an unset captcha sends no key at all.
     */
    @SerializedName("sms_captcha")
    private SmsCaptchaBody smsCaptcha;

    @SerializedName("totp_captcha")
    private TotpCaptchaBody totpCaptcha;

    /**
     * Arguments are stored as given, with no parsing or validation, so empty or non-numeric
     * amounts pass through unchanged.
     */
    public SendRedPacketBody(String coinType, String packetType, String totalAmount, String count, String greeting) {
        this.coinType = coinType;
        this.packetType = packetType;
        this.totalAmount = totalAmount;
        this.count = count;
        this.greeting = greeting;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getCount() {
        return count;
    }

    public String getGreeting() {
        return greeting;
    }

    public String getPacketType() {
        return packetType;
    }

    public SmsCaptchaBody getSmsCaptcha() {
        return smsCaptcha;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public TotpCaptchaBody getTotpCaptcha() {
        return totpCaptcha;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public void setSmsCaptcha(SmsCaptchaBody smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotpCaptcha(TotpCaptchaBody totpCaptcha) {
        this.totpCaptcha = totpCaptcha;
    }
}
