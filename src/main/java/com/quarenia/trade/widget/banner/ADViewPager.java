/*
 * Auto-advances a banner pager on a timer and fixes every page switch at a 300 ms animation.
 * startAutoScroll posts a ScrollTask that reposts itself each interval and moves to the next page,
 * wrapping to the first; touches pause and resume it, and stopAutoScroll ends it. The
 * scrollEnabled flag, set by startAutoScroll and setCanScroll, gates both touch resume and
 * scrollTo.
 */
package com.quarenia.trade.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.Px;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.widget.supportrtl.SupportRTLViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

@SuppressLint("ClickableViewAccessibility")
public class ADViewPager extends SupportRTLViewPager {
    /**
     * Stays true while a touch pauses the task, which is what lets ACTION_UP or ACTION_CANCEL
     * restart it.
     */
    private boolean autoScrolling = false;
    /**
     * When false, scrollTo does nothing and releasing a touch does not resume auto-scroll.
     */
    private boolean scrollEnabled = true;

    private int intervalMillis;
    private ScrollTask scrollTask;
    private FixedSpeedScroller scroller = null;

    public ADViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scrollTask = new ScrollTask(this);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // Replace the pager's internal scroller to get a fixed page switch duration
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new FixedSpeedScroller(getContext(), new AccelerateDecelerateInterpolator());
            field.set(this, scroller);
        } catch (Throwable throwable) {
            // If reflection fails, the stack trace is printed and the pager keeps its own
            // scroller.
            throwable.printStackTrace();
        }
    }

    private void postNext() {
        postDelayed(scrollTask, intervalMillis);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void startAutoScroll(int intervalMillis) {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page there is nothing to rotate; clearing scrollEnabled also
        // blocks scrollTo until setCanScroll(true) or a later successful start.
        if (adapter == null || adapter.getCount() <= 1) {
            scrollEnabled = false;
            return;
        }
        scrollEnabled = true;
        this.intervalMillis = intervalMillis;
        // Removing any queued task first keeps repeated starts, such as one per touch release,
        // from queuing a second tick.
        removeCallbacks(scrollTask);
        autoScrolling = true;
        postDelayed(scrollTask, intervalMillis);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move pause auto-scroll; up and cancel resume it, where it ran and scrolling is
        // enabled, with the last interval given.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(scrollTask);
                break;
            case MotionEvent.ACTION_MOVE:
                removeCallbacks(scrollTask);
                break;
            case MotionEvent.ACTION_UP:
                if (autoScrolling && scrollEnabled) startAutoScroll(intervalMillis);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (autoScrolling && scrollEnabled) startAutoScroll(intervalMillis);
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    public void setCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    private static class ScrollTask implements Runnable {
        /**
         * Weak, so a queued task does not keep the pager reachable; once the reference is cleared
         * the loop stops.
         */
        WeakReference<ADViewPager> pagerRef;

        public ScrollTask(ADViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void run() {
            ADViewPager pager = pagerRef.get();

            if (pager != null && pager.autoScrolling) {
                // The next tick is queued before the page changes. The index wraps by the adapter
                // count: with 3 pages, item 2 moves to 0.
                pager.postNext();
                int currentIndex = pager.getCurrentItem();
                PagerAdapter adapter = pager.getAdapter();
                int count = adapter == null ? 0 : adapter.getCount();
                pager.setCurrentItem(count > 0 ? (currentIndex + 1) % count : currentIndex + 1);
            }
        }
    }

    /**
     * Every scroll lasts DURATION milliseconds, whatever duration the pager asks for.
     */
    public class FixedSpeedScroller extends Scroller {
        private static final int DURATION = 300;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, DURATION);
        }
    }
}
