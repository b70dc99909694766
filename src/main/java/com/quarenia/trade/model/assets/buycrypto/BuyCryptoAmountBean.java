/*
 * Holds one pairing of a crypto asset amount with a fiat amount as Gson reads it from JSON. The
 * asset_amount and fiat_amount keys map through @SerializedName, while asset and fiat map under
 * their own field names.
 */
package com.quarenia.trade.model.assets.buycrypto;

import com.google.gson.annotations.SerializedName;

public class BuyCryptoAmountBean {

    private String asset;
    /**
     * Amounts stay strings exactly as delivered, so callers must parse them before doing any
     * arithmetic.
     */
    @SerializedName("asset_amount")
    private String assetAmount;
    private String fiat;
    @SerializedName("fiat_amount")
    private String fiatAmount;

    public String getAsset() {
        return asset;
    }

    public String getAssetAmount() {
        return assetAmount;
    }

    public String getFiat() {
        return fiat;
    }

    public String getFiatAmount() {
        return fiatAmount;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setAssetAmount(String assetAmount) {
        this.assetAmount = assetAmount;
    }

    public void setFiat(String fiat) {
        this.fiat = fiat;
    }

    public void setFiatAmount(String fiatAmount) {
        this.fiatAmount = fiatAmount;
    }
}
