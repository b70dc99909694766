/*
 * Serves asset configuration to the rest of the app from one AssetSetting object, which is kept in
 * a static field and persisted as JSON through MmkvUtils under "asset_setting". Every reader goes
 * through getAssetSetting, which loads the stored JSON on first use. The readers turn the
 * setting's nested string lists into selector entries, name lists, per-type config lookups and
 * case-insensitive membership checks. saveAssetSetting replaces the cache, rewrites storage and
 * posts an AssetsSettingUpdateEvent on the default EventBus. A second, separate cache holds a
 * string map under "small_asset_config" with its own load and save pair.
 */
package com.quarenia.trade.utils;

import android.content.Context;

import com.quarenia.trade.R;
import com.quarenia.trade.event.AssetsSettingUpdateEvent;
import com.quarenia.trade.model.assets.asset.AssetConfigItem;
import com.quarenia.trade.model.assets.asset.AssetSetting;
import com.quarenia.trade.model.assets.asset.MultiChainTypeItem;
import com.quarenia.trade.model.common.SelectorItem;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssetUtils {
    /**
     * Cached setting shared by all readers. It is null until loaded or saved, and stays null while
     * nothing is stored, so each reader handles a null result.
     */
    private static AssetSetting assetSetting;
    /**
     * Cached map for "small_asset_config", filled on the first getSmallAssetConfig call or by
     * saveSmallAssetConfig.
     */
    private static HashMap<String, String> smallAssetConfig;

    /**
     * Collects the first element of each inner list of the asset types, so [["A","x"],["B"]] gives
     * ["A","B"]. Returns null, not an empty list, when there is no setting or the type list is
     * empty.
     */
    public static List<String> getAssetTypeNames() {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting != null) {
            List<String> result = new ArrayList<>();
            List<List<String>> list = assetSetting.getAssetType();
            if (CollectionUtils.isCollectionNotEmpty(list)) {
                for (int i = 0; i < list.size(); ++i) {
                    List<String> l = list.get(i);
                    if (CollectionUtils.isCollectionNotEmpty(list)) {
                        // get(0) needs every inner list to have at least one element.
                        result.add(l.get(0));
                    }
                }
                return result;
            }
        }

        return null;
    }

    /**
     * Builds one SelectorItem per asset type, passing the type's first element as both constructor
     * arguments. Returns null when no setting exists and an empty list when the types are empty.
     */
    public static List<SelectorItem> getAssetTypeItems() {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return null;
        }

        List<List<String>> list = assetSetting.getAssetType();
        List<SelectorItem> result = new ArrayList<>();
        if (CollectionUtils.isCollectionNotEmpty(list)) {
            for (int i = 0; i < list.size(); ++i) {
                result.add(new SelectorItem(list.get(i).get(0), list.get(i).get(0)));
            }
        }
        return result;
    }

    /**
     * Builds the operation filter list. It starts with one entry holding the localized
     * all-operations text and a null second argument, then adds one entry per operation. Each
     * operation's element 1 goes where that text went, and its element 0 goes where the null went,
     * so each inner list needs at least two elements.
     */
    public static List<SelectorItem> getAssetOperationItems(Context context) {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return null;
        }

        List<List<String>> list = assetSetting.getAssetOperation();
        List<SelectorItem> result = new ArrayList<>();
        result.add(new SelectorItem(context.getString(R.string.all_operation_type), null));
        if (CollectionUtils.isCollectionNotEmpty(list)) {
            for (int i = 0; i < list.size(); ++i) {
                result.add(new SelectorItem(list.get(i).get(1), list.get(i).get(0)));
            }
        }
        return result;
    }

    /**
     * Returns the setting's asset type lists as AssetSetting gives them, or null when no setting
     * is available.
     */
    public static List<List<String>> getAssetTypeList() {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting != null) {
            return assetSetting.getAssetType();
        }

        return null;
    }

    /**
     * Looks up the config for one type and returns a new AssetConfigItem built from the stored
     * one. Returns null when no setting exists, when the map is empty, or when the key is absent
     * or maps to null.
     */
    public static AssetConfigItem getAssetConfig(String assetType) {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting != null) {
            HashMap<String, AssetConfigItem> config = assetSetting.getConfig();
            if (CollectionUtils.isMapNotEmpty(config) && config.containsKey(assetType)) {
                AssetConfigItem config1 = config.get(assetType);
                if (config1 == null) {
                    return null;
                } else {
                    return new AssetConfigItem(config1);
                }
            }
        }

        return null;
    }

    /**
     * Unlike getAssetConfig, returns the map from the setting without wrapping its items in new
     * objects.
     */
    public static HashMap<String, AssetConfigItem> getAssetConfigMap() {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return null;
        } else {
            return assetSetting.getConfig();
        }
    }

    /**
     * Falls back to 0 whenever getAssetConfig finds no config for the type.
     */
    public static int getFreezeConfirmations(String assetType) {
        AssetConfigItem assetConfigItem = getAssetConfig(assetType);
        if (assetConfigItem == null) {
            return 0;
        } else {
            return assetConfigItem.getFreezeConfirmations();
        }
    }

    /**
     * Same shape as getAssetOperationItems, built from the invest operation lists.
     */
    public static List<SelectorItem> getInvestOperationItems(Context context) {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return null;
        }

        List<List<String>> list = assetSetting.getInvestOperation();
        List<SelectorItem> result = new ArrayList<>();
        result.add(new SelectorItem(context.getString(R.string.all_operation_type), null));
        if (CollectionUtils.isCollectionNotEmpty(list)) {
            for (int i = 0; i < list.size(); ++i) {
                result.add(new SelectorItem(list.get(i).get(1), list.get(i).get(0)));
            }
        }
        return result;
    }

    /**
     * Same shape as getAssetOperationItems, built from the margin operation lists.
     */
    public static List<SelectorItem> getMarginOperationItems(Context context) {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return null;
        }

        List<List<String>> list = assetSetting.getMarginOperation();
        List<SelectorItem> result = new ArrayList<>();
        result.add(new SelectorItem(context.getString(R.string.all_operation_type), null));
        if (CollectionUtils.isCollectionNotEmpty(list)) {
            for (int i = 0; i < list.size(); ++i) {
                result.add(new SelectorItem(list.get(i).get(1), list.get(i).get(0)));
            }
        }
        return result;
    }

    /**
     * Returns a new list holding the type's chain items, so changing it leaves the setting
     * untouched. Returns an empty list when no setting exists.
     */
    public static List<MultiChainTypeItem> getMultiChainTypeItems(String assetType) {
        List<MultiChainTypeItem> result = new ArrayList<>();
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return result;
        }

        HashMap<String, List<MultiChainTypeItem>> multiChainAssetTypes = assetSetting.getMultiChainAssetType();
        result.addAll(multiChainAssetTypes.get(assetType));
        return result;
    }

    /**
     * Reads "small_asset_config" once and returns the cached map on later calls. The default "{}"
     * makes a missing entry parse to an empty map.
     */
    public static HashMap<String, String> getSmallAssetConfig() {
        if (smallAssetConfig != null) {
            return smallAssetConfig;
        }

        final String smallAssetConfig = MmkvUtils.getString("small_asset_config", "{}");
        // The local variable shadows the static field, so the field is assigned through the class
        // name.
        AssetUtils.smallAssetConfig = new Gson().fromJson(smallAssetConfig, HashMap.class);
        return AssetUtils.smallAssetConfig;
    }

    /**
     * Mirrors getFreezeConfirmations for the unfreeze count, returning 0 when no config exists.
     */
    public static int getUnfreezeConfirmations(String assetType) {
        AssetConfigItem assetConfigItem = getAssetConfig(assetType);
        if (assetConfigItem == null) {
            return 0;
        } else {
            return assetConfigItem.getUnfreezeConfirmations();
        }
    }

    /**
     * True only when the type has a non-null, non-empty chain list. Calling it before
     * getMultiChainTypeItems keeps a null list away from that method's addAll.
     */
    public static boolean isMultiChainAsset(String assetType) {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return false;
        }
        HashMap<String, List<MultiChainTypeItem>> multiChainAssetTypes = assetSetting.getMultiChainAssetType();
        if (multiChainAssetTypes == null) {
            return false;
        }
        return multiChainAssetTypes.containsKey(assetType)
                && multiChainAssetTypes.get(assetType) != null
                && !multiChainAssetTypes.get(assetType).isEmpty();
    }

    /**
     * Matches assetType against the deposit type list without regard to case, so "abc" matches
     * "ABC". Returns false when there is no setting or the list is empty. assetType must be
     * non-null because equalsIgnoreCase is called on it.
     */
    public static boolean isDepositAsset(String assetType) {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return false;
        }

        List<String> depositAssetTypes = assetSetting.getDepositAssetType();
        if (!CollectionUtils.isCollectionNotEmpty(depositAssetTypes)) {
            return false;
        }
        boolean isDepositAsset = false;
        for (int i = 0; i < depositAssetTypes.size(); ++i) {
            if (assetType.equalsIgnoreCase(depositAssetTypes.get(i))) {
                isDepositAsset = true;
                break;
            }
        }
        return isDepositAsset;
    }

    /**
     * Same case-insensitive check as isDepositAsset, against the local transfer list.
     */
    public static boolean isLocalTransferAsset(String assetType) {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return false;
        }

        List<String> localTransferAssetTypes = assetSetting.getLocalTransferAssetType();
        if (!CollectionUtils.isCollectionNotEmpty(localTransferAssetTypes)) {
            return false;
        }
        boolean isLocalTransferAsset = false;
        for (int i = 0; i < localTransferAssetTypes.size(); ++i) {
            if (assetType.equalsIgnoreCase(localTransferAssetTypes.get(i))) {
                isLocalTransferAsset = true;
                break;
            }
        }
        return isLocalTransferAsset;
    }

    /**
     * Same case-insensitive check as isDepositAsset, against the withdraw list.
     */
    public static boolean isWithdrawAsset(String assetType) {
        AssetSetting assetSetting = getAssetSetting();
        if (assetSetting == null) {
            return false;
        }

        List<String> withdrawAssetTypes = assetSetting.getWithdrawAssetType();
        if (!CollectionUtils.isCollectionNotEmpty(withdrawAssetTypes)) {
            return false;
        }
        boolean isWithdrawAsset = false;
        for (int i = 0; i < withdrawAssetTypes.size(); ++i) {
            if (assetType.equalsIgnoreCase(withdrawAssetTypes.get(i))) {
                isWithdrawAsset = true;
                break;
            }
        }
        return isWithdrawAsset;
    }

    /**
     * Returns the cached setting, or parses the JSON stored under "asset_setting" on first use. A
     * null parse result is not cached, so the next call reads storage again.
     */
    public static AssetSetting getAssetSetting() {
        if (assetSetting != null) {
            return assetSetting;
        }

        final String assetSetting2 = MmkvUtils.getString("asset_setting", "");
        assetSetting = new Gson().fromJson(assetSetting2, AssetSetting.class);
        return assetSetting;
    }

    /**
     * Null is ignored. The cache is assigned before the JSON is written and before the event is
     * posted, so a subscriber that calls getAssetSetting already gets the new setting.
     */
    public static void saveAssetSetting(AssetSetting assetSetting) {
        if (assetSetting == null) {
            return;
        }

        AssetUtils.assetSetting = assetSetting;
        final String pushMessageSetting = new Gson().toJson(assetSetting);
        MmkvUtils.putString("asset_setting", pushMessageSetting);
        EventBus.getDefault().post(new AssetsSettingUpdateEvent());
    }

    /**
     * Unlike saveAssetSetting, this accepts null and posts no event.
     */
    public static void saveSmallAssetConfig(HashMap<String, String> smallAssetConfig) {
        AssetUtils.smallAssetConfig = smallAssetConfig;
        MmkvUtils.putString("small_asset_config", new Gson().toJson(smallAssetConfig));
    }

}
