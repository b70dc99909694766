/*
 * Runs work on a lazily created four-thread pool or posts it to the main thread after a delay. The
 * pool is built through ExecutorFactory on first execute.
 */
package com.quarenia.trade.utils;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ThreadUtils {

   public static final ThreadUtils instance = new ThreadUtils();

    private static final Lazy executor;

    private static final Handler mainHandler;

    static {
        // Kotlin's default lazy is synchronized, so concurrent first calls still create only one
        // pool.
        executor = LazyKt.lazy(ExecutorFactory.INSTANCE);
        mainHandler = new Handler(Looper.getMainLooper());

    }

    private ThreadUtils() {
    }

    public static final void postOnMainDelayed(@NotNull Runnable runnable, long delayMillis) {
        // A null runnable throws here, before it reaches the handler.
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        mainHandler.postDelayed(runnable, delayMillis);
    }

    private final ExecutorService getExecutor() {
        return (ExecutorService) executor.getValue();
    }

    public static final void execute(@NotNull Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // Tasks run in the order the four pool threads pick them up, not necessarily in the order
        // they were submitted.
        instance.getExecutor().execute(runnable);
    }
}
