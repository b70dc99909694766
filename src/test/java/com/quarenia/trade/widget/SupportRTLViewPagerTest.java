/*
 * Checks that SupportRTLViewPager, under an Arabic right-to-left configuration, mirrors the
 * adapter's positions onto ViewPager's own strip: with three pages, adapter position 0 sits at
 * strip index 2 and position 2 at index 0. The test builds a three-page adapter and records every
 * onPageSelected position. It then compares the pager's public getCurrentItem with ViewPager's
 * private mCurItem, which it reads by reflection, to see the strip index beneath the adapter
 * position.
 */
package com.quarenia.trade.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.widget.supportrtl.SupportRTLViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Under a right-to-left locale (Arabic) the pager shows the adapter's pages from right to left, while its
 * callers keep speaking the adapter's positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "ar-rEG-ldrtl")
public class SupportRTLViewPagerTest {

    @Test
    public void rightToLeftReversesTheShownOrderButNotThePositions() {
        // As with android:supportsRtl="true" in the manifest.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        // setup() takes the activity through create, start and resume, so the pager is attached to
        // a live window when the adapter arrives.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SupportRTLViewPager pager = new SupportRTLViewPager(activity);
        activity.setContentView(pager);
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Three pages make the mirror visible: the first page is strip index 2 and the
                // last is index 0.
                return 3;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                // The page must be added to the container here, because ViewPager only keeps the
                // returned key and isViewFromObject below matches it back to this view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        // Records the positions the listener reports, so the test can check that they are adapter
        // positions and not strip indices.
        List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        pager.setAdapter(adapter);
        assertSame(adapter, pager.getAdapter());
        assertEquals("starts on the adapter's first page", 0, pager.getCurrentItem());
        // The first page is the rightmost of the strip the ViewPager pages through.
        assertEquals(2, superCurrentItem(pager));

        // With smoothScroll false the page changes at once, so no scroll animation has to run
        // before the asserts.
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0, superCurrentItem(pager));
        // The last reported selection is 2, the adapter's position, even though the strip itself
        // is now at index 0.
        assertEquals(Integer.valueOf(2), selected.get(selected.size() - 1));
    }

    /**
     * The position in the strip as ViewPager itself holds it.
     */
    private static int superCurrentItem(SupportRTLViewPager pager) {
        try {
            // mCurItem is ViewPager's private current index; the subclass's getCurrentItem can't
            // serve here because, as the asserts above show, it answers in adapter positions.
            java.lang.reflect.Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            return field.getInt(pager);
        } catch (ReflectiveOperationException e) {
            // If the field can't be found or read, the test fails with that cause instead of
            // comparing a wrong index.
            throw new AssertionError(e);
        }
    }
}
