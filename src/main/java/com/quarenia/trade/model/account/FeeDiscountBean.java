/*
 * Holds fee discount data read by Gson: a general fee discount, a contract fee discount and the
 * fee asset. The discounts arrive as strings, so callers must convert them before doing
 * arithmetic. Any absent key leaves its field null.
 */
package com.quarenia.trade.model.account;

import com.google.gson.annotations.SerializedName;

public class FeeDiscountBean {
    @SerializedName("fee_discount")
    private String feeDiscount;

    @SerializedName("fee_asset")
    private String feeAsset;

    @SerializedName("contract_fee_discount")
    private String contractFeeDiscount;

    public String getContractFeeDiscount() {
        return contractFeeDiscount;
    }

    public String getFeeAsset() {
        return feeAsset;
    }

    public String getFeeDiscount() {
        return feeDiscount;
    }

    public void setContractFeeDiscount(String contractFeeDiscount) {
        this.contractFeeDiscount = contractFeeDiscount;
    }

    public void setFeeAsset(String feeAsset) {
        this.feeAsset = feeAsset;
    }

    public void setFeeDiscount(String feeDiscount) {
        this.feeDiscount = feeDiscount;
    }
}
