/*
 * Describes one red packet and the current user's relation to it, as read through Gson: a
 * PacketInfoBean with the packet's own details, grab flags and amounts, and a list of
 * GrabbedInfoBean rows. The rows implement ListMultiHolderAdapter.IListItem, so the list can be
 * handed straight to that adapter. Amounts stay strings throughout, and the two nested classes use
 * snake_case field names that double as their JSON keys.
 */
package com.quarenia.trade.model.redpacket;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPacketInfo {

    @SerializedName("packet_info")
    private PacketInfoBean packetInfo;
    /**
     * Kept as an int rather than a boolean, unlike emailGrabbed; if the key is missing, Gson
     * leaves it at 0.
     */
    @SerializedName("has_grabbed")
    private int hasGrabbed;
    @SerializedName("grabbed_amount")
    private String grabbedAmount;
    /**
     * emailAmount and emailGrabbed form a pair separate from grabbedAmount and hasGrabbed; this
     * class neither links nor cross-checks them.
     */
    @SerializedName("email_amount")
    private String emailAmount;
    @SerializedName("email_grabbed")
    private boolean emailGrabbed;
    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("grabbed_info")
    private List<GrabbedInfoBean> grabbedInfo;

    public String getEmailAmount() {
        return emailAmount;
    }

    public String getGrabbedAmount() {
        return grabbedAmount;
    }

    public List<GrabbedInfoBean> getGrabbedInfo() {
        return grabbedInfo;
    }

    public int getHasGrabbed() {
        return hasGrabbed;
    }

    public PacketInfoBean getPacketInfo() {
        return packetInfo;
    }

    public boolean isEmailGrabbed() {
        return emailGrabbed;
    }

    public void setEmailAmount(String emailAmount) {
        this.emailAmount = emailAmount;
    }

    public void setEmailGrabbed(boolean emailGrabbed) {
        this.emailGrabbed = emailGrabbed;
    }

    public void setGrabbedAmount(String grabbedAmount) {
        this.grabbedAmount = grabbedAmount;
    }

    public void setGrabbedInfo(List<GrabbedInfoBean> grabbedInfo) {
        this.grabbedInfo = grabbedInfo;
    }

    public void setHasGrabbed(int hasGrabbed) {
        this.hasGrabbed = hasGrabbed;
    }

    public void setPacketInfo(PacketInfoBean packetInfo) {
        this.packetInfo = packetInfo;
    }

    /**
     * No field here has a SerializedName, so each name matches its JSON key directly under Gson's
     * default naming; renaming a field to camelCase would silently stop it from being filled.
     */
    public static class PacketInfoBean {

        private String coin_type;
        private String total_amount;
        /**
         * The number of packets as an int, whereas SendRedPacketBody holds count as a string.
         */
        private int count;
        private String greet;
        private String status;
        private String packet_type;
        /**
         * The three long time fields default to 0 when absent; this class neither converts nor
         * compares them.
         */
        private long grab_finish_time;
        private String email;
        private long effective_time;
        private long expired_time;

        public String getCoin_type() {
            return coin_type;
        }

        public int getCount() {
            return count;
        }

        public long getEffective_time() {
            return effective_time;
        }

        public String getEmail() {
            return email;
        }

        public long getExpired_time() {
            return expired_time;
        }

        public long getGrab_finish_time() {
            return grab_finish_time;
        }

        public String getGreet() {
            return greet;
        }

        public String getPacket_type() {
            return packet_type;
        }

        public String getStatus() {
            return status;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setCoin_type(String coin_type) {
            this.coin_type = coin_type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEffective_time(long effective_time) {
            this.effective_time = effective_time;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setExpired_time(long expired_time) {
            this.expired_time = expired_time;
        }

        public void setGrab_finish_time(long grab_finish_time) {
            this.grab_finish_time = grab_finish_time;
        }

        public void setGreet(String greet) {
            this.greet = greet;
        }

        public void setPacket_type(String packet_type) {
            this.packet_type = packet_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }

    /**
     * One grab of the packet, with the grabber's email, the amount, a luck flag, the grab time and
     * the coin type; like PacketInfoBean, it relies on its snake_case field names matching the
     * keys.
     */
    public static class GrabbedInfoBean implements ListMultiHolderAdapter.IListItem {

        private String email;
        private String amount;
        private boolean luck;
        private long grab_time;
        private String coin_type;

        public String getAmount() {
            return amount;
        }

        public String getCoin_type() {
            return coin_type;
        }

        public String getEmail() {
            return email;
        }

        public long getGrab_time() {
            return grab_time;
        }

        public boolean isLuck() {
            return luck;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCoin_type(String coin_type) {
            this.coin_type = coin_type;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGrab_time(long grab_time) {
            this.grab_time = grab_time;
        }

        public void setLuck(boolean luck) {
            this.luck = luck;
        }

        /**
         * Always 0, the same type RedPacketReceiveRecord reports, while RedPacketSendRecord
         * reports 1.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}
