/*
 * Models an activity listing that Gson reads from JSON: four lists, one per activity kind, each
 * holding its own nested bean type. Trade and deposit entries map snake_case keys to camelCase
 * fields through @SerializedName, while the two mining beans name their fields after the keys
 * directly. A list whose key is absent stays null rather than empty, so callers must check before
 * iterating. The nested beans are Serializable so single entries can be passed on alone, and
 * MarketActivityConfig holds trade and deposit entries in this way.
 */
package com.quarenia.trade.model.activity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The outer holder is not Serializable, unlike its nested beans, so only individual entries, not
 * the whole listing, can go through Java serialisation.
 */
public class ActivityBean {

    /**
     * 交易活动
     */
    @SerializedName("trade_activity")
    private List<TradeActivityBean> tradeActivity;
    @SerializedName("deposit_activity")
    private List<DepositActivityBean> depositActivity;
    @SerializedName("pledge_mining_activity")
    private List<PledgeMiningActivityBean> pledgeMiningActivity;
    @SerializedName("amm_mining_activity")
    private List<AMMMiningActivityBean> ammMiningActivity;

    /**
     * Getters return the stored list itself and setters store the given reference, so changes a
     * caller makes to a list show up in this object.
     */
    public List<TradeActivityBean> getTradeActivity() {
        return tradeActivity;
    }

    public List<DepositActivityBean> getDepositActivity() {
        return depositActivity;
    }

    public List<PledgeMiningActivityBean> getPledgeMiningActivity() {
        return pledgeMiningActivity;
    }

    public List<AMMMiningActivityBean> getAmmMiningActivity() {
        return ammMiningActivity;
    }

    public void setAmmMiningActivity(List<AMMMiningActivityBean> ammMiningActivity) {
        this.ammMiningActivity = ammMiningActivity;
    }

    public void setDepositActivity(List<DepositActivityBean> depositActivity) {
        this.depositActivity = depositActivity;
    }

    public void setPledgeMiningActivity(List<PledgeMiningActivityBean> pledgeMiningActivity) {
        this.pledgeMiningActivity = pledgeMiningActivity;
    }

    public void setTradeActivity(List<TradeActivityBean> tradeActivity) {
        this.tradeActivity = tradeActivity;
    }

    /**
     * One trade activity; MarketActivityConfig keeps two of these per market, one for net buying
     * and one for total volume, while the bean itself only carries the raw tradeType string.
     */
    public static class TradeActivityBean implements Serializable {

        @SerializedName("trade_activity_id")
        private String tradeActivityId;
        @SerializedName("logo_url")
        private String logoUrl;
        @SerializedName("activity_coin")
        private String activityCoin;
        @SerializedName("activity_coin_name")
        private String activityCoinName;
        @SerializedName("trade_type")
        private String tradeType;
        /**
         * Times are Java ints, so Gson accepts only values within the 32-bit range, up to
         * 2147483647; a seconds timestamp fits, but a millisecond one does not and Gson throws
         * when parsing it. CoinActivityConfig and MarketActivityConfig keep their start times as
         * long.
         */
        @SerializedName("end_time")
        private int endTime;
        @SerializedName("start_time")
        private int startTime;
        @SerializedName("zendesk_url")
        private String zendeskUrl;
        /**
         * Amounts stay strings, so the digits from the JSON are kept exactly and arithmetic needs
         * a conversion first, for example new BigDecimal(totalAmount).
         */
        @SerializedName("total_amount")
        private String totalAmount;
        @SerializedName("gift_coin")
        private String giftCoin;
        private String status;
        /**
         * List of market names, null when the key is absent.
         */
        private List<String> market;


        public String getTradeActivityId() {
            return tradeActivityId;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getActivityCoin() {
            return activityCoin;
        }

        public String getActivityCoinName() {
            return activityCoinName;
        }

        public String getTradeType() {
            return tradeType;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getStartTime() {
            return startTime;
        }

        public String getZendeskUrl() {
            return zendeskUrl;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getGiftCoin() {
            return giftCoin;
        }

        public String getStatus() {
            return status;
        }

        public List<String> getMarket() {
            return market;
        }

        public void setTradeActivityId(String tradeActivityId) {
            this.tradeActivityId = tradeActivityId;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setActivityCoin(String activityCoin) {
            this.activityCoin = activityCoin;
        }

        public void setActivityCoinName(String activityCoinName) {
            this.activityCoinName = activityCoinName;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setZendeskUrl(String zendeskUrl) {
            this.zendeskUrl = zendeskUrl;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setGiftCoin(String giftCoin) {
            this.giftCoin = giftCoin;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMarket(List<String> market) {
            this.market = market;
        }
    }

    /**
     * One deposit activity; its fields match the first twelve of ActivityRankingBean in name, type
     * and JSON key, but neither type extends the other, so a key change has to be mirrored by
     * hand.
     */
    public static class DepositActivityBean implements Serializable {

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
        /**
         * Kept as the raw string from least_amount; no method here parses or compares it.
         */
        @SerializedName("least_amount")
        private String leastAmount;
        @SerializedName("total_amount")
        private String totalAmount;
        /**
         * Same 32-bit int limit as the trade bean's times.
         */
        @SerializedName("start_time")
        private int startTime;
        @SerializedName("end_time")
        private int endTime;
        @SerializedName("zendesk_url")
        private String zendeskUrl;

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
    }

    public static class PledgeMiningActivityBean implements Serializable {
        private String mining_activity_id;
        private String mining_asset;

        public String getMining_activity_id() {
            return mining_activity_id;
        }

        public String getMining_asset() {
            return mining_asset;
        }

        public void setMining_activity_id(String mining_activity_id) {
            this.mining_activity_id = mining_activity_id;
        }

        public void setMining_asset(String mining_asset) {
            this.mining_asset = mining_asset;
        }
    }

    /**
     * Same naming rule as the pledge bean; both have a mining_activity_id field, but the two beans
     * share no supertype.
     */
    public static class AMMMiningActivityBean implements Serializable {
        private String mining_activity_id;
        private String mining_market;
        /**
         * Profit rate kept as a string; no unit or scale is applied here.
         */
        private String mining_profit_rate;

        public String getMining_activity_id() {
            return mining_activity_id;
        }

        public String getMining_market() {
            return mining_market;
        }

        public String getMining_profit_rate() {
            return mining_profit_rate;
        }

        public void setMining_activity_id(String mining_activity_id) {
            this.mining_activity_id = mining_activity_id;
        }

        public void setMining_market(String mining_market) {
            this.mining_market = mining_market;
        }

        public void setMining_profit_rate(String mining_profit_rate) {
            this.mining_profit_rate = mining_profit_rate;
        }
    }
}
