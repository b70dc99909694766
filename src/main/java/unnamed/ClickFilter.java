/*
 * All throttling rests on one static timestamp, not on the instance, so every woven handler shares
 * the same 600 ms window. aspectOf and hasAspect return the single instance that AspectJ's weaving
 * asks for.
 */
package unnamed;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * The click aspect: a click handler marked @SingleClick runs only if at least 600 ms passed since
 * the last click that was let through, app-wide. The woven click code calls aspectOf() and reads and writes the
 * shared time itself through getLastClickTime and setLastClickTime; clickAround is the same rule
 * as the advice that the weaving applied.
 */
@Aspect
public class ClickFilter {

    /**
     * The shortest time between two handled clicks, in milliseconds.
     */
    public static final long MIN_CLICK_INTERVAL = 600L;

    /**
     * The single instance handed out by aspectOf; it carries no state of its own.
     */
    private static final ClickFilter INSTANCE = new ClickFilter();
    /**
     * Starts at 0, so the first click after launch always passes.
     */
    private static volatile long lastClickTime;

    public static ClickFilter aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static void setLastClickTime(long time) {
        lastClickTime = time;
    }

    /**
     * Runs the click if it is far enough from the last one let through, recording its time
     * first; a throwing handler is logged and the click still counts.
     */
    @Around("execution(@unnamed.SingleClick * *(..))")
    public void clickAround(ProceedingJoinPoint joinPoint) {
        long now = System.currentTimeMillis();
        // Example: a click 500 ms after the last one let through gives 500 < 600. It is dropped
        // without updating the time, so the next click is still measured from the earlier one.
        if (now - getLastClickTime() < MIN_CLICK_INTERVAL) {
            return;
        }
        setLastClickTime(now);
        try {
            joinPoint.proceed();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
