/*
 * Request body that Gson serializes with keys amount, market, price, stop_price, type and
 * account_id. It carries the PlaceLimitOrderBody fields plus stopPrice.
 */
package com.quarenia.trade.model.trade;

import com.google.gson.annotations.SerializedName;

public class PlaceStopLimitOrderBody {
    private String amount;
    private String market;
    private String price;
    /**
     * Sent under stop_price exactly as given. No check ties its value to price.
     */
    @SerializedName("stop_price")
    private String stopPrice;
    private String type;
    /**
     * An int, so it is always present in the JSON, even as 0, while null String fields are
     * omitted.
     */
    @SerializedName("account_id")
    private int accountId;

    /**
     * price comes before stopPrice among six arguments, five of them Strings. A swap of the two
     * prices compiles and sends each under the other's key.
     */
    public PlaceStopLimitOrderBody(String amount, String market, String price, String stopPrice, String type,
            int accountId) {
        this.amount = amount;
        this.market = market;
        this.price = price;
        this.stopPrice = stopPrice;
        this.type = type;
        this.accountId = accountId;
    }

    public int getAccountId() {
        return this.accountId;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getMarket() {
        return this.market;
    }

    public String getPrice() {
        return this.price;
    }

    public String getStopPrice() {
        return this.stopPrice;
    }

    public String getType() {
        return this.type;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStopPrice(String stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setType(String type) {
        this.type = type;
    }
}
