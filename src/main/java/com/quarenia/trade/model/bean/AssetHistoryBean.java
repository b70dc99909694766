/*
 * Gson-mapped page of asset balance history: the paging fields describe one page, and data holds
 * its entries. Fields with @SerializedName read snake_case JSON keys. Every other field is matched
 * by its own name under Gson's default naming.
 */
package com.quarenia.trade.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetHistoryBean {

    /**
     * Read as an int, so an absent key leaves 0. Nothing here checks it against the size of data.
     */
    private int count;
    /**
     * Page number as the server reports it. This class does no paging arithmetic of its own.
     */
    @SerializedName("curr_page")
    private int currPage;
    /**
     * Stays null when the key is absent, so check it before iterating, not only for emptiness.
     */
    private List<DataBean> data;
    /**
     * Absent key leaves false, which a caller would read as the last page.
     */
    @SerializedName("has_next")
    private boolean hasNext;

    public int getCount() {
        return count;
    }

    public int getCurrPage() {
        return currPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * One history entry. Amounts are kept as strings both raw and in *_display form, so no numeric
     * parsing or rounding happens while deserializing.
     */
    public static class DataBean {

        private String asset;
        /**
         * The raw amount. balanceDisplay next to it is a separate string, and nothing here keeps
         * the two consistent.
         */
        private String balance;
        @SerializedName("balance_display")
        private String balanceDisplay;
        private String business;
        @SerializedName("business_display")
        private String businessDisplay;
        @SerializedName("business_id")
        private String businessId;
        /**
         * Amount changed by this entry, paired with changeDisplay. Both are strings, so any
         * arithmetic needs an explicit parse by the caller.
         */
        private String change;
        @SerializedName("change_display")
        private String changeDisplay;
        @SerializedName("day_display")
        private String dayDisplay;
        private int itemType;
        private String month;
        @SerializedName("month_display")
        private String monthDisplay;
        private String remark;
        /**
         * Primitive long, so a missing time reads as 0 rather than null. timeDisplay is a
         * separate, already formatted string.
         */
        private long time;
        @SerializedName("time_display")
        private String timeDisplay;

        public String getAsset() {
            return asset;
        }

        public String getBalance() {
            return balance;
        }

        public String getBalanceDisplay() {
            return balanceDisplay;
        }

        public String getBusiness() {
            return business;
        }

        public String getBusinessDisplay() {
            return businessDisplay;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getChange() {
            return change;
        }

        public String getChangeDisplay() {
            return changeDisplay;
        }

        public String getDayDisplay() {
            return dayDisplay;
        }

        public int getItemType() {
            return itemType;
        }

        public String getMonth() {
            return month;
        }

        public String getMonthDisplay() {
            return monthDisplay;
        }

        public String getRemark() {
            return remark;
        }

        public long getTime() {
            return time;
        }

        public String getTimeDisplay() {
            return timeDisplay;
        }

        public void setAsset(String asset) {
            this.asset = asset;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBalanceDisplay(String balanceDisplay) {
            this.balanceDisplay = balanceDisplay;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public void setBusinessDisplay(String businessDisplay) {
            this.businessDisplay = businessDisplay;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public void setChangeDisplay(String changeDisplay) {
            this.changeDisplay = changeDisplay;
        }

        public void setDayDisplay(String dayDisplay) {
            this.dayDisplay = dayDisplay;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setMonthDisplay(String monthDisplay) {
            this.monthDisplay = monthDisplay;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTimeDisplay(String timeDisplay) {
            this.timeDisplay = timeDisplay;
        }
    }
}
