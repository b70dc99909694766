/*
 * Holds one deposit activity together with the current user's standing and a ranking table, as
 * read by Gson from JSON. The activity fields repeat ActivityBean.DepositActivityBean key for key,
 * and the user fields and rankInfo are additions. Times are ints and amounts strings, and every
 * key maps through @SerializedName except name and status.
 */
package com.quarenia.trade.model.activity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Not Serializable, unlike DepositActivityBean, so it cannot go through Java serialisation.
 */
public class ActivityRankingBean {

    @SerializedName("deposit_activity_id")
    private String depositActivityId;
    private String name;
    @SerializedName("logo_url")
    private String logoUrl;
    private String status;
    @SerializedName("deposit_coin")
    private String depositCoin;
    @SerializedName("gift_type")
    private String giftType;
    @SerializedName("gift_coin")
    private String giftCoin;
    @SerializedName("least_amount")
    private String leastAmount;
    @SerializedName("total_amount")
    private String totalAmount;
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("end_time")
    private int endTime;
    @SerializedName("zendesk_url")
    private String zendeskUrl;
    /**
     * Rank as a string, not a number, so sorting or comparing ranks needs parsing first; as text,
     * "10" sorts before "9".
     */
    @SerializedName("user_rank")
    private String userRank;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_deposit_amount")
    private String userDepositAmount;
    @SerializedName("user_trade_market_value")
    private String userTradeMarketValue;
    /**
     * An int like the start and end times, so Gson rejects values beyond 2147483647, such as
     * millisecond timestamps.
     */
    @SerializedName("update_time")
    private int updateTime;
    /**
     * Table of rows, each a list of strings; the code fixes no column count or order, so readers
     * must check each row's length before indexing, and a missing key leaves the whole table null.
     */
    @SerializedName("rank_info")
    private List<List<String>> rankInfo;

    public String getDepositActivityId() {
        return depositActivityId;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getDepositCoin() {
        return depositCoin;
    }

    public String getGiftType() {
        return giftType;
    }

    public String getGiftCoin() {
        return giftCoin;
    }

    public String getLeastAmount() {
        return leastAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getZendeskUrl() {
        return zendeskUrl;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDepositAmount() {
        return userDepositAmount;
    }

    public String getUserTradeMarketValue() {
        return userTradeMarketValue;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the stored nested lists directly; a caller that sorts or edits them changes this
     * bean's data.
     */
    public List<List<String>> getRankInfo() {
        return rankInfo;
    }

    public void setDepositActivityId(String depositActivityId) {
        this.depositActivityId = depositActivityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDepositCoin(String depositCoin) {
        this.depositCoin = depositCoin;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setGiftCoin(String giftCoin) {
        this.giftCoin = giftCoin;
    }

    public void setLeastAmount(String leastAmount) {
        this.leastAmount = leastAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setZendeskUrl(String zendeskUrl) {
        this.zendeskUrl = zendeskUrl;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserDepositAmount(String userDepositAmount) {
        this.userDepositAmount = userDepositAmount;
    }

    public void setUserTradeMarketValue(String userTradeMarketValue) {
        this.userTradeMarketValue = userTradeMarketValue;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setRankInfo(List<List<String>> rankInfo) {
        this.rankInfo = rankInfo;
    }
}
