/*
 * Read-mostly holder of one message, mapped from the snake-case message_id and create_time keys;
 * the other fields map by name.
 */
package com.quarenia.trade.model.account.message;

import com.google.gson.annotations.SerializedName;

/**
 * One message of a MessageData page, with the keys of MessageCountData's attention messages.
 */
public class MessageItem {

    @SerializedName("message_id")
    private String messageId;
    private String title;
    private String content;
    /**
     * Seconds since the epoch.
     */
    @SerializedName("create_time")
    private long createTime;
    /**
     * The only field with a setter, so a message's status can be changed locally without reloading
     * the list it came from.
     */
    private String status;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
