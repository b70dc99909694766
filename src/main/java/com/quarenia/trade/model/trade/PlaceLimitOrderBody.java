/*
 * Request body that Gson serializes with keys amount, market, price, type and account_id. Only
 * accountId is renamed by @SerializedName; the other keys use their field names.
 */
package com.quarenia.trade.model.trade;

import com.google.gson.annotations.SerializedName;

public class PlaceLimitOrderBody {
    /**
     * An int, so it is always written to the JSON. The String fields are left out when null, as
     * Gson skips null fields by default.
     */
    @SerializedName("account_id")
    private int accountId;
    private String amount;
    private String market;
    private String price;
    private String type;

    /**
     * The arguments run amount, market, price, type, accountId. The first four are all Strings, so
     * swapping two of them compiles and sends each value under the wrong key.
     */
    public PlaceLimitOrderBody(String amount, String market, String price, String type,
            int accountId) {
        this.amount = amount;
        this.market = market;
        this.price = price;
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

    public void setType(String type) {
        this.type = type;
    }
}
