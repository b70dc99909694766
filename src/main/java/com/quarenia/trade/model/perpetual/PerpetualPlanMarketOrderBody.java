/*
 * Request body for a planned market order, written to JSON by Gson. It has the fields of the limit
 * body except price and effect type. Side stays a String, and stop_type and stop_price are its
 * snake_case keys.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

public class PerpetualPlanMarketOrderBody {

    private String amount;
    private String market;
    // The transaction direction
    private String side;
    // Type of stop
    @SerializedName("stop_type")
    private int stopType;
    // the stop price
    @SerializedName("stop_price")
    private String stopPrice;

    /**
     * Fields not set afterwards stay null or 0.
     */
    public PerpetualPlanMarketOrderBody() {
    }

    /**
     * Takes market, side, amount, stopType and stopPrice in that order. The three leading Strings
     * sit side by side, so mixing them up still compiles without error.
     */
    public PerpetualPlanMarketOrderBody(String market, String side, String amount,
                                        int stopType, String stopPrice) {
        this.market = market;
        this.side = side;
        this.amount = amount;
        this.stopType = stopType;
        this.stopPrice = stopPrice;
    }

    public String getAmount() {
        return amount;
    }

    public String getMarket() {
        return market;
    }

    public String getSide() {
        return side;
    }

    public String getStopPrice() {
        return stopPrice;
    }

    public int getStopType() {
        return stopType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setStopPrice(String stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }
}
