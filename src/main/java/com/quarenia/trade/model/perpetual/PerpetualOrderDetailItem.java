/*
 * Models one deal line in an order's detail list as Gson parses it, with annotated keys like
 * fee_asset mapped onto camelCase fields. Money values are kept as Strings, and the fee is split
 * into dealFee, its rate, and the asset it is counted in. Id and create time are longs. It is a
 * list-view item only, with no recycler item interface.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class PerpetualOrderDetailItem implements ListMultiHolderAdapter.IListItem {

    private String amount;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("deal_fee")
    private String dealFee;
    @SerializedName("deal_profit")
    private String dealProfit;
    @SerializedName("deal_stock")
    private String dealStock;
    /**
     * Read together with dealFee, because the fee amount on its own names no asset.
     */
    @SerializedName("fee_asset")
    private String feeAsset;
    @SerializedName("fee_rate")
    private String feeRate;
    private long id;
    private String price;
    private int side;

    public String getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDealFee() {
        return dealFee;
    }

    public String getDealProfit() {
        return dealProfit;
    }

    public String getDealStock() {
        return dealStock;
    }

    public String getFeeAsset() {
        return feeAsset;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns 0 for every detail row, whatever its side or fees.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getPrice() {
        return price;
    }

    public int getSide() {
        return side;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDealFee(String dealFee) {
        this.dealFee = dealFee;
    }

    public void setDealProfit(String dealProfit) {
        this.dealProfit = dealProfit;
    }

    public void setDealStock(String dealStock) {
        this.dealStock = dealStock;
    }

    public void setFeeAsset(String feeAsset) {
        this.feeAsset = feeAsset;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSide(int side) {
        this.side = side;
    }
}
