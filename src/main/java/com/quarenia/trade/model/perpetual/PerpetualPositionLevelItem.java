/*
 * Holds one tier as four strings with both getters and setters, so a tier can be built in code as
 * well as parsed; every tier is the same list row type.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;

/**
 * One tier of a market's position levels: the position range [start, end], its maximum leverage and
 * its maintenance margin rate.
 */
public class PerpetualPositionLevelItem implements ListMultiHolderAdapter.IListItem {
    /**
     * The bounds are strings and must be parsed to test a position, for example 5000 lies inside a
     * tier of [0, 10000].
     */
    private String start;
    private String end;
    private String leverage;
    private String marginRate;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getMarginRate() {
        return marginRate;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public void setMarginRate(String marginRate) {
        this.marginRate = marginRate;
    }

    @Override
    public int getItemType() {
        // All tiers share one layout, so the type is always 0.
        return 0;
    }
}
