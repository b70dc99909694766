/*
 * Puts the app's hosts into public static fields when the class loads and again whenever clear
 * runs. Each field reads its key from MmkvUtils storage and falls back to the first entry of the
 * test or release resource array. The fields are plain statics that readers use directly.
 */
package unnamed;

import android.content.res.Resources;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.MmkvUtils;

/**
 * The hosts in use: the values that SplashActivity (from the host config) or DevConfigActivity
 * stored, else the first entry of the host arrays of the current environment (test or release,
 * res/values/arrays_hosts.xml). Read once and again on clear(), after new hosts were stored.
 */
public class CurrentHosts {
    public static String httpHost;
    public static String webSocketHost;
    public static String perpetualWebSocketHost;
    public static String webHost;
    public static String extraHost;

    static {
        // The static initializer runs clear on the class's first use, so AppContextHolder must
        // already hold a context by then.
        clear();
    }

    /**
     * Drops the hosts read before and reads them again from storage and the arrays.
     */
    public static synchronized void clear() {
        Resources resources = AppContextHolder.getContext().getResources();
        // The environment is read on each clear, so switching it takes effect only after clear
        // runs again.
        boolean test = AppUtils.isTestEnvironment;
        httpHost = MmkvUtils.getString("http_host",
                first(resources, test ? R.array.test_http_hosts : R.array.release_http_hosts));
        webSocketHost = MmkvUtils.getString("websocket_host",
                first(resources, test ? R.array.test_web_sockets : R.array.release_web_sockets));
        perpetualWebSocketHost = MmkvUtils.getString("perpetual_websocket_host",
                first(resources, test ? R.array.test_perpetual_web_sockets : R.array.release_perpetual_web_sockets));
        // The test web host is stored by DevConfigActivity; otherwise the h5 host of the host
        // config, else the http host.
        String testWebHost = test ? MmkvUtils.getString("test_web_host", "") : "";
        webHost = !testWebHost.isEmpty() ? testWebHost : MmkvUtils.getString("web_mobile_host", httpHost);
        // There is no array fallback here; with nothing stored the value is empty text.
        extraHost = MmkvUtils.getString("web_host_list", "");
    }

    private static String first(Resources resources, int arrayId) {
        String[] hosts = resources.getStringArray(arrayId);
        // An empty array gives an empty host instead of an ArrayIndexOutOfBoundsException.
        return hosts.length > 0 ? hosts[0] : "";
    }
}
