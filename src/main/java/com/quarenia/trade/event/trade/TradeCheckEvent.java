/*
 * Pairs a page position with a check position as plain ints. Both are set at construction and can
 * be changed through setters.
 */
package com.quarenia.trade.event.trade;

public class TradeCheckEvent {

    private int pagePosition;
    private int checkPosition;

    /**
     * Note the argument order: the page position comes first, then the check position.
     */
    public TradeCheckEvent(int pagePosition, int checkPosition) {
        this.pagePosition = pagePosition;
        this.checkPosition = checkPosition;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }
}
