/*
 * Carries one display choice for the exchange drawer, either an integer show type or a
 * turnover-visibility flag. Which one is set depends on the constructor used, and the other field
 * keeps its Java default of 0 or false.
 */
package com.quarenia.trade.event.trade.drawer;

public class ExchangeDrawerShowTypeEvent {
    private int showType;
    private boolean isShowTurnover;

    public ExchangeDrawerShowTypeEvent(int showType) {
        this.showType = showType;
    }

    public ExchangeDrawerShowTypeEvent(boolean isShowTurnover) {
        this.isShowTurnover = isShowTurnover;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isShowTurnover() {
        return isShowTurnover;
    }

    public void setShowTurnover(boolean showTurnover) {
        isShowTurnover = showTurnover;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
