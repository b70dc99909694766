/*
 * Keeps one app-wide language choice as an index from 1 to 16 and turns it into the forms other
 * code needs: keys into per-language maps, display names from string resources, Locale objects,
 * URL query parameters and short language tags. getLanguageIndex is the single source for that
 * index and every other lookup calls it. It resolves lazily: first from the static cache, then
 * from the value stored under KEY through MmkvUtils, and finally from the device locale.
 * setLanguage is the only writer and updates cache and storage together. The getSystemLanguage
 * methods instead read the system configuration directly and ignore the stored choice.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.quarenia.trade.R;

import java.util.Locale;
import java.util.Map;

/**
 * {number,language,locale}
 * {1,中文简体,zh_Hans_CN}
 * {2,中文繁体,zh_Hant_HK}
 * {3,English,en_US}
 * {4,Korean,ko_KP}
 * {5,日本,ja_JP}
 * {6,Pусский,ru_KZ}
 * {7,Español,es_ES}
 * {8,Persian,fa_IR}
 * {9,Arabic,ar_AE}
 * {10,France,fr_FR}
 * {11,Portuguese,pt_PT}
 * {12,Deutsche,de_DE}
 */
public class LanguageUtils {
    /**
     * Storage key under which setLanguage persists the index and getLanguageIndex reads it back; a
     * missing value is read as -1.
     */
    public static final String KEY = "app_language";
    /**
     * Locale key strings that getLocalizedValue uses as map keys; each matches the string
     * getLocaleKey returns for its index, with the last four constants covering indices 13 to 16.
     */
    public static final String EN_US = "en_US";
    public static final String ZH_HANS_CN = "zh_Hans_CN";
    public static final String ZH_HANT_HK = "zh_Hant_HK";
    public static final String KO_KP = "ko_KP";
    public static final String JA_JP = "ja_JP";
    public static final String RU_KZ = "ru_KZ";
    public static final String ES_ES = "es_ES";
    public static final String FA_IR = "fa_IR";
    public static final String AR_AE = "ar_AE";
    public static final String FR_FR = "fr_FR";
    public static final String PT_PT = "pt_PT";
    public static final String DE_DE = "de_DE";
    public static final String VI_VN = "vi_VN";   // Vietnamese
    public static final String TR_TR = "tr_TR";   // Turkish
    public static final String IN_ID = "id_ID";   //Indonesian
    public static final String TH_TH = "th_TH";   //Thai

    private static int currentLanguage = -1;

    public static boolean isVietnamese() {
        return getLanguageIndex() == 13;
    }

