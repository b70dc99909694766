/*
 * Wraps a list of PriceRemindBean alerts, which stays null until set and is returned as stored.
 */
package com.quarenia.trade.model.marketinfo;

import java.util.List;

public class PriceRemindSettingBean {
    private List<PriceRemindBean> alerts;

    public List<PriceRemindBean> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<PriceRemindBean> alerts) {
        this.alerts = alerts;
    }
}
