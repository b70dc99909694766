/*
 * Wraps a single red packet id, which Gson writes under the key red_packet_id; the constructor
 * stores it without checks.
 */
package com.quarenia.trade.model.redpacket;

import com.google.gson.annotations.SerializedName;

public class ResendEmailBody {

    @SerializedName("red_packet_id")
    private String redPacketId;

    public ResendEmailBody(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
}
