/*
 * Holds the fields of a withdraw request, which Gson writes under snake-case keys: address, coin
 * type, amount, contract name, one captcha, and optionally a transfer method and a trade password.
 * The four constructors choose between an SMS captcha and a TOTP captcha, each with or without a
 * transfer method. The trade password is added afterwards through its setter.
 */
package com.quarenia.trade.model.assets.withdraw;

import com.quarenia.trade.model.account.SmsCaptchaBody;
import com.quarenia.trade.model.account.TotpCaptchaBody;
import com.google.gson.annotations.SerializedName;

public class WithdrawBody {
    @SerializedName("coin_address")
    private String coinAddress;
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("actual_amount")
    private String actualAmount;
    @SerializedName("sms_captcha")
    private SmsCaptchaBody smsCaptcha;
    @SerializedName("totp_captcha")
    private TotpCaptchaBody totpCaptcha;
    @SerializedName("transfer_method")
    private String transferMethod;
    @SerializedName("smart_contract_name")
    private String smartContractName;
    /**
     * No constructor assigns this, so it stays null until setTradePassword is called; under Gson's
     * default settings a null field is left out of the JSON.
     */
    @SerializedName("trade_password")
    private String tradePassword;

    /**
     * SMS variant without a transfer method: totpCaptcha and transferMethod stay null and, under
     * Gson defaults, are omitted, so the body carries exactly one captcha.
     */
    public WithdrawBody(String actualAmount, String coinAddress, String coinType, String smartContractName, SmsCaptchaBody smsCaptcha) {
        this.actualAmount = actualAmount;
        this.coinAddress = coinAddress;
        this.coinType = coinType;
        this.smsCaptcha = smsCaptcha;
        this.smartContractName = smartContractName;
    }

    /**
     * Same as the SMS constructor above, plus transferMethod.
     */
    public WithdrawBody(String actualAmount, String coinAddress, String coinType, String smartContractName, SmsCaptchaBody smsCaptcha, String transferMethod) {
        this.actualAmount = actualAmount;
        this.coinAddress = coinAddress;
        this.coinType = coinType;
        this.smsCaptcha = smsCaptcha;
        this.transferMethod = transferMethod;
        this.smartContractName = smartContractName;
    }

    /**
     * TOTP variant: smsCaptcha stays null, so under Gson defaults only totp_captcha is written.
     */
    public WithdrawBody(String actualAmount, String coinAddress, String coinType, String smartContractName, TotpCaptchaBody totpCaptcha) {
        this.actualAmount = actualAmount;
        this.coinAddress = coinAddress;
        this.coinType = coinType;
        this.totpCaptcha = totpCaptcha;
        this.smartContractName = smartContractName;
    }

    /**
     * TOTP variant with transferMethod; the two six-argument constructors are the only members
     * here that assign transfer_method.
     */
    public WithdrawBody(String actualAmount, String coinAddress, String coinType, String smartContractName, TotpCaptchaBody totpCaptcha, String transferMethod) {
        this.actualAmount = actualAmount;
        this.coinAddress = coinAddress;
        this.coinType = coinType;
        this.totpCaptcha = totpCaptcha;
        this.transferMethod = transferMethod;
        this.smartContractName = smartContractName;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public String getCoinAddress() {
        return coinAddress;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getSmartContractName() {
        return smartContractName;
    }

    public SmsCaptchaBody getSmsCaptcha() {
        return smsCaptcha;
    }

    public TotpCaptchaBody getTotpCaptcha() {
        return totpCaptcha;
    }

    public String getTradePassword() {
        return tradePassword;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setCoinAddress(String coinAddress) {
        this.coinAddress = coinAddress;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setSmartContractName(String smartContractName) {
        this.smartContractName = smartContractName;
    }

    /**
     * Setting both captchas through these setters puts both keys in the JSON, which none of the
     * constructors does.
     */
    public void setSmsCaptcha(SmsCaptchaBody smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public void setTotpCaptcha(TotpCaptchaBody totpCaptcha) {
        this.totpCaptcha = totpCaptcha;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }
}
