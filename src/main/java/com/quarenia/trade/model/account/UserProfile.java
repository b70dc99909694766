/*
 * Represents a user's profile as read by Gson from two nested JSON objects, preferences and tags,
 * each mapped to its own static nested class. PreferencesBean holds settings such as an integer
 * currency code, margin and perpetual switches, order confirmation and announcement choices, an
 * anti-phishing code and a two-factor type. TagsBean holds flags about past trading, deposits and
 * verification. The outer class and both nested classes are Serializable, so the whole tree can
 * pass through Java serialization.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {
    /**
     * Either nested object stays null when its key is missing, so callers must check before
     * reading preferences or tags.
     */
    @SerializedName("preferences")
    private PreferencesBean preferences;
    @SerializedName("tags")
    private TagsBean tags;

    public PreferencesBean getPreferences() {
        return preferences;
    }

    public TagsBean getTags() {
        return tags;
    }

    public void setPreferences(PreferencesBean preferences) {
        this.preferences = preferences;
    }

    public void setTags(TagsBean tags) {
        this.tags = tags;
    }

    /**
     * Declaring the class static nested lets Gson create it without an enclosing UserProfile
     * instance.
     */
    public static class PreferencesBean implements Serializable {
        /**
         * The currency is an int rather than a code string, and its meaning is not defined in this
         * class. A missing key gives 0.
         */
        @SerializedName("currency")
        private int currency;
        @SerializedName("margin")
        private boolean margin;
        @SerializedName("perpetual")
        private boolean perpetual;
        /**
         * Like the other boolean switches here, this is a primitive that reads false when its key
         * is absent.
         */
        @SerializedName("cet_discount")
        private boolean cetDiscount;
        /**
         * The flat and put margin loan switches are separate keys, and each can be on without the
         * other.
         */
        @SerializedName("auto_flat_margin_loan_order")
        private boolean autoFlatMarginLoanOrder;
        @SerializedName("auto_put_margin_loan_order")
        private boolean autoPutMarginLoanOrder;
        /**
         * 合约定价基准
         */
        @SerializedName("perpetual_pricing_basis")
        private String perpetualPricingBasis;
        /**
         * 账户开仓盈亏
         */
        @SerializedName("opening_account_profit_loss")
        private boolean openingAccountProfitLoss;
        /**
         * 订单确认
         */
        @SerializedName("order_confirmation")
        private boolean orderConfirmation;
        /**
         * This has its own key, apart from order_confirmation, so confirmation for perpetual
         * orders can differ from the general setting.
         */
        @SerializedName("perpetual_order_confirmation")
        private boolean perpetualOrderConfirmation;
        /**
         * 反钓鱼码
         */
        @SerializedName("anti_phishing_code")
        private String antiPhishingCode;
        /**
         * 启用重要公告邮件提醒
         */
        @SerializedName("allows_announcement_emails")
        private boolean allowsAnnouncementEmails;
        /**
         * 启用重要公告通知栏提醒
         */
        @SerializedName("allows_announcement_navigation")
        private boolean allowsAnnouncementNavigation;
        /**
         * 双重认证类型
         */
        @SerializedName("two_fa_type")
        private String twoFaType;

        /**
         * The code is returned exactly as received, or null if the key was absent.
         */
        public String getAntiPhishingCode() {
            return antiPhishingCode;
        }

        public int getCurrency() {
            return currency;
        }

        public String getPerpetualPricingBasis() {
            return perpetualPricingBasis;
        }

        public String getTwoFaType() {
            return twoFaType;
        }

        public boolean isAllowsAnnouncementEmails() {
            return allowsAnnouncementEmails;
        }

        public boolean isAllowsAnnouncementNavigation() {
            return allowsAnnouncementNavigation;
        }

        public boolean isAutoFlatMarginLoanOrder() {
            return autoFlatMarginLoanOrder;
        }

        public boolean isAutoPutMarginLoanOrder() {
            return autoPutMarginLoanOrder;
        }

        public boolean isCetDiscount() {
            return cetDiscount;
        }

        public boolean isMargin() {
            return margin;
        }

        public boolean isOpeningAccountProfitLoss() {
            return openingAccountProfitLoss;
        }

        public boolean isOrderConfirmation() {
            return orderConfirmation;
        }

        public boolean isPerpetual() {
            return perpetual;
        }

        public boolean isPerpetualOrderConfirmation() {
            return perpetualOrderConfirmation;
        }

        /**
         * The setters only change this object. They neither validate the value nor report the
         * change anywhere.
         */
        public void setAllowsAnnouncementEmails(boolean allowsAnnouncementEmails) {
            this.allowsAnnouncementEmails = allowsAnnouncementEmails;
        }

        public void setAllowsAnnouncementNavigation(boolean allowsAnnouncementNavigation) {
            this.allowsAnnouncementNavigation = allowsAnnouncementNavigation;
        }

        public void setAntiPhishingCode(String antiPhishingCode) {
            this.antiPhishingCode = antiPhishingCode;
        }

        public void setAutoFlatMarginLoanOrder(boolean autoFlatMarginLoanOrder) {
            this.autoFlatMarginLoanOrder = autoFlatMarginLoanOrder;
        }

        public void setAutoPutMarginLoanOrder(boolean autoPutMarginLoanOrder) {
            this.autoPutMarginLoanOrder = autoPutMarginLoanOrder;
        }

        public void setCetDiscount(boolean cetDiscount) {
            this.cetDiscount = cetDiscount;
        }

        public void setCurrency(int currency) {
            this.currency = currency;
        }

        public void setMargin(boolean margin) {
            this.margin = margin;
        }

        public void setOpeningAccountProfitLoss(boolean openingAccountProfitLoss) {
            this.openingAccountProfitLoss = openingAccountProfitLoss;
        }

        public void setOrderConfirmation(boolean orderConfirmation) {
            this.orderConfirmation = orderConfirmation;
        }

        public void setPerpetual(boolean perpetual) {
            this.perpetual = perpetual;
        }

        public void setPerpetualOrderConfirmation(boolean perpetualOrderConfirmation) {
            this.perpetualOrderConfirmation = perpetualOrderConfirmation;
        }

        public void setPerpetualPricingBasis(String perpetualPricingBasis) {
            this.perpetualPricingBasis = perpetualPricingBasis;
        }

        public void setTwoFaType(String twoFaType) {
            this.twoFaType = twoFaType;
        }
    }

    /**
     * This class is static nested for the same reason as PreferencesBean. Every flag is a
     * primitive boolean, so absent keys read as false.
     */
    public static class TagsBean implements Serializable {
        @SerializedName("had_spot_trade")
        private boolean hadSpotTrade;
        @SerializedName("had_perpetual_trade")
        private boolean hadPerpetualTrade;
        /**
         * 已通过过实名认证
         */
        @SerializedName("had_kyc_verified")
        private boolean hadKycVerified;
        /**
         * Future trading has its own flag here, separate from UserInfo's future field, which is a
         * string from another object.
         */
        @SerializedName("had_future_trade")
        private boolean hadFutureTrade;
        /**
         * 已充值过
         */
        @SerializedName("had_deposited")
        private boolean hadDeposited;

        public boolean isHadDeposited() {
            return hadDeposited;
        }

        public boolean isHadFutureTrade() {
            return hadFutureTrade;
        }

        public boolean isHadKycVerified() {
            return hadKycVerified;
        }

        public boolean isHadPerpetualTrade() {
            return hadPerpetualTrade;
        }

        public boolean isHadSpotTrade() {
            return hadSpotTrade;
        }

        /**
         * Setting a flag here changes only this in-memory copy and nothing else.
         */
        public void setHadDeposited(boolean hadDeposited) {
            this.hadDeposited = hadDeposited;
        }

        public void setHadFutureTrade(boolean hadFutureTrade) {
            this.hadFutureTrade = hadFutureTrade;
        }

        public void setHadKycVerified(boolean hadKycVerified) {
            this.hadKycVerified = hadKycVerified;
        }

        public void setHadPerpetualTrade(boolean hadPerpetualTrade) {
            this.hadPerpetualTrade = hadPerpetualTrade;
        }

        public void setHadSpotTrade(boolean hadSpotTrade) {
            this.hadSpotTrade = hadSpotTrade;
        }
    }
}
