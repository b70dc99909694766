/*
 * Request body that Gson serializes with keys push_id, user_id, channel and info. push_id and
 * user_id come from @SerializedName, and channel and info use their field names. info nests a
 * DeviceInfo object.
 */
package com.quarenia.trade.model.report;

import com.google.gson.annotations.SerializedName;

public class ReportBody {
    @SerializedName("push_id")
    private String pushId;
    @SerializedName("user_id")
    private String userId;
    private String channel;
    private DeviceInfo info;

    /**
     * The arguments run pushId, channel, userId, info, which is not the field order. The first
     * three are all Strings, so a swapped pair still compiles and goes out under the wrong keys.
     */
    public ReportBody(String pushId, String channel, String userId, DeviceInfo info) {
        this.pushId = pushId;
        this.channel = channel;
        this.userId = userId;
        this.info = info;
    }

    public String getChannel() {
        return this.channel;
    }

    public DeviceInfo getInfo() {
        return this.info;
    }

    public String getPushId() {
        return this.pushId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInfo(DeviceInfo info) {
        this.info = info;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