    /**
     * Returns the map value for the current language's key, falling back to the en_US entry, and
     * returns null when neither yields a value. Indices outside 1 to 16 match no case and go
     * straight to the fallback. Example: with index 13 and a map holding only en_US -> "Hello",
     * case 13 finds no vi_VN key, result stays null, and "Hello" is returned.
     */
    public static <T> T getLocalizedValue(Map<String, T> localizedValues) {
        T result = null;
        switch (getLanguageIndex()) {
            case 1:
                if (localizedValues.containsKey(LanguageUtils.ZH_HANS_CN)) {
                    result = localizedValues.get(LanguageUtils.ZH_HANS_CN);
                }
                break;
            case 2:
                if (localizedValues.containsKey(LanguageUtils.ZH_HANT_HK)) {
                    result = localizedValues.get(LanguageUtils.ZH_HANT_HK);
                }
                break;
            case 3:
                if (localizedValues.containsKey(LanguageUtils.EN_US)) {
                    result = localizedValues.get(LanguageUtils.EN_US);
                }
                break;
            case 4:
                if (localizedValues.containsKey(LanguageUtils.KO_KP)) {
                    result = localizedValues.get(LanguageUtils.KO_KP);
                }
                break;
            case 5:
                if (localizedValues.containsKey(LanguageUtils.JA_JP)) {
                    result = localizedValues.get(LanguageUtils.JA_JP);
                }
                break;
            case 6:
                if (localizedValues.containsKey(LanguageUtils.RU_KZ)) {
                    result = localizedValues.get(LanguageUtils.RU_KZ);
                }
                break;
            case 7:
                if (localizedValues.containsKey(LanguageUtils.ES_ES)) {
                    result = localizedValues.get(LanguageUtils.ES_ES);
                }
                break;
            case 8:
                if (localizedValues.containsKey(LanguageUtils.FA_IR)) {
                    result = localizedValues.get(LanguageUtils.FA_IR);
                }
                break;
            case 9:
                if (localizedValues.containsKey(LanguageUtils.AR_AE)) {
                    result = localizedValues.get(LanguageUtils.AR_AE);
                }
                break;
            case 10:
                if (localizedValues.containsKey(LanguageUtils.FR_FR)) {
                    result = localizedValues.get(LanguageUtils.FR_FR);
                }
                break;
            case 11:
                if (localizedValues.containsKey(LanguageUtils.PT_PT)) {
                    result = localizedValues.get(LanguageUtils.PT_PT);
                }
                break;
            case 12:
                if (localizedValues.containsKey(LanguageUtils.DE_DE)) {
                    result = localizedValues.get(LanguageUtils.DE_DE);
                }
                break;
            case 13:
                if (localizedValues.containsKey(LanguageUtils.VI_VN)) {
                    result = localizedValues.get(LanguageUtils.VI_VN);
                }
                break;
            case 14:
                if (localizedValues.containsKey(LanguageUtils.TR_TR)) {
                    result = localizedValues.get(LanguageUtils.TR_TR);
                }
                break;
            case 15:
                if (localizedValues.containsKey(LanguageUtils.IN_ID)) {
                    result = localizedValues.get(LanguageUtils.IN_ID);
                }
                break;
            case 16:
                if (localizedValues.containsKey(LanguageUtils.TH_TH)) {
                    result = localizedValues.get(LanguageUtils.TH_TH);
                }
                break;
        }

        // Runs after every case, so a present key that holds null is treated the same as a missing
        // key.
        if (result == null && localizedValues.containsKey(LanguageUtils.EN_US)) {
            result = localizedValues.get(LanguageUtils.EN_US);
        }
        return result;
    }

    /**
     * Sets the cache first so later calls in this process use the new index at once, then persists
     * it so the next launch reads it from storage instead of the device locale. The value is not
     * range-checked: an index outside 1 to 16 makes getLanguageName return "", getLocale return
     * null and the key lookups fall back to en_US. Passing -1 stores the not-set marker, so the
     * next getLanguageIndex call derives the index from the device locale again.
     */
    public static void setLanguage(int languageIndex) {
        LanguageUtils.currentLanguage = languageIndex;
        MmkvUtils.putInt(LanguageUtils.KEY, languageIndex);
    }

    /**
     * Display name of the current language, read from string resources in the given context's
     * locale; indices outside 1 to 16 yield "" rather than null.
     */
    public static String getLanguageName(Context context) {
        switch (getLanguageIndex()) {
            case 1:
                return context.getString(R.string.language_zh_hans_cn);
            case 2:
                return context.getString(R.string.language_zh_hant_hk);
            case 3:
                return context.getString(R.string.language_en);
            case 4:
                return context.getString(R.string.language_ko);
            case 5:
                return context.getString(R.string.language_ja);
            case 6:
                return context.getString(R.string.language_ru);
            case 7:
                return context.getString(R.string.language_es);
            case 8:
                return context.getString(R.string.language_fa);
            case 9:
                return context.getString(R.string.language_ar);
            case 10:
                return context.getString(R.string.language_fr);
            case 11:
                return context.getString(R.string.language_pt);
            case 12:
                return context.getString(R.string.language_de);
            case 13:
                return context.getString(R.string.language_vi);
            case 14:
                return context.getString(R.string.language_tr);
            case 15:
                return context.getString(R.string.language_id);
            case 16:
                return context.getString(R.string.language_th);
            default:
                return "";
        }
    }

