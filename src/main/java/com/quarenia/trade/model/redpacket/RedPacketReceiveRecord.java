/*
 * One received red packet as a list row: the packet id, an email and a sender email, the amount
 * and coin, the packet type and the grab time. Multi-word keys are mapped with SerializedName,
 * while email and amount use their field names. The grab time is a long that defaults to 0 when
 * its key is missing, and amount stays a string for the caller to parse.
 */
package com.quarenia.trade.model.redpacket;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class RedPacketReceiveRecord implements ListMultiHolderAdapter.IListItem {

    @SerializedName("red_packet_id")
    private String redPacketId;
    private String email;
    private String amount;
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("packet_type")
    private String packetType;
    @SerializedName("grab_time")
    private long grabTime;
    @SerializedName("sender_email")
    private String senderEmail;

    public String getAmount() {
        return amount;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getEmail() {
        return email;
    }

    public long getGrabTime() {
        return grabTime;
    }

    public String getPacketType() {
        return packetType;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGrabTime(long grabTime) {
        this.grabTime = grabTime;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    /**
     * Returns 0 while RedPacketSendRecord returns 1, so a list that mixes both kinds can tell the
     * rows apart by this value.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
