/*
 * Gson-mapped entry of an investment record list holding coin, amount, operation type, status, a
 * numeric creation time and server-formatted month and time labels. Getters and setters only copy
 * fields, and nothing is computed here.
 */
package com.quarenia.trade.model.assets.invest;

import com.google.gson.annotations.SerializedName;

public class InvestRecordData {
    /**
     * Has no annotation, so the JSON key must be exactly "amount". It is kept as text to hold the
     * server's decimal form.
     */
    private String amount;
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("create_time")
    private int createTime;
    private String month;
    @SerializedName("month_display")
    private String monthDisplay;
    @SerializedName("opt_type")
    private String optType;
    private String status;
    @SerializedName("time_display")
    private String timeDisplay;

    public String getAmount() {
        return amount;
    }

    public String getCoinType() {
        return coinType;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getMonth() {
        return month;
    }

    public String getMonthDisplay() {
        return monthDisplay;
    }

    public String getOptType() {
        return optType;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeDisplay() {
        return timeDisplay;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonthDisplay(String monthDisplay) {
        this.monthDisplay = monthDisplay;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeDisplay(String timeDisplay) {
        this.timeDisplay = timeDisplay;
    }
}
