/*
 * Carries one fill of a perpetual order as Gson reads it from JSON. @SerializedName links keys
 * such as deal_type_detail to fields with different names, and the rest are matched by field name.
 * Amount, price, deal stock, fee rate and profit are kept as decimal Strings, create time and id
 * are longs, and deal type, role and side are int codes. It implements only the recycler item
 * interface, so unlike the order model it is neither a list-view item nor Serializable.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class PerpetualOrderDealItem implements MultiHolderAdapter.IRecyclerItem {

    private String amount;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("deal_profit")
    private String dealProfit;
    @SerializedName("deal_stock")
    private String dealStock;
    @SerializedName("deal_type")
    private int dealType;
    /**
     * The JSON key deal_type_detail fills dealTypeText, so the field can be renamed freely as long
     * as the annotation keeps the key.
     */
    @SerializedName("deal_type_detail")
    private String dealTypeText;
    @SerializedName("fee_rate")
    private String feeRate;
    private long id;
    private String market;
    private String price;
    private int role;
    private int side;

    public String getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDealProfit() {
        return dealProfit;
    }

    public String getDealStock() {
        return dealStock;
    }

    public int getDealType() {
        return dealType;
    }

    public String getDealTypeText() {
        return dealTypeText;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns 0 for every fill, whatever its dealType, role or side.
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

    public int getRole() {
        return role;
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

    public void setDealProfit(String dealProfit) {
        this.dealProfit = dealProfit;
    }

    public void setDealStock(String dealStock) {
        this.dealStock = dealStock;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void setDealTypeText(String dealTypeText) {
        this.dealTypeText = dealTypeText;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSide(int side) {
        this.side = side;
    }
}
