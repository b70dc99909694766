/*
 * Gson-mapped page of perpetual asset history with a total count, the current page number, a
 * has_next flag and a list of entries. Each entry records an asset, a business type, a change and
 * a balance as text, server-formatted display strings, a time and a user id. It also holds a
 * detail object with the market, position id, price, amount and funding rate. The accessors only
 * pass values through.
 */
package com.quarenia.trade.model.assets.perpetual;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PerpetualAssetHistoryBean {


    private int count;
    @SerializedName("curr_page")
    private int currPage;
    /**
     * Read from "has_next"; a missing key leaves it false, the default for an unset boolean field.
     */
    @SerializedName("has_next")
    private boolean hasNext;
    /**
     * Null when the response carries no "data" key, so it may be null rather than empty.
     */
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public int getCurrPage() {
        return currPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Named isHasNext after the field, and returns the has_next value unchanged.
     */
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

    public static class DataBean {
        private String asset;
        private String balance;
        private String business;
        private String change;
        private String day_display;
        /**
         * Nested object, null when the entry has no "detail" key.
         */
        private DetailBean detail;
        private String display;
        private String month;
        private String month_display;
        /**
         * A double, so Gson accepts both whole and fractional numbers here.
         */
        private double time;
        private String time_display;
        /**
         * Parsed as an int, so a fractional or out-of-range value fails parsing.
         */
        private int user_id;

        public String getAsset() {
            return asset;
        }

        public String getBalance() {
            return balance;
        }

        public String getBusiness() {
            return business;
        }

        public String getChange() {
            return change;
        }

        public String getDay_display() {
            return day_display;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public String getDisplay() {
            return display;
        }

        public String getMonth() {
            return month;
        }

        public String getMonth_display() {
            return month_display;
        }

        public double getTime() {
            return time;
        }

        public String getTime_display() {
            return time_display;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setAsset(String asset) {
            this.asset = asset;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public void setDay_display(String day_display) {
            this.day_display = day_display;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setMonth_display(String month_display) {
            this.month_display = month_display;
        }

        public void setTime(double time) {
            this.time = time;
        }

        public void setTime_display(String time_display) {
            this.time_display = time_display;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /**
         * Static nested, so it is built without an enclosing entry; like the entry, its field
         * names are the JSON keys.
         */
        public static class DetailBean {

            private String amount;
            private String funding_rate;
            private String market;
            /**
             * position_id is parsed as an int, while price, amount and funding_rate stay text to
             * keep the server's decimal form.
             */
            private int position_id;
            private String price;

            public String getAmount() {
                return amount;
            }

            public String getFunding_rate() {
                return funding_rate;
            }

            public String getMarket() {
                return market;
            }

            public int getPosition_id() {
                return position_id;
            }

            public String getPrice() {
                return price;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setFunding_rate(String funding_rate) {
                this.funding_rate = funding_rate;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public void setPosition_id(int position_id) {
                this.position_id = position_id;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
