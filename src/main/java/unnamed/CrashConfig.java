/*
 * Installs one process-wide handler for uncaught exceptions that wraps whatever handler was set
 * before init.
 */
package unnamed;

import com.quarenia.trade.utils.LogUtils;

/**
 * Crash handling of the main process: an uncaught exception is logged with its thread, then
 * handed on to the handler that was there before (the system's, or Bugly's once it is set up).
 */
public class CrashConfig {
    private static boolean installed;

    public static synchronized void init() {
        // The check runs under the class lock, so repeated init calls do nothing and the handler
        // never wraps itself.
        if (installed) {
            return;
        }
        installed = true;
        // Only the handler current at init is kept here.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            LogUtils.error("CrashConfig", "Uncaught exception in " + thread.getName() + ": " + throwable);
            // When no handler was set before, the exception is only logged and nothing else
            // handles it.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
