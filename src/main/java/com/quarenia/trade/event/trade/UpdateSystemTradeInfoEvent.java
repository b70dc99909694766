/*
 * Wraps one SystemTradeInfo reference, set at construction and replaceable through the setter.
 */
package com.quarenia.trade.event.trade;

import com.quarenia.trade.model.trade.SystemTradeInfo;

/**
 * 更新SystemTradeInfo事件
 */
public class UpdateSystemTradeInfoEvent {
    private SystemTradeInfo systemTradeInfo;

    /**
     * Stores the reference as given, so changes to that object stay visible through
     * getSystemTradeInfo.
     */
    public UpdateSystemTradeInfoEvent(SystemTradeInfo info) {
        systemTradeInfo = info;
    }

    public SystemTradeInfo getSystemTradeInfo() {
        return systemTradeInfo;
    }

    public void setSystemTradeInfo(SystemTradeInfo systemTradeInfo) {
        this.systemTradeInfo = systemTradeInfo;
    }
}
