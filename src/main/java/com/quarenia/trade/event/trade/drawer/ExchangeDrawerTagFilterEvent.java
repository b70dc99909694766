/*
 * Carries a tag id for a drawer filter change, optionally with a position. The one-argument
 * constructor leaves position at 0, which cannot be told apart from an explicit 0.
 */
package com.quarenia.trade.event.trade.drawer;

public class ExchangeDrawerTagFilterEvent {
    private String tagId;
    private int position;

    public ExchangeDrawerTagFilterEvent(String tagId) {
        this.tagId = tagId;
    }

    public ExchangeDrawerTagFilterEvent(String tagId, int position) {
        this.tagId = tagId;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getTagId() {
        return tagId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
