package com.quarenia.trade.utils;

import com.quarenia.trade.model.assets.AssetExtraInfo;

/**
 * Which coins must have their memo (tag) filled in: the tagAsset map of the asset extra info
 * config. Other coins with an extra field take it optionally.
 */
public class MemoUtil {

    public static boolean isMemoRequired(String assetType) {
        AssetExtraInfo assetExtraInfo = AssetExtraInfoUtils.getAssetExtraInfo();
        return assetExtraInfo != null && assetExtraInfo.getTagAsset() != null
                && assetExtraInfo.getTagAsset().containsKey(assetType);
    }
}
