/*
 * Read-only holder of an announcement's title and url, filled by JSON mapping under those key
 * names.
 */
package com.quarenia.trade.model.account.announcement;

/**
 * An announcement shown on the home page; url opens it.
 */
public class QuareNiaAnnouncementItem {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
