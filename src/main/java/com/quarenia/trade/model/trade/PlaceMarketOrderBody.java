/*
 * Request body that Gson serializes with keys amount, market, type, account_id and asset. Compared
 * with PlaceLimitOrderBody it has no price and adds asset.
 */
package com.quarenia.trade.model.trade;

import com.google.gson.annotations.SerializedName;

public class PlaceMarketOrderBody {
    private String amount;
    private String market;
    private String type;
    @SerializedName("account_id")
    private int accountId;
    /**
     * Left out of the JSON when null, since Gson skips null fields unless configured otherwise.
     */
    private String asset;

    /**
     * The arguments run amount, market, type, accountId, asset. This differs from
     * PlaceLimitOrderBody, where price sits between market and type and accountId comes last.
     */
    public PlaceMarketOrderBody(String amount, String market, String type, int accountId, String asset) {
        this.amount = amount;
        this.market = market;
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

    public String getAsset() {
        return this.asset;
    }

    public String getMarket() {
        return this.market;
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

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setType(String type) {
        this.type = type;
    }
}
