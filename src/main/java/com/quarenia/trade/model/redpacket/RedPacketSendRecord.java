/*
 * One sent red packet as a list row: id, coin, total amount, packet type, count, time, returned
 * amount and status. Only multi-word keys carry SerializedName; email, count, time and status map
 * by field name under Gson's default naming. Amounts and status stay strings, and count and time
 * default to 0 when their keys are missing.
 */
package com.quarenia.trade.model.redpacket;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class RedPacketSendRecord implements ListMultiHolderAdapter.IListItem {

    private String email;
    @SerializedName("red_packet_id")
    private String redPacketId;
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("total_amount")
    private String totalAmount;
    @SerializedName("packet_type")
    private String packetType;
    private int count;
    private long time;
    /**
     * Kept apart from totalAmount; this class neither computes it nor checks it against the total.
     */
    @SerializedName("return_amount")
    private String returnAmount;
    private String status;

    public String getCoinType() {
        return coinType;
    }

    public int getCount() {
        return count;
    }

    public String getEmail() {
        return email;
    }

    public String getPacketType() {
        return packetType;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns 1, distinct from the 0 returned by RedPacketReceiveRecord and GrabbedInfoBean;
     * changing it would make these rows indistinguishable from those by type.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
