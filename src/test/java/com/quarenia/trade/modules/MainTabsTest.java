package com.quarenia.trade.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.widget.MainTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's five tabs: a tap on a tab shows its fragment in the container and hides the
 * one before, which keeps its state.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void rearmClicks() {
        StandInSupport.rearmClicks();
    }

    @After
    public void closeScreens() {
        StandInSupport.closeScreens();
    }

    private static final String[] TAGS = {
            "HomeFragment", "CoinQuotationFragment", "TradeFragment", "PerpetualFragment", "AssetsFragment"};

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOneBefore() {
        StandInSupport.standIn();
        MmkvUtils.putBoolean2("welcome_page_showed", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = StandInSupport.open(MainActivity.class, intent);
        MainTabLayout tabs = main.findViewById(R.id.tab_layout);

        Fragment home = main.getSupportFragmentManager().findFragmentByTag(TAGS[0]);
        assertNotNull("home shows on a fresh start", home);
        assertTrue(home.isVisible());

        for (int position = 1; position < TAGS.length; position++) {
            tabs.selectTab(position);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(TAGS[position]);
            assertNotNull(TAGS[position] + " added", shown);
            assertTrue(TAGS[position] + " visible", shown.isVisible());
            assertEquals(R.id.fragment_container, ((android.view.View) shown.getView().getParent()).getId());
            assertFalse(TAGS[position - 1] + " hidden",
                    main.getSupportFragmentManager().findFragmentByTag(TAGS[position - 1]).isVisible());
            assertEquals(position, main.getCurrentTab());
        }

        // Back on home: the same fragment instance comes back, not a new one.
        tabs.selectTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag(TAGS[0]));
        assertTrue(home.isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(TAGS[4]).isVisible());
    }
}
