/*
 * Stores the page boxed and unboxes it on read.
 */
package com.quarenia.trade.event.assets;

/**
 * Asks the assets screen to show one account page. It is posted through
 * EventBusUtils.postNewEvent, which finds the constructor by the argument's runtime class, so
 * the page is taken boxed.
 */
public class JumpAssetPageEvent {
    private final Integer page;

    public JumpAssetPageEvent(Integer page) {
        this.page = page;
    }

    public int getPage() {
        // A null page reads as 0, so getPage never throws on unboxing.
        return page == null ? 0 : page;
    }
}
