/*
 * Holds a sent packet's id, coin type, total amount and an email; multi-word keys are mapped by
 * SerializedName and email by its field name.
 */
package com.quarenia.trade.model.redpacket;

import com.google.gson.annotations.SerializedName;

public class SendRedPacketResult {

    /**
     * The key is packet_id here, not the red_packet_id used by ResendEmailBody and the record
     * classes.
     */
    @SerializedName("packet_id")
    private String packetId;
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("total_amount")
    private String totalAmount;
    private String email;

    public String getCoinType() {
        return coinType;
    }

    public String getEmail() {
        return email;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
