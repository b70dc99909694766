/*
 * Describes a user account as read from JSON by Gson, and is Serializable so it can travel through
 * Java serialization. It mixes profile data (name, email, mobile, KYC fields), security state
 * (password level, TOTP, trade password, protect type), notification and trading flags, and login
 * data such as a token, an operate token and flags for extra verification. Most keys are
 * snake_case and mapped with @SerializedName. The unannotated fields (name, types, option, future,
 * margin, contract, email, mobile, lang, token) use their own names as keys.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable requires every field type to be serializable as well. String and boolean
 * qualify, and so does the ArrayList Gson builds for a List field.
 */
public class UserInfo implements Serializable {
    @SerializedName("user_id")
    private String userId;
    private String name;
    /**
     * Both setType and setTypes below assign this list, and Gson reads it from the key types.
     */
    private List<String> types;
    private String option;
    /**
     * The fields option, future, margin and contract are plain strings read from keys of the same
     * names. Nothing in this class gives them a format or checks them.
     */
    private String future;
    private String margin;
    private String contract;
    private String email;
    /**
     * The origin_email and origin_mobile keys sit beside email and mobile as separate fields.
     * Nothing here keeps each pair in step, so each holds only what the JSON carried.
     */
    @SerializedName("origin_email")
    private String originEmail;
    private String mobile;
    @SerializedName("origin_mobile")
    private String originMobile;
    @SerializedName("kyc_name")
    private String kycName;
    /**
     * The value is kept as a string, so leading zeros or letters in the number survive.
     */
    @SerializedName("kyc_number")
    private String kycNumber;
    /**
     * 是否已经通过实名
     */
    @SerializedName("has_kyc")
    private boolean hasKyc;

    /**
     * These flags are primitives, so a key missing from the response reads as false rather than
     * unknown.
     */
    @SerializedName("has_mobile_notice")
    private boolean hasMobileNotice;
    @SerializedName("has_email_notice")
    private boolean hasEmailNotice;
    @SerializedName("has_senior_identity")
    private boolean hasSeniorIdentity;
    @SerializedName("id_name")
    private String idName;
    /**
     * The status is a string kept separately from the boolean has_kyc, and nothing in this class
     * keeps the two consistent.
     */
    @SerializedName("kyc_status")
    private String kycStatus;
    private String lang;
    @SerializedName("location_code")
    private String locationCode;
    @SerializedName("country_code")
    private String countryCode;
    /**
     * The password level and the update times below arrive as strings and are not parsed or
     * compared here.
     */
    @SerializedName("login_password_level")
    private String loginPasswordLevel;
    @SerializedName("login_password_update_time")
    private String loginPasswordUpdateTime;
    /**
     * The protect type is a free string with no fixed set of values enforced in this class.
     */
    @SerializedName("protect_type")
    private String protectType;
    @SerializedName("totp_auth_update_time")
    private String totpAuthUpdateTime;
    @SerializedName("has_trade_password")
    private boolean hasTradePassword;
    @SerializedName("has_email_verified")
    private boolean hasEmailVerified;
    @SerializedName("has_totp_auth")
    private boolean hasTotpAuth;
    /**
     * This is read from the key order_confirm, while UserProfile.PreferencesBean reads
     * order_confirmation. The two objects are filled independently.
     */
    @SerializedName("order_confirm")
    private boolean orderConfirm;
    /**
     * UserProfile.PreferencesBean uses the same key, but the two objects are parsed separately, so
     * updating one does not change the other.
     */
    @SerializedName("opening_account_profit_loss")
    private boolean openingAccountProfitLoss;
    /**
     * Gson binds fields, not accessors, so this field is read from is_deposit even though its
     * getter is isDeposit and its setter is setDeposit.
     */
    @SerializedName("is_deposit")
    private boolean isDeposit;
    /**
     * 资产显示单位
     */
    @SerializedName("display_asset")
    private String displayAsset;
    /**
     * The token is read from the plain key token, with no annotation.
     */
    private String token;
    /**
     * LoginVerifyBody carries a field under the same key, operate_token.
     */
    @SerializedName("operate_token")
    private String operateToken;
    /**
     * This flag and requireEmailCode are primitives, so a response without them reads as not
     * required.
     */
    @SerializedName("require_2fa")
    private boolean require2fa;
    @SerializedName("require_email_code")
    private boolean requireEmailCode;
    /**
     * 标记登录的请求id
     */
    @SerializedName("sign_in_log_id")
    private String signInLogId;

