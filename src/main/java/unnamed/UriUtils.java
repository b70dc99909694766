package unnamed;

import android.net.Uri;

/**
 * Reads the query parameters of the app's own links (quarenia://app/...?market=BTCUSDT) with a
 * default for a missing, empty or unreadable value, so the screens that open from a link need no
 * checks of their own.
 */
public class UriUtils {

    /**
     * The parameter's value, or the default when the uri is null, the parameter is missing or
     * empty, or the uri has no query part (an opaque uri such as mailto:).
     */
    public static String getQueryParameter(Uri uri, String key, String defaultValue) {
        if (uri == null || key == null) {
            return defaultValue;
        }
        try {
            String value = uri.getQueryParameter(key);
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (UnsupportedOperationException e) {
            return defaultValue;
        }
    }

    /**
     * The parameter as an int; the default when it is missing or not a whole number ("2" gives
     * 2, "two" and "2.5" give the default).
     */
    public static int getIntQueryParameter(Uri uri, String key, int defaultValue) {
        String value = getQueryParameter(uri, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The parameter as a boolean: "true" or "1" is true, "false" or "0" is false (any case);
     * anything else, or no value, gives the default.
     */
    public static boolean getBooleanQueryParam(Uri uri, String key, boolean defaultValue) {
        String value = getQueryParameter(uri, key, null);
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }
}
