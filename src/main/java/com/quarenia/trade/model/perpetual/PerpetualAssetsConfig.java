/*
 * Lists each asset's name with its display precision; prec is the one numeric field, an int read
 * without parsing, while the names stay strings.
 */
package com.quarenia.trade.model.perpetual;

import java.util.List;

/**
 * The assets that perpetual accounts hold, with their display precision.
 */
public class PerpetualAssetsConfig {
    private List<AssetsBean> assets;

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public static class AssetsBean {
        private String name;
        private int prec;

        public String getName() {
            return name;
        }

        public int getPrec() {
            return prec;
        }
    }
}
