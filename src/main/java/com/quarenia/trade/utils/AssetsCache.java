package com.quarenia.trade.utils;

import com.quarenia.trade.model.perpetual.PerpetualAssetsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The perpetual assets config (names and precisions) that ServerDataSync fetches at start; it
 * lives only in memory, so the getters see null or defaults until the first fetch landed.
 */
public class AssetsCache {

    // Precision used for an asset the config does not list (or before it arrived).
    private static final int DEFAULT_PRECISION = 8;

    private static List<PerpetualAssetsConfig.AssetsBean> assets;

    public static void setAssets(List<PerpetualAssetsConfig.AssetsBean> list) {
        assets = list;
    }

    public static List<PerpetualAssetsConfig.AssetsBean> getAssets() {
        return assets;
    }

    /**
     * The asset names in the config's order; empty while the config is missing.
     */
    public static List<String> getCurrencies() {
        List<String> currencies = new ArrayList<>();
        if (assets != null) {
            for (PerpetualAssetsConfig.AssetsBean asset : assets) {
                currencies.add(asset.getName());
            }
        }
        return currencies;
    }

    public static int getCoinPrecision(String coin) {
        if (assets != null && coin != null) {
            for (PerpetualAssetsConfig.AssetsBean asset : assets) {
                if (coin.equalsIgnoreCase(asset.getName())) {
                    return asset.getPrec();
                }
            }
        }
        return DEFAULT_PRECISION;
    }
}
