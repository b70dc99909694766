/*
 * Holds one deal record that Gson maps from snake_case keys such as create_time, deal_money,
 * fee_asset and account_id. It implements MultiHolderAdapter.IRecyclerItem, so it can be a row in
 * that adapter. Amount, price, fee and dealMoney are Strings, so any arithmetic needs the caller
 * to parse them first. createTime is a long and accountId an int, so both read as 0 when their
 * keys are absent.
 */
package com.quarenia.trade.model.trade;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class DealRecordItem implements MultiHolderAdapter.IRecyclerItem {

    /**
     * Kept as a String, so the value is never parsed into a number here.
     */
    private String amount;
    /**
     * A primitive long, so a missing create_time leaves 0 rather than null.
     */
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("deal_money")
    private String dealMoney;
    private String id;
    private String type;
    private String price;
    private String fee;
    @SerializedName("fee_asset")
    private String feeAsset;
    private String role;
    private String market;
    @SerializedName("account_id")
    private int accountId;

    public int getAccountId() {
        return accountId;
    }

    public String getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public String getFee() {
        return fee;
    }

    public String getFeeAsset() {
        return feeAsset;
    }

    public String getId() {
        return id;
    }

    /**
     * Always returns 0, so every DealRecordItem reports the same view type to the adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getMarket() {
        return market;
    }

    public String getPrice() {
        return price;
    }

    public String getRole() {
        return role;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFeeAsset(String feeAsset) {
        this.feeAsset = feeAsset;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setType(String type) {
        this.type = type;
    }
}
