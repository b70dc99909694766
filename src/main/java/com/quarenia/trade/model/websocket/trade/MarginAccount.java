/*
 * Serializable model of a margin account: a boolean arrears flag plus two nested beans, interest
 * and loan, each holding buy_type and sell_type strings. @SerializedName maps the snake_case JSON
 * keys onto camelCase fields for Gson, and the nested classes implement Serializable because Java
 * serialization of the outer object writes them as well.
 */
package com.quarenia.trade.model.websocket.trade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarginAccount implements Serializable {

    private boolean arrears;
    private InterestBean interest;
    private LoanBean loan;

    /**
     * Named getArrears rather than isArrears; Gson reads fields directly, so the getter name has
     * no effect on JSON mapping.
     */
    public boolean getArrears() {
        return arrears;
    }

    public InterestBean getInterest() {
        return interest;
    }

    public LoanBean getLoan() {
        return loan;
    }

    public void setArrears(boolean arrears) {
        this.arrears = arrears;
    }

    public void setInterest(InterestBean interest) {
        this.interest = interest;
    }

    public void setLoan(LoanBean loan) {
        this.loan = loan;
    }

    /**
     * Interest side of the account; the buy_type and sell_type JSON keys fill buyType and
     * sellType.
     */
    public static class InterestBean implements Serializable{

        @SerializedName("buy_type")
        private String buyType;
        @SerializedName("sell_type")
        private String sellType;

        public String getBuyType() {
            return buyType;
        }

        public String getSellType() {
            return sellType;
        }

        public void setBuyType(String buyType) {
            this.buyType = buyType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }
    }

    /**
     * Same shape and JSON keys as InterestBean, kept as a separate type for the loan side.
     */
    public static class LoanBean implements Serializable{

        @SerializedName("buy_type")
        private String buyType;
        @SerializedName("sell_type")
        private String sellType;

        public String getBuyType() {
            return buyType;
        }

        public String getSellType() {
            return sellType;
        }

        public void setBuyType(String buyType) {
            this.buyType = buyType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }
    }
}
