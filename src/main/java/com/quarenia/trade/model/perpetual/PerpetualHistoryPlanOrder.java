/*
 * Holds one entry of plan-order history parsed by Gson, with a stop price and stop type besides
 * market, side, amount and price, and serves as a row for ListMultiHolderAdapter. state, status,
 * target and stopType are raw integers whose meanings are not defined here, and TARGET_CLOSE_ALL
 * names one value of target. Unlike the plain history order, it is not Serializable.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class PerpetualHistoryPlanOrder implements ListMultiHolderAdapter.IListItem {
    /**
     * This is a value that target may hold. Nothing in this class compares against it, so callers
     * check it through getTarget().
     */
    public static final int TARGET_CLOSE_ALL = 10;
    private String amount;
    /**
     * createTime is an int, so the JSON number must fit within 2147483647. A timestamp in seconds
     * fits, but one in milliseconds does not, and Gson would fail to parse it.
     */
    @SerializedName("create_time")
    private int createTime;
    private String market;
    @SerializedName("order_id")
    private String orderId;
    private String price;
    private int side;
    private int state;
    private int status;
    @SerializedName("stop_price")
    private String stopPrice;
    @SerializedName("stop_type")
    private int stopType;
    private int target;
    private int type;
    @SerializedName("type_detail")
    private String typeDetail;

    public String getAmount() {
        return amount;
    }

    public int getCreateTime() {
        return createTime;
    }

    /**
     * View type 3 separates these rows from history orders (2) and insurance fund records (0) in
     * the list adapter.
     */
    @Override
    public int getItemType() {
        return 3;
    }

    public String getMarket() {
        return market;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public int getSide() {
        return side;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public String getStopPrice() {
        return stopPrice;
    }

    public int getStopType() {
        return stopType;
    }

    public int getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public String getTypeDetail() {
        return typeDetail;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStopPrice(String stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeDetail(String typeDetail) {
        this.typeDetail = typeDetail;
    }
}
