/*
 * Holds the account security settings that Gson fills from a JSON object, mapping each snake_case
 * key to a camelCase field through @SerializedName. The password strength, update time and trade
 * password frequency stay as raw strings, so any parsing or formatting is left to callers, while
 * the mobile and trade password flags are primitive booleans.
 */
package com.quarenia.trade.model.account.safety;

import com.google.gson.annotations.SerializedName;

/**
 * 账户安全设置信息
 */
public class AccountSafetyData {
    /**
     * 登录密码强度
     */
    @SerializedName("login_password_level")
    private String loginPasswordLevel;
    /**
     * 修改登录密码时间
     */
    @SerializedName("login_password_update_time")
    private String loginPasswordUpdateTime;
    /**
     * 交易密码类型
     */
    @SerializedName("trade_password_frequency")
    private String tradePasswordFrequency;
    /**
     * Primitive boolean: if has_mobile is absent from the JSON, Gson leaves it at false, so a
     * missing key reads the same as a reported false.
     */
    @SerializedName("has_mobile")
    private boolean hasMobile;
    /**
     * 是否有设置帐号交易密码
     */
    @SerializedName("has_trade_password")
    private boolean hasTradePassword;

    public String getLoginPasswordLevel() {
        return loginPasswordLevel;
    }

    public String getLoginPasswordUpdateTime() {
        return loginPasswordUpdateTime;
    }

    public String getTradePasswordFrequency() {
        return tradePasswordFrequency;
    }

    public boolean isHasMobile() {
        return hasMobile;
    }

    public boolean isHasTradePassword() {
        return hasTradePassword;
    }

    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }

    public void setHasTradePassword(boolean hasTradePassword) {
        this.hasTradePassword = hasTradePassword;
    }

    public void setLoginPasswordLevel(String loginPasswordLevel) {
        this.loginPasswordLevel = loginPasswordLevel;
    }

    public void setLoginPasswordUpdateTime(String loginPasswordUpdateTime) {
        this.loginPasswordUpdateTime = loginPasswordUpdateTime;
    }

    public void setTradePasswordFrequency(String tradePasswordFrequency) {
        this.tradePasswordFrequency = tradePasswordFrequency;
    }
}
