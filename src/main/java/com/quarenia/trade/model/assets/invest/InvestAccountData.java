/*
 * Plain data holder that Gson fills from a JSON object describing an investment account. It has
 * six string fields, each bound to a snake_case key through @SerializedName, with getters and
 * setters that only read and write them. Numbers stay as text, so whatever decimal form the server
 * sends is kept as is.
 */
package com.quarenia.trade.model.assets.invest;

import com.google.gson.annotations.SerializedName;

public class InvestAccountData {
    @SerializedName("all_income")
    private String allIncome;
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("day_rate")
    private String dayRate;
    /**
     * Read from the key "yesterday_rate", not from a key matching the field name; changing the
     * annotation changes which JSON value lands here.
     */
    @SerializedName("yesterday_rate")
    private String oneDayAPY;
    @SerializedName("7th_pa")
    private String sevenDayAPY;
    @SerializedName("yday_income")
    private String yesterdayIncome;

    public String getAllIncome() {
        return allIncome;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getDayRate() {
        return dayRate;
    }

    public String getOneDayAPY() {
        return oneDayAPY;
    }

    public String getSevenDayAPY() {
        return sevenDayAPY;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setAllIncome(String allIncome) {
        this.allIncome = allIncome;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setDayRate(String dayRate) {
        this.dayRate = dayRate;
    }

    public void setOneDayAPY(String oneDayAPY) {
        this.oneDayAPY = oneDayAPY;
    }

    public void setSevenDayAPY(String sevenDayAPY) {
        this.sevenDayAPY = sevenDayAPY;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }
}