    public String getContract() {
        return contract;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDisplayAsset() {
        return displayAsset;
    }

    public String getEmail() {
        return email;
    }

    public String getFuture() {
        return future;
    }

    public String getIdName() {
        return idName;
    }

    public String getKycName() {
        return kycName;
    }

    public String getKycNumber() {
        return kycNumber;
    }

    public String getKycStatus() {
        return kycStatus;
    }

    public String getLang() {
        return lang;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getLoginPasswordLevel() {
        return loginPasswordLevel;
    }

    public String getLoginPasswordUpdateTime() {
        return loginPasswordUpdateTime;
    }

    public String getMargin() {
        return margin;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOperateToken() {
        return operateToken;
    }

    public String getOption() {
        return option;
    }

    public String getOriginEmail() {
        return originEmail;
    }

    public String getOriginMobile() {
        return originMobile;
    }

    public String getProtectType() {
        return protectType;
    }

    public String getSignInLogId() {
        return signInLogId;
    }

    public String getToken() {
        return token;
    }

    public String getTotpAuthUpdateTime() {
        return totpAuthUpdateTime;
    }

    /**
     * The stored list itself is returned, so a caller changing it changes this object's data.
     */
    public List<String> getTypes() {
        return types;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDeposit() {
        return isDeposit;
    }

    public boolean isHasEmailNotice() {
        return hasEmailNotice;
    }

    public boolean isHasEmailVerified() {
        return hasEmailVerified;
    }

    public boolean isHasKyc() {
        return hasKyc;
    }

    public boolean isHasMobileNotice() {
        return hasMobileNotice;
    }

    public boolean isHasSeniorIdentity() {
        return hasSeniorIdentity;
    }

    public boolean isHasTotpAuth() {
        return hasTotpAuth;
    }

    public boolean isHasTradePassword() {
        return hasTradePassword;
    }

    public boolean isOpeningAccountProfitLoss() {
        return openingAccountProfitLoss;
    }

    public boolean isOrderConfirm() {
        return orderConfirm;
    }

    public boolean isRequire2fa() {
        return require2fa;
    }

    public boolean isRequireEmailCode() {
        return requireEmailCode;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeposit(boolean deposit) {
        isDeposit = deposit;
    }

    public void setDisplayAsset(String displayAsset) {
        this.displayAsset = displayAsset;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFuture(String future) {
        this.future = future;
    }

    public void setHasEmailNotice(boolean hasEmailNotice) {
        this.hasEmailNotice = hasEmailNotice;
    }

    public void setHasEmailVerified(boolean hasEmailVerified) {
        this.hasEmailVerified = hasEmailVerified;
    }

    public void setHasKyc(boolean hasKyc) {
        this.hasKyc = hasKyc;
    }

    public void setHasMobileNotice(boolean hasMobileNotice) {
        this.hasMobileNotice = hasMobileNotice;
    }

    public void setHasSeniorIdentity(boolean hasSeniorIdentity) {
        this.hasSeniorIdentity = hasSeniorIdentity;
    }

    public void setHasTotpAuth(boolean hasTotpAuth) {
        this.hasTotpAuth = hasTotpAuth;
    }

    public void setHasTradePassword(boolean hasTradePassword) {
        this.hasTradePassword = hasTradePassword;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setKycName(String kycName) {
        this.kycName = kycName;
    }

    public void setKycNumber(String kycNumber) {
        this.kycNumber = kycNumber;
    }

    public void setKycStatus(String kycStatus) {
        this.kycStatus = kycStatus;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setLoginPasswordLevel(String loginPasswordLevel) {
        this.loginPasswordLevel = loginPasswordLevel;
    }

    public void setLoginPasswordUpdateTime(String loginPasswordUpdateTime) {
        this.loginPasswordUpdateTime = loginPasswordUpdateTime;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningAccountProfitLoss(boolean openingAccountProfitLoss) {
        this.openingAccountProfitLoss = openingAccountProfitLoss;
    }

    public void setOperateToken(String operateToken) {
        this.operateToken = operateToken;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOrderConfirm(boolean orderConfirm) {
        this.orderConfirm = orderConfirm;
    }

    public void setOriginEmail(String originEmail) {
        this.originEmail = originEmail;
    }

    public void setOriginMobile(String originMobile) {
        this.originMobile = originMobile;
    }

    public void setProtectType(String protectType) {
        this.protectType = protectType;
    }

    public void setRequire2fa(boolean require2fa) {
        this.require2fa = require2fa;
    }

    public void setRequireEmailCode(boolean requireEmailCode) {
        this.requireEmailCode = requireEmailCode;
    }

    public void setSignInLogId(String signInLogId) {
        this.signInLogId = signInLogId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotpAuthUpdateTime(String totpAuthUpdateTime) {
        this.totpAuthUpdateTime = totpAuthUpdateTime;
    }

    /**
     * This assigns the same field as setTypes below. Either name stores the given list reference
     * without copying it.
     */
    public void setType(List<String> types) {
        this.types = types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
