/*
 * Gson-mapped order with amounts, prices and fees held as Strings, create_time as a long, and
 * account_id and direction as ints. It implements both ListMultiHolderAdapter.IListItem and
 * MultiHolderAdapter.IRecyclerItem, so the same object can be a row in either adapter. It is the
 * type of OrderDetailData's order field and of TradeOrderData's list elements. Its public String
 * constants give values such as cancel, done, buy and limit. Nothing in this class compares them
 * against status, type or orderType.
 */
package com.quarenia.trade.model.trade;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class TradeOrderItem implements ListMultiHolderAdapter.IListItem, MultiHolderAdapter.IRecyclerItem {
    /**
     * status is a plain String, so an equals check against these values needs the JSON text to
     * match exactly, case included.
     */
    public static final String ORDER_STATUS_CANCEL = "cancel";
    public static final String ORDER_STATUS_DONE = "done";
    /**
     * These PLAN constants hold active and fail. They are plain Strings like the others, so
     * nothing ties them to a particular field.
     */
    public static final String ORDER_STATUS_PLAN_ACTIVE = "active";
    public static final String ORDER_STATUS_PLAN_FAIL = "fail";
    /**
     * The ORDER_TYPE_ group mixes buy and sell with limit and market. The class has both type and
     * orderType fields, and nothing here says which constant belongs in which.
     */
    public static final String ORDER_TYPE_BUY = "buy";
    public static final String ORDER_TYPE_LIMIT = "limit";
    public static final String ORDER_TYPE_MARKET = "market";
    public static final String ORDER_TYPE_SELL = "sell";
    @SerializedName("account_id")
    private int accountId;
    private String amount;
    @SerializedName("amount_asset")
    private String amountAsset;
    @SerializedName("asset_fee")
    private String assetFee;
    @SerializedName("avg_price")
    private String avgPrice;
    /**
     * A primitive long whose unit is not fixed by this class; a missing key reads as 0.
     */
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("deal_amount")
    private String dealAmount;
    @SerializedName("deal_fee")
    private String dealFee;
    @SerializedName("deal_money")
    private String dealMoney;
    /**
     * An int while type and orderType are Strings. Its numeric codes are not defined in this
     * class, and an absent key reads as 0.
     */
    private int direction;
    @SerializedName("fee_asset")
    private String feeAsset;
    @SerializedName("fee_discount")
    private String feeDiscount;
    private String market;
    @SerializedName("money_fee")
    private String moneyFee;
    /**
     * Kept as a String, so ids are never parsed or range-checked here.
     */
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_type")
    private String orderType;
    private String price;
    private String status;
    @SerializedName("stock_fee")
    private String stockFee;
    /**
     * Null when the JSON omits stop_price, since Gson leaves absent fields unset.
     */
    @SerializedName("stop_price")
    private String stopPrice;
    private String type;

    public int getAccountId() {
        return accountId;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountAsset() {
        return amountAsset;
    }

    public String getAssetFee() {
        return assetFee;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public String getDealFee() {
        return dealFee;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public int getDirection() {
        return direction;
    }

    public String getFeeAsset() {
        return feeAsset;
    }

    public String getFeeDiscount() {
        return feeDiscount;
    }

    /**
     * Both interfaces declare getItemType, so this one method serves both. It always returns 0, so
     * either adapter sees a single view type for orders.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getMarket() {
        return market;
    }

    public String getMoneyFee() {
        return moneyFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getStockFee() {
        return stockFee;
    }

    public String getStopPrice() {
        return stopPrice;
    }

    public String getType() {
        return type;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountAsset(String amountAsset) {
        this.amountAsset = amountAsset;
    }

    public void setAssetFee(String assetFee) {
        this.assetFee = assetFee;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDealAmount(String dealAmount) {
        this.dealAmount = dealAmount;
    }

    public void setDealFee(String dealFee) {
        this.dealFee = dealFee;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setFeeAsset(String feeAsset) {
        this.feeAsset = feeAsset;
    }

    public void setFeeDiscount(String feeDiscount) {
        this.feeDiscount = feeDiscount;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMoneyFee(String moneyFee) {
        this.moneyFee = moneyFee;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * The parameter is named value, unlike the other setters, but it still only assigns price.
     */
    public void setPrice(String value) {
        this.price = value;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStockFee(String stockFee) {
        this.stockFee = stockFee;
    }

    public void setStopPrice(String stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setType(String type) {
        this.type = type;
    }
}
