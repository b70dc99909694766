/*
 * Carries a PerpetualMarketInfo and a trade-type string; both may be given at construction or set
 * later through setters.
 */
package com.quarenia.trade.event.perpetual;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;

public class JumpPerpetualTradePageEvent {
    private PerpetualMarketInfo perpetualMarketInfo;
    private String tradeType;

    /**
     * Leaves both fields null until the setters run, so the getters return null before then.
     */
    public JumpPerpetualTradePageEvent() {
    }

    /**
     * Stores the given market object and trade type as passed, without copies or null checks.
     */
    public JumpPerpetualTradePageEvent(PerpetualMarketInfo market, String tradeType) {
        this.perpetualMarketInfo = market;
        this.tradeType = tradeType;
    }

    public PerpetualMarketInfo getPerpetualMarketInfo() {
        return perpetualMarketInfo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setPerpetualMarketInfo(PerpetualMarketInfo perpetualMarketInfo) {
        this.perpetualMarketInfo = perpetualMarketInfo;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
