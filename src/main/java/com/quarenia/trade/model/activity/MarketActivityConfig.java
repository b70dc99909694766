/*
 * Gathers, for one market, an activity type, link and start time plus up to three activity
 * entries: a deposit one and two trade ones, for net buy and total volume, all reusing
 * ActivityBean's nested beans. It is Serializable, which works because those nested beans are
 * Serializable too; each slot is null until its setter runs. toString prints every field for
 * logging.
 */
package com.quarenia.trade.model.activity;

import com.quarenia.trade.model.activity.ActivityBean.DepositActivityBean;
import com.quarenia.trade.model.activity.ActivityBean.TradeActivityBean;

import java.io.Serializable;

public class MarketActivityConfig implements Serializable {

    /**
     * 交易对
     */
    private String market;
    /**
     * 活动类型
     */
    private int activityType = -1;
    /**
     * 活动链接
     */
    private String url;
    /**
     * 活动开始时间
     */
    private long startTime;
    /**
     * 充值活动
     */
    private DepositActivityBean depositActivityBean;
    /**
     * 净买入活动
     */
    private TradeActivityBean netBuyTradeActivityBean;
    /**
     * 总交易量活动
     */
    private TradeActivityBean totalTradeActivityBean;

    public int getActivityType() {
        return activityType;
    }

    public DepositActivityBean getDepositActivityBean() {
        return depositActivityBean;
    }

    public String getMarket() {
        return market;
    }

    public TradeActivityBean getNetBuyTradeActivityBean() {
        return netBuyTradeActivityBean;
    }

    /**
     * startTime is a long, whereas the nested beans hold their times as int, so copying one in
     * widens without loss.
     */
    public long getStartTime() {
        return startTime;
    }

    public TradeActivityBean getTotalTradeActivityBean() {
        return totalTradeActivityBean;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Until this runs, activityType stays -1 rather than Java's default 0.
     */
    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setDepositActivityBean(DepositActivityBean depositActivityBean) {
        this.depositActivityBean = depositActivityBean;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNetBuyTradeActivityBean(TradeActivityBean netBuyTradeActivityBean) {
        this.netBuyTradeActivityBean = netBuyTradeActivityBean;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalTradeActivityBean(TradeActivityBean totalTradeActivityBean) {
        this.totalTradeActivityBean = totalTradeActivityBean;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Quotes activityType as if it were text, giving activityType='-1' by default; the nested
     * beans print in Object's default class@hash form, since they do not override toString.
     */
    @Override
    public String toString() {
        return "MarketActivityConfig{" +
                "market='" + market + '\'' +
                ", activityType='" + activityType + '\'' +
                ", url='" + url + '\'' +
                ", startTime=" + startTime +
                ", depositActivityBean=" + depositActivityBean +
                ", netBuyTradeActivityBean=" + netBuyTradeActivityBean +
                ", totalTradeActivityBean=" + totalTradeActivityBean +
                '}';
    }
}
