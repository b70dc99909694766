/*
 * The Factory creates one monitor per attempt. A caller calls markConnecting, then markConnected
 * or markFailed, and both log the time since markConnecting. Failure streaks live in a static
 * concurrent map keyed by URL and shared by all monitors.
 */
package unnamed;

import com.quarenia.trade.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One connection attempt to a WebSocket URL: logs how long the attempt took until it opened or
 * failed, and how many attempts in a row failed for that URL.
 */
public class ConnectionMonitor {
    private static final String TAG = "ConnectionMonitor";
    private static final Map<String, Integer> failuresByUrl = new ConcurrentHashMap<>();

    private final String url;
    /**
     * markConnecting must run first for the logged time to be a duration.
     */
    private long startedAt;

    private ConnectionMonitor(String url) {
        this.url = url;
    }

    public static Factory factory() {
        return new Factory();
    }

    public void markConnecting() {
        startedAt = System.currentTimeMillis();
        LogUtils.debug(TAG, "connecting " + url);
    }

    public void markConnected() {
        // Removing the key resets the streak, so the next failure for this URL counts as 1.
        failuresByUrl.remove(url);
        LogUtils.debug(TAG, "connected " + url + " in " + (System.currentTimeMillis() - startedAt) + " ms");
    }

    public void markFailed() {
        Integer failures = failuresByUrl.get(url);
        // Example: a URL stored with 2 earlier failures moves to 3, and a URL with no entry starts
        // at 1.
        int count = failures == null ? 1 : failures + 1;
        failuresByUrl.put(url, count);
        LogUtils.debug(TAG, "failed " + url + " after " + (System.currentTimeMillis() - startedAt) + " ms, " + count + " in a row");
    }

    public static class Factory {
        public ConnectionMonitor create(String url) {
            return new ConnectionMonitor(url);
        }
    }
}
