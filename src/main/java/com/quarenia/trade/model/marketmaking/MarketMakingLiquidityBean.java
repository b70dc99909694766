/*
 * Holds a liquidity snapshot decoded by Gson: the base and quote asset names with their amounts,
 * the liquidity value, the pool price and the share, all as strings.
 */
package com.quarenia.trade.model.marketmaking;

import com.google.gson.annotations.SerializedName;

public class MarketMakingLiquidityBean {
    @SerializedName("base_amount")
    private String baseAmount;
    @SerializedName("base_asset")
    private String baseAsset;
    /**
     * liquidity and share have no annotation because their JSON keys equal the field names; every
     * field stays null when its key is absent.
     */
    private String liquidity;
    /**
     * pool_price is stored as text rather than as a number, so callers must parse it before
     * computing with it and must handle null when the key is missing.
     */
    @SerializedName("pool_price")
    private String poolPrice;
    @SerializedName("quote_amount")
    private String quoteAmount;
    @SerializedName("quote_asset")
    private String quoteAsset;
    private String share;

    public String getBaseAmount() {
        return baseAmount;
    }

    public String getBaseAsset() {
        return baseAsset;
    }

    public String getLiquidity() {
        return liquidity;
    }

    public String getPoolPrice() {
        return poolPrice;
    }

    public String getQuoteAmount() {
        return quoteAmount;
    }

    public String getQuoteAsset() {
        return quoteAsset;
    }

    public String getShare() {
        return share;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setBaseAsset(String baseAsset) {
        this.baseAsset = baseAsset;
    }

    public void setLiquidity(String liquidity) {
        this.liquidity = liquidity;
    }

    public void setPoolPrice(String poolPrice) {
        this.poolPrice = poolPrice;
    }

    public void setQuoteAmount(String quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public void setQuoteAsset(String quoteAsset) {
        this.quoteAsset = quoteAsset;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