    /**
     * Whatever is found is cached, but an index derived from the device locale is never written to
     * storage. Until setLanguage is called, each new process therefore derives it again and
     * follows changes to the device language.
     */
    public static int getLanguageIndex() {
        int index;
        if (currentLanguage != -1) {
            index = currentLanguage;
        } else {
            index = MmkvUtils.getInt(KEY, -1);
            // -1 is the default for a missing key, meaning no language was ever chosen; any other
            // stored value is used as is, without range checking.
            if (index == -1) {
                Locale locale;
                // From API 24 the first LocaleList entry is the user's top preferred locale; older
                // releases expose only the single default locale.
                if (Build.VERSION.SDK_INT >= 24) {
                    locale = LocaleList.getDefault().get(0);
                } else {
                    locale = Locale.getDefault();
                }

                String language = locale.getLanguage();
                String country = locale.getCountry();

                // Only the Chinese check ignores case; the others compare language codes exactly.
                // Traditional Chinese is chosen by region, so zh-TW and zh-HK give 2, while zh-CN,
                // zh-SG or a bare zh give 1.
                if ("zh".equalsIgnoreCase(language)) {
                    if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
                        index = 2;
                    } else {
                        index = 1;
                    }
                } else if ("ko".equals(language)) {
                    index = 4;
                } else if ("ja".equals(language)) {
                    index = 5;
                } else if ("ru".equals(language)) {
                    index = 6;
                } else if ("es".equals(language)) {
                    index = 7;
                } else if ("fa".equals(language)) {
                    index = 8;
                } else if ("ar".equals(language)) {
                    index = 9;
                } else if ("fr".equals(language)) {
                    index = 10;
                } else if ("pt".equals(language)) {
                    index = 11;
                } else if ("de".equals(language)) {
                    index = 12;
                } else if ("vi".equals(language)) {
                    index = 13;
                } else if ("tr".equals(language)) {
                    index = 14;
                } else if ("in".equals(language)) {
                    index = 15;
                } else if ("th".equals(language)) {
                    index = 16;
                } else {
                    // Every unmatched language, English included, falls back to 3 (en_US); for
                    // example an it-IT device resolves to 3.
                    index = 3;
                }
            }
            // Caches both stored and derived values, so later calls skip both storage and locale
            // access.
            currentLanguage = index;
        }
        return index;
    }

    /**
     * Locale for the current index, used by applyLocale. It returns null for indices outside 1 to
     * 16, which applyLocale takes as a signal to leave the context unchanged. Index 3 maps to
     * Locale.ENGLISH, which has no country.
     */
    public static Locale getLocale() {
        switch (getLanguageIndex()) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            case 3:
                return Locale.ENGLISH;
            case 4:
                return Locale.KOREA;
            case 5:
                return Locale.JAPAN;
            case 6:
                return new Locale("ru", "RU");
            case 7:
                return new Locale("es", "ES");
            case 8:
                return new Locale("fa", "IR");
            case 9:
                return new Locale("ar", "AE");
            case 10:
                return new Locale("fr", "FR");
            case 11:
                return new Locale("pt", "PT");
            case 12:
                return new Locale("de", "DE");
            case 13:
                return new Locale("vi", "VN");
            case 14:
                return new Locale("tr", "TM");
            case 15:
                return new Locale("in", "ID");
            case 16:
                return new Locale("th", "TH");
        }
        return null;
    }

    /**
     * The context with the chosen language (getLocale) as its resources' locale and as the default
     * locale that formats use; unchanged when getLocale has none.
     */
    public static Context applyLocale(Context context) {
        Locale locale = getLocale();
        if (locale == null) {
            return context;
        }
        // Locale.setDefault is process-wide, so formatters and other default-locale code created
        // afterwards also use the chosen language, not only the returned context.
        Locale.setDefault(locale);
        // Copies the current configuration so that only the locale differs in the new context, and
        // the original context's configuration object is left as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // createConfigurationContext returns a new context. Callers must use the return value,
        // because the passed context's resources keep their old locale.
        return context.createConfigurationContext(configuration);
    }

    /**
     * String form of the index, used for server queries and as map keys. The default label shares
     * case 3, so any index outside 1 to 16, such as 0, yields "en_US" and the result is never
     * null.
     */
    public static String getLocaleKey() {
        final String result;
        switch (getLanguageIndex()) {
            case 1:
                result = "zh_Hans_CN";
                break;
            case 2:
                result = "zh_Hant_HK";
                break;
            case 3:
            default:
                result = "en_US";
                break;
            case 4:
                result = "ko_KP";
                break;
            case 5:
                result = "ja_JP";
                break;
            case 6:
                result = "ru_KZ";
                break;
            case 7:
                result = "es_ES";
                break;
            case 8:
                result = "fa_IR";
                break;
            case 9:
                result = "ar_AE";
                break;
            case 10:
                result = "fr_FR";
                break;
            case 11:
                result = "pt_PT";
                break;
            case 12:
                result = "de_DE";
                break;
            case 13:
                result = "vi_VN";
                break;
            case 14:
                result = "tr_TR";
                break;
            case 15:
                result = "id_ID";
                break;
            case 16:
                result = "th_TH";
                break;
        }
        return result;
    }


    /**
     * Chooses a short tag through a chain of is* checks, each of which calls getLanguageIndex
     * again; after the first call the cache makes this cheap. The first branch excludes
     * traditional Chinese so that index 2 reaches "zh-tw". An index that matches none of the
     * checks ends in "en".
     */
    public static String getLanguageTag() {
        final String result;
        if (isChinese() && !isTraditionalChinese()) {
            // 简体中文
            result = "zh";
        } else if (isTraditionalChinese()) {
            // 繁体中文
            result = "zh-tw";
        } else if (isKorean()) {
            // 韩语
            result = "ko";
        } else if (isJapanese()) {
            // 日语
            result = "ja";
        } else if (isRussian()) {
            // 俄语
            result = "ru";
        } else if (isSpanish()) {
            // 西班牙语
            result = "es";
        } else if (isPersian()) {
            //波斯语
            result = "en";
        } else if (isArabic()) {
            //阿拉伯语
            result = "ar";
        } else if (isFrench()) {
            //法语
            result = "fr";
        } else if (isPortuguese()) {
            //葡萄牙语
            result = "pt";
        } else if (isGerman()) {
            //德国语
            result = "de";
        } else if (isVietnamese()) {
            //越南语
            result = "vi";
        } else if (isTurkish()) {
            //土耳其语
            result = "tr";
        } else if (isIndonesian()) {
            //印尼语
            result = "in";
        } else if (isThai()) {
            //泰语
            result = "th";
        } else {
            // 其它默认英语
            result = "en";
        }
        return result;
    }

    /**
     * Has only two outcomes: both Chinese indices give "zh-cn", and every other language,
     * including Japanese or Korean, gives "en-us".
     */
    public static String getWebLanguage() {
        final String result;
        if (isChinese()) {
            // 中文
            result = "zh-cn";
        } else {
            // 其它默认英语
            result = "en-us";
        }
        return result;
    }

    /**
     * Builds the lang parameter from getLocaleKey, using "?" when it starts the query string and
     * "&" when it is appended to one. Example: start true with index 1 gives "?lang=zh_Hans_CN";
     * start false with index 7 gives "&lang=es_ES".
     */
    public static String getLanguageQuery(boolean start) {
        return (start ? "?" : "&") + "lang=" + LanguageUtils.getLocaleKey();
    }

    /**
     * Names the system locale, not the app's chosen language. It reads Resources.getSystem(),
     * whose configuration applyLocale does not change. English is tested explicitly here, and an
     * unmatched language returns null rather than the English name.
     */
    public static String getSystemLanguageName(Context context) {
        final Locale locale = Resources.getSystem().getConfiguration().locale;

        final String language = locale.getLanguage();
        final String country = locale.getCountry();

        if ("en".equalsIgnoreCase(language)) {
            return context.getString(R.string.language_en);
        } else if ("zh".equalsIgnoreCase(language)) {
            if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
                return context.getString(R.string.language_zh_hant_hk);
            } else {
                return context.getString(R.string.language_zh_hans_cn);
            }
        } else if ("ko".equals(language)) {
            return context.getString(R.string.language_ko);
        } else if ("ja".equals(language)) {
            return context.getString(R.string.language_ja);
        } else if ("ru".equals(language)) {
            return context.getString(R.string.language_ru);
        } else if ("es".equals(language)) {
            return context.getString(R.string.language_es);
        } else if ("fa".equals(language)) {
            return context.getString(R.string.language_fa);
        } else if ("ar".equals(language)) {
            return context.getString(R.string.language_ar);
        } else if ("fr".equals(language)) {
            return context.getString(R.string.language_fr);
        } else if ("pt".equals(language)) {
            return context.getString(R.string.language_pt);
        } else if ("de".equals(language)) {
            return context.getString(R.string.language_de);
        } else if ("vi".equals(language)) {
            return context.getString(R.string.language_vi);
        } else if ("tr".equals(language)) {
            return context.getString(R.string.language_tr);
        } else if ("in".equals(language)) {
            return context.getString(R.string.language_id);
        } else if ("th".equals(language)) {
            return context.getString(R.string.language_th);
        }

        return null;

    }

    /**
     * Uses the same mapping as getSystemLanguageName but returns an index. An unmatched system
     * language such as it-IT returns 0, whereas getLanguageIndex falls back to 3. 0 lies outside 1
     * to 16, so if it is passed to setLanguage the app gets an empty language name and a null
     * locale.
     */
    public static int getSystemLanguageIndex() {
        final Locale locale = Resources.getSystem().getConfiguration().locale;

        final String language = locale.getLanguage();
        final String country = locale.getCountry();

        if ("en".equalsIgnoreCase(language)) {
            return 3;
        } else if ("zh".equalsIgnoreCase(language)) {
            if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
                return 2;
            } else {
                return 1;
            }
        } else if ("ko".equals(language)) {
            return 4;
        } else if ("ja".equals(language)) {
            return 5;
        } else if ("ru".equals(language)) {
            return 6;
        } else if ("es".equals(language)) {
            return 7;
        } else if ("fa".equals(language)) {
            return 8;
        } else if ("ar".equals(language)) {
            return 9;
        } else if ("fr".equals(language)) {
            return 10;
        } else if ("pt".equals(language)) {
            return 11;
        } else if ("de".equals(language)) {
            return 12;
        } else if ("vi".equals(language)) {
            return 13;
        } else if ("tr".equals(language)) {
            return 14;
        } else if ("in".equals(language)) {
            return 15;
        } else if ("th".equals(language)) {
            return 16;
        }
        return 0;
    }


    public static boolean isArabic() {
        return getLanguageIndex() == 9;
    }

    /**
     * True for both simplified (1) and traditional (2) Chinese.
     */
    public static boolean isChinese() {
        final int index = getLanguageIndex();
        return index == 1 || index == 2;
    }

    public static boolean isEnglish() {
        return getLanguageIndex() == 3;
    }

    public static boolean isPersian() {
        return getLanguageIndex() == 8;
    }

    public static boolean isFrench() {
        return getLanguageIndex() == 10;
    }

    public static boolean isGerman() {
        return getLanguageIndex() == 12;
    }

    public static boolean isIndonesian() {
        return getLanguageIndex() == 15;
    }

    public static boolean isJapanese() {
        return getLanguageIndex() == 5;
    }

    public static boolean isKorean() {
        return getLanguageIndex() == 4;
    }

    public static boolean isPortuguese() {
        return getLanguageIndex() == 11;
    }

    /**
     * True only for Persian (8) and Arabic (9).
     */
    public static boolean isRightToLeft() {
        return isPersian() || isArabic();
    }

    public static boolean isRussian() {
        return getLanguageIndex() == 6;
    }

    /**
     * True only for index 1, while isChinese also covers traditional Chinese.
     */
    public static boolean isSimplifiedChinese() {
        return getLanguageIndex() == 1;
    }

    public static boolean isSpanish() {
        return getLanguageIndex() == 7;
    }

    public static boolean isThai() {
        return getLanguageIndex() == 16;
    }

    public static boolean isTraditionalChinese() {
        return getLanguageIndex() == 2;
    }

    public static boolean isTurkish() {
        return getLanguageIndex() == 14;
    }
}
