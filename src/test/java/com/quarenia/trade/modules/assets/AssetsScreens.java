/*
 * Helpers the asset tests share. They open MainActivity on the assets tab, find a page fragment
 * among the assets fragment's children, and turn the intent a tap started into an opened screen of
 * the expected type. Each runs on Robolectric's main looper and fails with an assertion when the
 * expected page or screen is absent.
 */
package com.quarenia.trade.modules.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.widget.MainTabLayout;


/**
 * What the asset tests share: the main screen on its assets tab, a page of that tab, a tap past
 * the app's click filter, the screen a tap started, and a view laid out to draw its rows.
 */
public final class AssetsScreens {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private AssetsScreens() {
    }

    /** The main screen as the user opens it, on its fifth tab (assets). */
    public static MainActivity assetsTab() {
        MainActivity main = StandInSupport.open(MainActivity.class, null);
        ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(4);
        // Runs the tab switch's pending work, so page() finds the pages straight after.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The assets tab's page (account) of the fragment type. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Pages are the children of the fragment tagged "AssetsFragment"; the first one of the
        // asked type is returned.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentByTag("AssetsFragment")
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Names the missing type, so a failure shows which page was absent.
        throw new AssertionError(type.getSimpleName());
    }

    /** The screen `from` started (now or once an answer came), which must be of the type, opened. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Waits up to 10 seconds for screens that start only after a network answer; a timeout is
        // reported by the null check below rather than here.
        StandInSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        // Takes the intent off the queue, so a second call on the same screen waits for a newer
        // start.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return StandInSupport.open(type, started);
    }
}
