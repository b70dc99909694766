/*
 * Read-only holder of an activity message filled by JSON mapping; frequency is kept as raw text,
 * so a value other than the known ones must be handled by whoever reads it.
 */
package com.quarenia.trade.model.common;

/**
 * An activity message shown in a dialog at start; frequency ("once", "every_day") decides how
 * often the same id is shown again.
 */
public class ActivityMessageBean {
    private String id;
    private String title;
    private String content;
    private String url;
    private String frequency;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getFrequency() {
        return frequency;
    }
}
