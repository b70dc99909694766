/*
 * Gson target for an asset settings payload. config maps keys to AssetConfigItem entries,
 * multi_chain_asset_type maps keys to lists of MultiChainTypeItem, and fork_link is a
 * string-to-string map. The rest are flat string lists of asset types and nested string lists for
 * operations. Every accessor returns or stores the exact collection reference, so changes made
 * through a getter reach this object directly; nothing is copied or validated.
 */
package com.quarenia.trade.model.assets.asset;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class AssetSetting {
    /**
     * Lists of string lists. This class gives the inner lists no fixed length or meaning, so any
     * position-based reading is up to callers.
     */
    @SerializedName("asset_operation")
    private List<List<String>> assetOperation;

    @SerializedName("asset_type")
    private List<List<String>> assetType;

    private HashMap<String, AssetConfigItem> config;

    @SerializedName("deposit_asset_type")
    private List<String> depositAssetType;

    @SerializedName("fork_link")
    private HashMap<String, String> forkLink;

    @SerializedName("invest_operation")
    private List<List<String>> investOperation;

    @SerializedName("local_transfer_asset_type")
    private List<String> localTransferAssetType;

    @SerializedName("margin_operation")
    private List<List<String>> marginOperation;

    /**
     * One key may carry several MultiChainTypeItem entries, each with its own smartContractName
     * and descriptions. A key missing from the map gives null from get, not an empty list.
     */
    @SerializedName("multi_chain_asset_type")
    private HashMap<String, List<MultiChainTypeItem>> multiChainAssetType;

    /**
     * The field name rate is also the JSON key; it is stored as a plain string list.
     */
    private List<String> rate;

    @SerializedName("visible_asset_type")
    private List<String> visibleAssetType;

    @SerializedName("withdraw_asset_type")
    private List<String> withdrawAssetType;

    /**
     * Getters hand out the live collections. Any JSON key that is absent leaves its field null, so
     * callers must null-check.
     */
    public List<List<String>> getAssetOperation() {
        return assetOperation;
    }

    public List<List<String>> getAssetType() {
        return assetType;
    }

    public HashMap<String, AssetConfigItem> getConfig() {
        return config;
    }

    public List<String> getDepositAssetType() {
        return depositAssetType;
    }

    public HashMap<String, String> getForkLink() {
        return forkLink;
    }

    public List<List<String>> getInvestOperation() {
        return investOperation;
    }

    public List<String> getLocalTransferAssetType() {
        return localTransferAssetType;
    }

    public List<List<String>> getMarginOperation() {
        return marginOperation;
    }

    public HashMap<String, List<MultiChainTypeItem>> getMultiChainAssetType() {
        return multiChainAssetType;
    }

    public List<String> getRate() {
        return rate;
    }

    public List<String> getVisibleAssetType() {
        return visibleAssetType;
    }

    public List<String> getWithdrawAssetType() {
        return withdrawAssetType;
    }

    public void setAssetOperation(List<List<String>> assetOperation) {
        this.assetOperation = assetOperation;
    }

    public void setAssetType(List<List<String>> assetType) {
        this.assetType = assetType;
    }

    public void setConfig(HashMap<String, AssetConfigItem> config) {
        this.config = config;
    }

    public void setDepositAssetType(List<String> depositAssetType) {
        this.depositAssetType = depositAssetType;
    }

    public void setForkLink(HashMap<String, String> forkLink) {
        this.forkLink = forkLink;
    }

    public void setInvestOperation(List<List<String>> investOperation) {
        this.investOperation = investOperation;
    }

    public void setLocalTransferAssetType(List<String> localTransferAssetType) {
        this.localTransferAssetType = localTransferAssetType;
    }

    public void setMarginOperation(List<List<String>> marginOperation) {
        this.marginOperation = marginOperation;
    }

    public void setMultiChainAssetType(HashMap<String, List<MultiChainTypeItem>> multiChainAssetType) {
        this.multiChainAssetType = multiChainAssetType;
    }

    public void setRate(List<String> rate) {
        this.rate = rate;
    }

    public void setVisibleAssetType(List<String> visibleAssetType) {
        this.visibleAssetType = visibleAssetType;
    }

    public void setWithdrawAssetType(List<String> withdrawAssetType) {
        this.withdrawAssetType = withdrawAssetType;
    }
}
