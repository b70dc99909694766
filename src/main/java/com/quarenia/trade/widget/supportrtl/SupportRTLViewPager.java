/*
 * Mirrors a ViewPager under right-to-left by giving the base class a ReversingAdapter, which maps
 * shown position p to adapter position count-1-p. Every public position method converts back
 * through reverse, so callers only ever see adapter positions. Whether reversal is on is read from
 * the type of the base class's adapter. The direction is therefore fixed when setAdapter is
 * called, and a later direction change takes effect only on the next setAdapter. Caller listeners
 * are wrapped in ReversingListener, and a map keeps each wrapper so it can be removed again.
 */
package com.quarenia.trade.widget.supportrtl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that pages from right to left under a right-to-left layout direction (Arabic, say):
 * the adapter's first page is then the rightmost one. Callers keep the adapter's own positions:
 * getAdapter, getCurrentItem, setCurrentItem and the page-change listeners all speak them, and the
 * reversal stays inside this class. Under left-to-right nothing changes.
 */
public class SupportRTLViewPager extends ViewPager {

    /**
     * The base class only ever holds the wrappers, so removeOnPageChangeListener needs this map to
     * find the wrapper registered for a caller's listener.
     */
    private final Map<OnPageChangeListener, ReversingListener> reversingListeners = new HashMap<>();
    /**
     * The caller's own adapter, returned by getAdapter in place of the wrapper the base class
     * holds.
     */
    private PagerAdapter userAdapter;

    public SupportRTLViewPager(@NonNull Context context) {
        super(context);
    }

    public SupportRTLViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view's own direction once resolved; before that (an adapter set in onCreate) the
     * direction of the app's locale, where the app supports right-to-left at all
     * (android:supportsRtl).
     */
    protected boolean isRtl() {
        // Once the view is attached and resolved, its own layout direction decides.
        if (isLayoutDirectionResolved()) {
            return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        // Before resolution, right-to-left also needs the app to declare support; without that
        // flag the pager stays left-to-right even under an Arabic locale.
        boolean appSupportsRtl = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) != 0;
        return appSupportsRtl && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The adapter type records the decision taken in setAdapter, so the later methods never
     * re-evaluate isRtl.
     */
    private boolean isReversed() {
        return super.getAdapter() instanceof ReversingAdapter;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        userAdapter = adapter;
        // Wraps only a non-null adapter under right-to-left; a null adapter or left-to-right
        // passes through unchanged.
        super.setAdapter(adapter != null && isRtl() ? new ReversingAdapter(adapter) : adapter);
        // isReversed implies adapter is non-null here. With 5 pages, the base class moves to shown
        // index 4, which reverse maps to adapter page 0; the jump is not animated.
        if (isReversed()) {
            // Starts on the adapter's first page, the rightmost.
            super.setCurrentItem(adapter.getCount() - 1, false);
        }
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        return userAdapter;
    }

    /**
     * Identity under left-to-right. Otherwise count-1-p, which is its own inverse: with 5 pages
     * 1↔3 and 2↔2, so the same method converts in both directions.
     */
    private int reverse(int position) {
        if (!isReversed()) {
            return position;
        }
        return super.getAdapter().getCount() - 1 - position;
    }

    @Override
    public int getCurrentItem() {
        // The base class tracks shown indices; this converts them to the caller's adapter index.
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        // Converts the caller's adapter index to the shown index before the base class scrolls to
        // it.
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // The base class receives a wrapper, so every callback reaches the caller in adapter
        // positions.
        ReversingListener reversing = new ReversingListener(listener);
        reversingListeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingListener reversing = reversingListeners.remove(listener);
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // This single-listener path is not stored in the map; the base class replaces its previous
        // single listener itself.
        super.setOnPageChangeListener(listener == null ? null : new ReversingListener(listener));
    }

    /**
     * Translates the base class's shown positions and scroll offsets into adapter terms before
     * calling the wrapped listener.
     */
    private final class ReversingListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Example with 5 pages: shown p=1 with offset 0.25 lies between adapter pages 3 and 2.
            // It is reported as position 2 with offset 0.75 and pixels width minus the shown
            // pixels.
            if (isReversed() && positionOffset > 0f) {
                // Between shown pages p and p+1 lie adapter pages reverse(p) and reverse(p)-1.
                listener.onPageScrolled(reverse(position) - 1, 1f - positionOffset, getWidth() - positionOffsetPixels);
            } else {
                // At offset 0 the pager rests exactly on one page, so only the position needs
                // reversing.
                listener.onPageScrolled(reverse(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The scroll state carries no position, so it passes through unchanged.
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Shows the wrapped adapter's pages in reverse order.
     */
    private static final class ReversingAdapter extends PagerAdapter {
        private final PagerAdapter adapter;
        /**
         * Page count as of the last change notification; getItemPosition compares it with the
         * current count to tell whether the count has changed.
         */
        private int shownCount;

        ReversingAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            shownCount = adapter.getCount();
            // The notification from the wrapped adapter is passed on to the ViewPager first. The
            // ViewPager re-queries getItemPosition during that call while shownCount still holds
            // the old count, and shownCount is updated only afterwards.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    ReversingAdapter.super.notifyDataSetChanged();
                    shownCount = ReversingAdapter.this.adapter.getCount();
                }
            });
        }

        private int reverse(int position) {
            // Uses the current count, so after a count change an adapter position lands on a
            // different shown slot.
            return adapter.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return adapter.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = adapter.getItemPosition(object);
            // Example: growing from 3 to 4 pages moves adapter page 0 from shown slot 2 to slot 3.
            // An unchanged page therefore has to be rebuilt, and POSITION_NONE makes that happen.
            if (position == POSITION_UNCHANGED && shownCount != adapter.getCount()) {
                // The reversed slot moves whenever the page count changes.
                return POSITION_NONE;
            }
            // POSITION_UNCHANGED and POSITION_NONE are negative and pass through as they are; only
            // real positions are mirrored.
            return position < 0 ? position : reverse(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(reverse(position));
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // The state is saved and restored by the wrapped adapter in its own terms; the wrapper
            // keeps none of its own.
            return adapter.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
