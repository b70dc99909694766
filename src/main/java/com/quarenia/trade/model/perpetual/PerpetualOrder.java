/*
 * Holds one perpetual order as Gson reads it from JSON. @SerializedName maps snake_case keys such
 * as already_deal onto camelCase fields, and the fields without an annotation are matched by their
 * own names. Amounts, prices and profit stay as Strings, so the decimal text from the payload is
 * kept as given, with no rounding here. Side, type and effect type are plain int codes.
 * Implementing both adapter item interfaces lets the same object sit in list-view and
 * recycler-view adapters, and Serializable lets it travel whole through Java serialization.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PerpetualOrder implements ListMultiHolderAdapter.IListItem, MultiHolderAdapter.IRecyclerItem, Serializable {
    // the amount of dealt
    @SerializedName("already_deal")
    private String alreadyDeal;
    /**
     * A key missing from the JSON leaves a String field null and an int or double field 0, so a
     * missing side, type or effect type reads the same as a code of 0.
     */
    private String amount;
    // the average of dealing
    @SerializedName("average_price")
    private String averagePrice;
    // create time
    @SerializedName("create_time")
    private double createTime;
    // dealing profit
    @SerializedName("deal_profit")
    private String dealProfit;
    // timing effect type
    @SerializedName("effect_type")
    private int effectType;
    private String left;
    private String market;
    @SerializedName("order_id")
    private String orderId;
    private String price;
    private int side;
    private int type;
    private String value;

    public String getAlreadyDeal() {
        return alreadyDeal;
    }

    public String getAmount() {
        return amount;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    /**
     * Returns the raw double from create_time, with no unit conversion done here.
     */
    public double getCreateTime() {
        return createTime;
    }

    public String getDealProfit() {
        return dealProfit;
    }

    public int getEffectType() {
        return effectType;
    }

    /**
     * Returns 0 for every order, whatever its side or type, so an adapter reading the item type
     * sees one kind of row for this class.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getLeft() {
        return left;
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

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setAlreadyDeal(String alreadyDeal) {
        this.alreadyDeal = alreadyDeal;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setCreateTime(double createTime) {
        this.createTime = createTime;
    }

    public void setDealProfit(String dealProfit) {
        this.dealProfit = dealProfit;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setLeft(String left) {
        this.left = left;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // The labels use the JSON key names rather than the field names. Numbers print unquoted
        // and Strings print inside single quotes, so a null String shows as 'null'.
        return "PerpetualOrder{" +
                "already_deal='" + alreadyDeal + '\'' +
                ", amount='" + amount + '\'' +
                ", average_price='" + averagePrice + '\'' +
                ", create_time=" + createTime +
                ", deal_profit='" + dealProfit + '\'' +
                ", effect_type=" + effectType +
                ", left='" + left + '\'' +
                ", market='" + market + '\'' +
                ", order_id='" + orderId + '\'' +
                ", price='" + price + '\'' +
                ", side=" + side +
                ", type=" + type +
                ", value='" + value + '\'' +
                '}';
    }
}
