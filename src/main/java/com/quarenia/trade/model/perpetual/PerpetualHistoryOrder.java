/*
 * Holds one finished perpetual order as parsed by Gson and serves as a row in a list that uses
 * ListMultiHolderAdapter. Where a field carries @SerializedName, Gson reads the snake_case key in
 * that annotation; otherwise the JSON key must equal the field name. Amounts, prices, fees and
 * profit are kept as the text received, so nothing is parsed or rounded here and callers do any
 * numeric work. side, type and effectType stay as raw integers. Implementing Serializable lets a
 * whole order go through Java serialization, for example in a Bundle between screens.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PerpetualHistoryOrder implements ListMultiHolderAdapter.IListItem, Serializable {
    @SerializedName("already_deal")
    private String alreadyDeal;
    private String amount;
    @SerializedName("average_price")
    private String averagePrice;
    /**
     * createTime is a long, so JSON numbers beyond the int range still parse; the time unit is not
     * stated in this class.
     */
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("deal_asset_fee")
    private String dealAssetFee;
    @SerializedName("deal_fee")
    private String dealFee;
    @SerializedName("deal_profit")
    private String dealProfit;
    @SerializedName("effect_type")
    private int effectType;
    @SerializedName("fee_asset")
    private String feeAsset;
    private String leverage;
    private String market;
    @SerializedName("order_id")
    private String orderId;
    private String price;
    private int side;
    /**
     * side and type arrive as plain integers, and this class gives no meaning to their values.
     */
    private int type;
    @SerializedName("type_detail")
    private String typeDetail;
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

    public long getCreateTime() {
        return createTime;
    }

    public String getDealAssetFee() {
        return dealAssetFee;
    }

    public String getDealFee() {
        return dealFee;
    }

    public String getDealProfit() {
        return dealProfit;
    }

    public int getEffectType() {
        return effectType;
    }

    public String getFeeAsset() {
        return feeAsset;
    }

    /**
     * Returns the fixed view type 2, which the list adapter reads to choose a row holder. In this
     * package the plan order returns 3 and the insurance fund record returns 0, so these rows can
     * each get their own layout in a shared list.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public String getLeverage() {
        return leverage;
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

    public String getTypeDetail() {
        return typeDetail;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDealAssetFee(String dealAssetFee) {
        this.dealAssetFee = dealAssetFee;
    }

    public void setDealFee(String dealFee) {
        this.dealFee = dealFee;
    }

    public void setDealProfit(String dealProfit) {
        this.dealProfit = dealProfit;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setFeeAsset(String feeAsset) {
        this.feeAsset = feeAsset;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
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

    public void setTypeDetail(String typeDetail) {
        this.typeDetail = typeDetail;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
