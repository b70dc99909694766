/*
 * Read-only holder for the single portrait field, filled by JSON mapping.
 */
package com.quarenia.trade.model.common;

/**
 * The server's theme setting: the portrait image that the app shows.
 */
public class QuareNiaThemeBean {
    private String portrait;

    public String getPortrait() {
        return portrait;
    }
}
