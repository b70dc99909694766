/*
 * Plain holder that ties a coin to one activity's type, link and start time, filled only through
 * setters. activityType starts at -1 and keeps that value until setActivityType is called;
 * startTime is a long that defaults to 0.
 */
package com.quarenia.trade.model.activity;

public class CoinActivityConfig {
    private String coin;
    private int activityType = -1;
    private String url;
    private long startTime;

    public int getActivityType() {
        return activityType;
    }

    public String getCoin() {
        return coin;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
