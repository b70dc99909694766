/*
 * Caches the theme bean, stored as JSON under "quarenia_theme" in MMKV, in memory; saveTheme
 * updates the cache and storage together.
 */
package com.quarenia.trade.utils;

import androidx.annotation.Nullable;

import com.quarenia.trade.model.common.QuareNiaThemeBean;
import com.google.gson.Gson;

public class ThemeUtils {

    private static QuareNiaThemeBean themeCache;

    @Nullable
    public static QuareNiaThemeBean getTheme() {
        // A missing or "null" stored value is not cached, so storage is read again on every call
        // until a theme is saved; saving null writes "null", which reads back as no theme.
        if (themeCache == null) {
            String json = MmkvUtils.getString("quarenia_theme", "");
            if (StringUtils.isNullString(json)) {
                return null;
            }
            themeCache = new Gson().fromJson(json, QuareNiaThemeBean.class);
        }

        return themeCache;
    }

    @Nullable
    public static String getThemePortrait() {
        themeCache = getTheme();
        if (themeCache == null) {
            return null;
        }
        return themeCache.getPortrait();
    }

    public static void saveTheme(QuareNiaThemeBean quareNiaTheme) {
        themeCache = quareNiaTheme;
        MmkvUtils.putString("quarenia_theme", new Gson().toJson(quareNiaTheme));
    }
}
