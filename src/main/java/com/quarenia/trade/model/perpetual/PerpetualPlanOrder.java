/*
 * Describes a planned order as Gson reads it from JSON. It carries the stop settings of the
 * request bodies plus extra fields such as state, source, maker and taker fees, user id, and
 * create and update times. Keys such as stop_price and user_id map through @SerializedName, and
 * the others map by field name. Side, state, type and the effect and stop types are int codes,
 * prices and fees stay decimal Strings, and both timestamps are doubles. It is a list-view item
 * and Serializable, and it reports item type 1 where the other order models here report 0.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PerpetualPlanOrder implements ListMultiHolderAdapter.IListItem, Serializable {

    private String amount;
    @SerializedName("create_time")
    private double createTime;
    // Type of effect
    @SerializedName("effect_type")
    private int effectType;
    @SerializedName("maker_fee")
    private String makerFee;
    private String market;
    // The order id
    @SerializedName("order_id")
    private String orderId;
    private String price;
    // The transaction direction
    private int side;
    // the source for the order
    private String source;
    // The state of the order
    private int state;
    @SerializedName("stop_price")
    private String stopPrice;
    // Type of stop
    @SerializedName("stop_type")
    private int stopType;
    @SerializedName("taker_fee")
    private String takerFee;
    /**
     * The type code is separate from stopType and effectType, and each of the three reads 0 when
     * its key is missing.
     */
    private int type;
    /**
     * A double like createTime, read from update_time as given.
     */
    @SerializedName("update_time")
    private double updateTime;
    @SerializedName("user_id")
    private String userId;

    public String getAmount() {
        return amount;
    }

    public double getCreateTime() {
        return createTime;
    }

    public int getEffectType() {
        return effectType;
    }

    public String getMakerFee() {
        return makerFee;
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

    public String getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public String getStopPrice() {
        return stopPrice;
    }

    public int getStopType() {
        return stopType;
    }

    public String getTakerFee() {
        return takerFee;
    }

    public int getType() {
        return type;
    }

    public double getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(double createTime) {
        this.createTime = createTime;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setMakerFee(String makerFee) {
        this.makerFee = makerFee;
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

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStopPrice(String stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public void setTakerFee(String takerFee) {
        this.takerFee = takerFee;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(double updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns 1 for every plan order, against the 0 of PerpetualOrder, so an adapter holding both
     * kinds can tell them apart by this value.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
