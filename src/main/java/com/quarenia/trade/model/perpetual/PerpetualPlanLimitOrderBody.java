/*
 * Request body for placing a planned limit order, filled through the seven-argument constructor or
 * the setters. Gson writes it to JSON with effect_type, stop_type and stop_price as its snake_case
 * keys. Unlike in the order models, side is a String here, so Gson emits it as a JSON string.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

public class PerpetualPlanLimitOrderBody {

    private String amount;
    // Type of effect
    @SerializedName("effect_type")
    private int effectType;
    private String market;
    private String price;
    // The transaction direction
    private String side;
    // Type of stop
    @SerializedName("stop_type")
    private int stopType;
    @SerializedName("stop_price")
    private String stopPrice;

    /**
     * Leaves every String null and every int code 0; any field not set afterwards keeps that
     * value.
     */
    public PerpetualPlanLimitOrderBody() {
    }

    /**
     * The arguments run market, side, price, amount, effectType, stopType, stopPrice, which is not
     * the field order. Swapping the two adjacent int codes, or the adjacent Strings, still
     * compiles without error.
     */
    public PerpetualPlanLimitOrderBody(String market, String side, String price, String amount,
                                       int effectType, int stopType,String stopPrice) {
        this.market = market;
        this.side = side;
        this.price = price;
        this.amount = amount;
        this.effectType = effectType;
        this.stopType = stopType;
        this.stopPrice = stopPrice;
    }

    public String getAmount() {
        return amount;
    }

    public int getEffectType() {
        return effectType;
    }

    public String getMarket() {
        return market;
    }

    public String getPrice() {
        return price;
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

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPrice(String price) {
        this.price = price;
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
