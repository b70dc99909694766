/*
 * Writes session cookies into the WebView CookieManager and can clear them all. syncCookies sets
 * the token, language, build and currency cookies for a URL only when isTrustedUrl accepts its
 * scheme and host. isTrustedUrl checks a fixed suffix first, then a suffix list read from MMKV
 * storage.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppInfo;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WebCookieHelper {


    /**
     * Accepts only http or https URLs with a non-empty host that ends in the built-in suffix or
     * matches an entry of the stored list; when AppUtils.isTestEnvironment is set, every URL is
     * accepted without parsing.
     */
    private static boolean isTrustedUrl(String url) {
        if (AppUtils.isTestEnvironment) {
            return true;
        }
        if (StringUtils.isNullString(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (StringUtils.isNullString(scheme) || StringUtils.isNullString(host)) {
            return false;
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        if (host.endsWith(".exchange-app.example")) {
            return true;
        }
        // Further trusted host suffixes are stored as a JSON array
        String webHostListJson = MmkvUtils.getString("web_host_list", "[]");
        List<String> webHostList = new Gson().fromJson(webHostListJson, new TypeToken<List<String>>() {
        }.getType());
        for (int i = 0; i < webHostList.size(); ++i) {
            if (matchesHostSuffix(host, webHostList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A suffix with a leading dot matches the bare domain after the dot or any host ending in it.
     * A suffix without one matches itself exactly or any host ending in a dot plus the suffix, so
     * a host that only shares trailing characters without a dot boundary does not match.
     */
    private static boolean matchesHostSuffix(String host, String suffix) {
        if (StringUtils.isNullString(suffix)) {
            return false;
        }
        if (suffix.startsWith(".")) {
            return host.endsWith(suffix) || host.equals(suffix.substring(1));
        }
        return host.equals(suffix) || host.endsWith("." + suffix);
    }

    public static void clearCookies(Context context) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void syncCookies(String url) {
        // createInstance must run before CookieSyncManager.getInstance below, which otherwise
        // throws.
        CookieSyncManager.createInstance(AppContextHolder.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        cookieManager.setAcceptCookie(true);
        if (isTrustedUrl(url)) {
            cookieManager.setCookie(url, "token=" + UserSession.getToken(AppContextHolder.getContext()));
            cookieManager.setCookie(url, "lang=" + LanguageUtils.getLocaleKey());
            cookieManager.setCookie(url, "build=" + AppInfo.getVersionCode(AppContextHolder.getContext()));
            cookieManager.setCookie(url, "legal=" + UserSession.getDisplayCurrency());
        }
        CookieSyncManager.getInstance().sync();
    }
}
