/*
 * Wraps one PerpetualMarketInfo object, keeping the passed reference rather than a copy, so
 * changes made to that object after construction are seen through the getter; the setter swaps the
 * reference.
 */
package com.quarenia.trade.event.perpetual;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;

/**
 * 用于更新基础信息界面的数据
 */
public class PerpetualMarketInfoUpdateEvent {
    private PerpetualMarketInfo perpetualMarketInfo;

    public PerpetualMarketInfoUpdateEvent(PerpetualMarketInfo perpetualMarketInfo) {
        this.perpetualMarketInfo = perpetualMarketInfo;
    }

    public PerpetualMarketInfo getPerpetualMarketInfo() {
        return perpetualMarketInfo;
    }

    public void setPerpetualMarketInfo(PerpetualMarketInfo perpetualMarketInfo) {
        this.perpetualMarketInfo = perpetualMarketInfo;
    }
}
