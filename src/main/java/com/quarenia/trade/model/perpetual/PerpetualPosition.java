/*
 * Holds one position, with amounts and prices as strings and modes and sides as ints; snake_case
 * keys map through SerializedName. Only the margin mode, leverage and take-profit and stop-loss
 * fields have setters, so those alone can be changed in place after parsing; every other field
 * changes only when a fresh object is parsed.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * An open perpetual position as the server reports it (HTTP and the position socket). side is
 * 1 short, 2 long; type is the margin mode; take-profit and stop-loss types are 1 last price,
 * 3 sign price.
 */
public class PerpetualPosition {
    @SerializedName("position_id")
    private String positionId;
    private String market;
    private int type;
    private int side;
    private String amount;
    /**
     * Kept beside amount as its own sent value; neither is derived from the other here.
     */
    @SerializedName("close_left")
    private String closeLeft;
    /**
     * Both the open price and the open value are sent, so the entry value needs no
     * price-times-amount computation here.
     */
    @SerializedName("open_price")
    private String openPrice;
    @SerializedName("open_val")
    private String openVal;
    private String leverage;
    /**
     * Sent by the server and never recomputed here; after setLeverage or setType it keeps its old
     * value until a fresh object replaces this one.
     */
    @SerializedName("liq_price")
    private String liqPrice;
    @SerializedName("margin_amount")
    private String marginAmount;
    @SerializedName("maintain_margin")
    private String maintainMargin;
    @SerializedName("maintain_margin_amount")
    private String maintainMarginAmount;
    /**
     * Each take-profit and stop-loss price travels with its own type code, and the setters change
     * each of these fields separately.
     */
    @SerializedName("take_profit_price")
    private String takeProfitPrice;
    @SerializedName("take_profit_type")
    private int takeProfitType;
    @SerializedName("stop_loss_price")
    private String stopLossPrice;
    @SerializedName("stop_loss_type")
    private int stopLossType;
    @SerializedName("profit_real")
    private String profitReal;
    @SerializedName("adl_sort")
    private int adlSort;

    public String getPositionId() {
        return positionId;
    }

    public String getMarket() {
        return market;
    }

    public int getType() {
        return type;
    }

    public int getSide() {
        return side;
    }

    public String getAmount() {
        return amount;
    }

    public String getCloseLeft() {
        return closeLeft;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getOpenVal() {
        return openVal;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getLiqPrice() {
        return liqPrice;
    }

    public String getMarginAmount() {
        return marginAmount;
    }

    public String getMaintainMargin() {
        return maintainMargin;
    }

    public String getMaintainMarginAmount() {
        return maintainMarginAmount;
    }

    public String getTakeProfitPrice() {
        return takeProfitPrice;
    }

    public int getTakeProfitType() {
        return takeProfitType;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }

    public int getStopLossType() {
        return stopLossType;
    }

    /**
     * Touches only this field; margin, liquidation price and the other derived values are left as
     * last sent.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public void setTakeProfitPrice(String takeProfitPrice) {
        this.takeProfitPrice = takeProfitPrice;
    }

    public void setTakeProfitType(int takeProfitType) {
        this.takeProfitType = takeProfitType;
    }

    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public void setStopLossType(int stopLossType) {
        this.stopLossType = stopLossType;
    }

    public String getProfitReal() {
        return profitReal;
    }

    public int getAdlSort() {
        return adlSort;
    }
}
