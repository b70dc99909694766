/*
 * Immutable int carrier; the page value is stored as given, with no range check against the pager.
 */
package com.quarenia.trade.event.assets;

/**
 * Posted when the assets screen switches to another account page; page is the pager position.
 */
public class AssetsPageChangeEvent {
    private final int page;

    public AssetsPageChangeEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
