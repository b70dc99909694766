/*
 * Wraps one server timestamp that Gson reads from current_timestamp into a long, which stays 0
 * when the key is missing.
 */
package com.quarenia.trade.model.common;

import com.google.gson.annotations.SerializedName;

public class ServerTime {

    @SerializedName("current_timestamp")
    private long currentTimestamp;

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }
}
