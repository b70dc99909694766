/*
 * Describes one partner as Gson reads it from JSON; it is the element type of
 * BuyCryptoConfigBean's partners list. It covers the assets and fiats the partner handles, price
 * and amount strings, per-order, daily and monthly limits, fee figures, a logo, and payment and
 * quote methods. Snake_case keys map onto camelCase fields through @SerializedName, while assets,
 * fiats, logo, name, price and enable map under their own names. The class only stores values and
 * checks nothing, so a new field whose JSON key differs from its name needs a matching annotation
 * before it is filled.
 */
package com.quarenia.trade.model.assets.buycrypto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyCryptoPartnerBean {

    /**
     * Asset codes this partner covers; the value is null rather than an empty list when the key is
     * missing.
     */
    private List<String> assets;
    @SerializedName("crypto_amount")
    private String cryptoAmount;
    @SerializedName("currency_amount")
    private String currencyAmount;
    /**
     * Two pairs of order bounds are kept: currency_order_limit_min/max and order_limit_min/max.
     * This class neither relates the pairs nor checks that each min is at most its max.
     */
    @SerializedName("currency_order_limit_max")
    private String currencyOrderLimitMax;
    @SerializedName("currency_order_limit_min")
    private String currencyOrderLimitMin;
    /**
     * Daily and monthly limits are plain strings that are not parsed here, so a malformed value
     * only surfaces where a caller converts it.
     */
    @SerializedName("daily_limit")
    private String dailyLimit;
    /**
     * This is a primitive boolean, so the implicit no-argument constructor leaves it false. A
     * payload without an enable key therefore reads as false through isEnable.
     */
    private boolean enable;
    /**
     * The fee rate and minimum fee are separate strings, and this class computes nothing from
     * them.
     */
    @SerializedName("fee_rate")
    private String feeRate;
    private List<String> fiats;
    private String logo;
    @SerializedName("min_fee")
    private String minFee;
    @SerializedName("monthly_limit")
    private String monthlyLimit;
    private String name;
    @SerializedName("order_limit_max")
    private String orderLimitMax;
    @SerializedName("order_limit_min")
    private String orderLimitMin;
    /**
     * Each element is a PaymentMethodsBean that carries a name and a logo.
     */
    @SerializedName("payment_methods")
    private List<PaymentMethodsBean> paymentMethods;
    private String price;
    /**
     * Quote method names as plain strings, kept in the order of the JSON array.
     */
    @SerializedName("quote_methods")
    private List<String> quoteMethods;

    public List<String> getAssets() {
        return assets;
    }

    public String getCryptoAmount() {
        return cryptoAmount;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public String getCurrencyOrderLimitMax() {
        return currencyOrderLimitMax;
    }

    public String getCurrencyOrderLimitMin() {
        return currencyOrderLimitMin;
    }

    public String getDailyLimit() {
        return dailyLimit;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public List<String> getFiats() {
        return fiats;
    }

    public String getLogo() {
        return logo;
    }

    public String getMinFee() {
        return minFee;
    }

    public String getMonthlyLimit() {
        return monthlyLimit;
    }

    public String getName() {
        return name;
    }

    public String getOrderLimitMax() {
        return orderLimitMax;
    }

    public String getOrderLimitMin() {
        return orderLimitMin;
    }

    public List<PaymentMethodsBean> getPaymentMethods() {
        return paymentMethods;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getQuoteMethods() {
        return quoteMethods;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAssets(List<String> assets) {
        this.assets = assets;
    }

    public void setCryptoAmount(String cryptoAmount) {
        this.cryptoAmount = cryptoAmount;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setCurrencyOrderLimitMax(String currencyOrderLimitMax) {
        this.currencyOrderLimitMax = currencyOrderLimitMax;
    }

    public void setCurrencyOrderLimitMin(String currencyOrderLimitMin) {
        this.currencyOrderLimitMin = currencyOrderLimitMin;
    }

    public void setDailyLimit(String dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public void setFiats(List<String> fiats) {
        this.fiats = fiats;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMinFee(String minFee) {
        this.minFee = minFee;
    }

    public void setMonthlyLimit(String monthlyLimit) {
        this.monthlyLimit = monthlyLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderLimitMax(String orderLimitMax) {
        this.orderLimitMax = orderLimitMax;
    }

    public void setOrderLimitMin(String orderLimitMin) {
        this.orderLimitMin = orderLimitMin;
    }

    /**
     * Stores the list reference directly, so later edits the caller makes to the list show up
     * through getPaymentMethods.
     */
    public void setPaymentMethods(
            List<PaymentMethodsBean> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuoteMethods(List<String> quoteMethods) {
        this.quoteMethods = quoteMethods;
    }

    /**
     * Static nested type for one payment method entry, with both fields mapped under their own
     * names. Because it is static it needs no enclosing BuyCryptoPartnerBean instance, which lets
     * Gson create it on its own.
     */
    public static class PaymentMethodsBean {

        private String logo;
        private String name;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
