/*
 * Request body that Gson serializes with keys amount, market, stop_price, type, account_id and
 * asset. It carries the PlaceMarketOrderBody fields plus stopPrice, and has no price.
 */
package com.quarenia.trade.model.trade;

import com.google.gson.annotations.SerializedName;

public class PlaceStopMarketOrderBody {
    private String amount;
    private String market;
    @SerializedName("stop_price")
    private String stopPrice;
    private String type;
    @SerializedName("account_id")
    private int accountId;
    /**
     * asset appears in this body and PlaceMarketOrderBody, not in the limit-style bodies.
     */
    private String asset;

    /**
     * The arguments run amount, market, stopPrice, type, accountId, asset. stopPrice takes the
     * third slot, which price holds in PlaceStopLimitOrderBody's constructor.
     */
    public PlaceStopMarketOrderBody(String amount, String market, String stopPrice, String type,
                                    int accountId, String asset) {
        this.amount = amount;
        this.market = market;
        this.stopPrice = stopPrice;
        this.type = type;
        this.accountId = accountId;
        this.asset = asset;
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

    public void setStopPrice(String stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setType(String type) {
        this.type = type;
    }
}
