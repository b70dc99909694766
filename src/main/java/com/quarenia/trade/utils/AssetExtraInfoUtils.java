/*
 * Answers name and support lookups for recharge and withdraw assets, keyed by asset type. The data
 * is one AssetExtraInfo object kept in a static field, backed by its JSON form in MMKV under
 * "asset_extra_info". getAssetExtraInfo loads it lazily on first use. setAssetExtraInfo replaces
 * both the cached object and the stored copy.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.assets.AssetExtraInfo;
import com.google.gson.Gson;

public class AssetExtraInfoUtils {
    private static AssetExtraInfo assetExtraInfoCache;

    /**
     * Returns "" when there is no info or no recharge map, but returns null when the map exists
     * and has no entry for the asset type.
     */
    public static String getRechargeAssetName(String assetType) {
        AssetExtraInfo assetExtraInfo = getAssetExtraInfo();
        if (assetExtraInfo != null && assetExtraInfo.getRechargeAsset() != null) {
            return assetExtraInfo.getRechargeAsset().get(assetType);
        }
        return "";
    }

    public static String getWithdrawAssetName(String assetType) {
        AssetExtraInfo assetExtraInfo = getAssetExtraInfo();
        if (assetExtraInfo != null && assetExtraInfo.getWithdrawAsset() != null) {
            return assetExtraInfo.getWithdrawAsset().get(assetType);
        }
        return "";
    }

    /**
     * Support means only that the key is present; a key mapped to a null name still counts as
     * supported.
     */
    public static boolean isRechargeAssetSupported(String assetType) {
        AssetExtraInfo assetExtraInfo = getAssetExtraInfo();
        if (assetExtraInfo != null && assetExtraInfo.getRechargeAsset() != null) {
            return assetExtraInfo.getRechargeAsset().containsKey(assetType);
        }
        return false;
    }

    public static boolean isWithdrawAssetSupported(String assetType) {
        AssetExtraInfo assetExtraInfo = getAssetExtraInfo();
        if (assetExtraInfo != null && assetExtraInfo.getWithdrawAsset() != null) {
            return assetExtraInfo.getWithdrawAsset().containsKey(assetType);
        }
        return false;
    }

    /**
     * Gson returns null for an empty string, so while nothing is stored the cache stays null and
     * storage is read again on every call.
     */
    public static AssetExtraInfo getAssetExtraInfo() {
        if (assetExtraInfoCache != null) {
            return assetExtraInfoCache;
        }
        String json = MmkvUtils.getString("asset_extra_info", "");
        Gson gson = new Gson();
        assetExtraInfoCache = gson.fromJson(json, AssetExtraInfo.class);
        return assetExtraInfoCache;
    }

    /**
     * A null argument is ignored, so stored info cannot be cleared through this method.
     */
    public static void setAssetExtraInfo(AssetExtraInfo assetExtraInfo) {
        if (assetExtraInfo == null) {
            return;
        }
        assetExtraInfoCache = assetExtraInfo;
        Gson gson = new Gson();
        MmkvUtils.putString("asset_extra_info", gson.toJson(assetExtraInfoCache));
    }
}
