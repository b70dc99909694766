/*
 * Holds three string-to-string maps that Gson fills from the JSON keys tag_asset, recharge_asset
 * and withdraw_asset. A copy constructor duplicates each map, so the copy and the source can be
 * changed independently.
 */
package com.quarenia.trade.model.assets;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

@Keep
public class AssetExtraInfo {
    @SerializedName("tag_asset")
    private HashMap<String, String> tagAsset;

    @SerializedName("recharge_asset")
    private HashMap<String, String> rechargeAsset;

    @SerializedName("withdraw_asset")
    private HashMap<String, String> withdrawAsset;

    public AssetExtraInfo() {
    }

    /**
     * Copies each map shallowly. All three maps in the source must be non-null, because new
     * HashMap<>(null) throws NullPointerException.
     */
    public AssetExtraInfo(AssetExtraInfo assetExtraInfo) {
        this.tagAsset = new HashMap<>(assetExtraInfo.tagAsset);
        this.rechargeAsset = new HashMap<>(assetExtraInfo.rechargeAsset);
        this.withdrawAsset = new HashMap<>(assetExtraInfo.withdrawAsset);
    }

    public HashMap<String, String> getRechargeAsset() {
        return rechargeAsset;
    }

    public HashMap<String, String> getTagAsset() {
        return tagAsset;
    }

    public HashMap<String, String> getWithdrawAsset() {
        return withdrawAsset;
    }

    public void setRechargeAsset(HashMap<String, String> rechargeAsset) {
        this.rechargeAsset = rechargeAsset;
    }

    public void setTagAsset(HashMap<String, String> tagAsset) {
        this.tagAsset = tagAsset;
    }

    public void setWithdrawAsset(HashMap<String, String> withdrawAsset) {
        this.withdrawAsset = withdrawAsset;
    }
}
