/*
 * Keeps the page boxed and returns it as is, so getPage can return null.
 */
package com.quarenia.trade.event.quotation;

/**
 * Asks the main screen to show the quotation tab at the given page.
 */
public class JumpQuotationPageEvent {
    private Integer page;

    public JumpQuotationPageEvent(Integer page) {
        this.page = page;
    }

    public Integer getPage() {
        return page;
    }
}
