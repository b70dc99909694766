/*
 * Request body for adding liquidity: Gson writes the three fields as market, base_amount and
 * quote_amount, and by default leaves out any that are null.
 */
package com.quarenia.trade.model.marketmaking;

import com.google.gson.annotations.SerializedName;

public class MarketMakingAddLiquidityBody {
    @SerializedName("base_amount")
    private String baseAmount;
    private String market;
    @SerializedName("quote_amount")
    private String quoteAmount;

    /**
     * Arguments come in the order market, base amount, quote amount, unlike the field order; both
     * amounts are strings, so the caller passes text that is already formatted.
     */
    public MarketMakingAddLiquidityBody(String market, String baseAmount, String quoteAmount) {
        this.market = market;
        this.baseAmount = baseAmount;
        this.quoteAmount = quoteAmount;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public String getMarket() {
        return market;
    }

    public String getQuoteAmount() {
        return quoteAmount;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setQuoteAmount(String quoteAmount) {
        this.quoteAmount = quoteAmount;
    }
}
