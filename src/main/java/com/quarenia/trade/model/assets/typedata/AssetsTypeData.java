/*
 * Holds two amount and unit string pairs, a currency amount and a convert-coin amount, and does no
 * conversion between them.
 */
package com.quarenia.trade.model.assets.typedata;

import androidx.annotation.Keep;

@Keep
public class AssetsTypeData {
    private String currencyAmount;
    private String currencyUnit;
    private String convertCoinAmount;
    private String convertCoinUnit;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public AssetsTypeData() {
    }

    /**
     * Stores the arguments as given, with no null or format check.
     */
    public AssetsTypeData(String currencyAmount, String currencyUnit, String convertCoinAmount, String convertCoinUnit) {
        this.currencyAmount = currencyAmount;
        this.currencyUnit = currencyUnit;
        this.convertCoinAmount = convertCoinAmount;
        this.convertCoinUnit = convertCoinUnit;
    }

    public String getConvertCoinAmount() {
        return convertCoinAmount;
    }

    public String getConvertCoinUnit() {
        return convertCoinUnit;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setConvertCoinAmount(String convertCoinAmount) {
        this.convertCoinAmount = convertCoinAmount;
    }

    public void setConvertCoinUnit(String convertCoinUnit) {
        this.convertCoinUnit = convertCoinUnit;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }
}
