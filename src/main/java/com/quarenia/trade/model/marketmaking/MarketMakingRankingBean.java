/*
 * Holds one ranking entry decoded by Gson: the base and quote assets with their amounts, the
 * liquidity, a rank and a share, all as strings that stay null when their keys are absent.
 */
package com.quarenia.trade.model.marketmaking;

import com.google.gson.annotations.SerializedName;

public class MarketMakingRankingBean {
    @SerializedName("base_amount")
    private String baseAmount;
    @SerializedName("base_asset")
    private String baseAsset;
    /**
     * liquidity, rank and share have no annotation because their JSON keys equal the field names.
     */
    private String liquidity;
    @SerializedName("quote_amount")
    private String quoteAmount;
    @SerializedName("quote_asset")
    private String quoteAsset;
    /**
     * rank is a string, so sorting entries by it as text puts "10" before "2"; parse it to an int
     * first, which throws NumberFormatException on null or non-digit text.
     */
    private String rank;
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

    public String getQuoteAmount() {
        return quoteAmount;
    }

    public String getQuoteAsset() {
        return quoteAsset;
    }

    public String getRank() {
        return rank;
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

    public void setQuoteAmount(String quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public void setQuoteAsset(String quoteAsset) {
        this.quoteAsset = quoteAsset;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
