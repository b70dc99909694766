/*
 * Opens MainActivity under Robolectric with the shared ServerStandIn and checks its fragments by
 * tag in the support FragmentManager. It does this after tab selections, after a recreate and
 * after app links handed over through Router. Every tab change is followed by idling the main
 * looper, because the fragment transactions it commits run there. Screens opened through
 * StandInSupport are closed after each test.
 */
package com.quarenia.trade.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.widget.MainTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.Router;

/**
 * The main screen's five tabs: a tap on a tab shows its fragment in the container and hides the
 * one before, which keeps its state; an app link to a tab opens it on the link's market.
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

    /**
     * Indexed by tab position: the loop checks getCurrentTab() against the index of the tag it has
     * just found.
     */
    private static final String[] TAGS = {
            "HomeFragment", "CoinQuotationFragment", "TradeFragment", "PerpetualFragment", "AssetsFragment"};

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOneBefore() {
        StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = StandInSupport.open(MainActivity.class, intent);
        MainTabLayout tabs = main.findViewById(R.id.tab_layout);

        Fragment home = main.getSupportFragmentManager().findFragmentByTag(TAGS[0]);
        assertNotNull("home shows on a fresh start", home);
        assertTrue(home.isVisible());

        for (int position = 1; position < TAGS.length; position++) {
            tabs.selectTab(position);
            // Runs the queued fragment transaction so that the lookups below see the new tab.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(TAGS[position]);
            assertNotNull(TAGS[position] + " added", shown);
            assertTrue(TAGS[position] + " visible", shown.isVisible());
            // The fragment's view sits directly inside fragment_container.
            assertEquals(R.id.fragment_container, ((android.view.View) shown.getView().getParent()).getId());
            // The previous fragment is still found by its tag, so it was hidden rather than
            // removed; a removed fragment would fail here with a null.
            assertFalse(TAGS[position - 1] + " hidden",
                    main.getSupportFragmentManager().findFragmentByTag(TAGS[position - 1]).isVisible());
            assertEquals(position, main.getCurrentTab());
        }

        // Back on home: the same fragment instance comes back, not a new one.
        tabs.selectTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag(TAGS[0]));
        assertTrue(home.isVisible());
        // Assets, the last tab shown, is hidden again.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(TAGS[4]).isVisible());
    }

    @Test
    public void aRebuiltMainScreenShowsTheChosenTabOnceAndNoOther() {
        StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        ActivityController<MainActivity> controller = StandInSupport.track(Robolectric.buildActivity(MainActivity.class).setup());
        MainTabLayout tabs = controller.get().findViewById(R.id.tab_layout);
        tabs.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Turning the phone (or a change of language) builds the screen again from its saved state.
        controller.recreate();
        // Lets the rebuilt activity's restored and pending transactions run before its fragments
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> added = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Only the five tab fragments count here; any other fragment the screen adds is
            // ignored.
            if (Arrays.asList(TAGS).contains(fragment.getTag())) {
                added.add(fragment.getTag());
                if (fragment.isVisible()) {
                    shown.add(fragment.getTag());
                }
            }
        }
        assertEquals(List.of("TradeFragment"), shown);
        // Only two tab fragments exist after the rebuild, one of them the shown Trade tab; the
        // list doubles as the failure message.
        assertEquals(added.toString(), 2, added.size());
        assertEquals(2, controller.get().getCurrentTab());
    }

    @Test
    public void anAppLinkOpensTheRunningMainScreenOnItsTabAndMarket() {
        StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        ActivityController<MainActivity> controller = StandInSupport.track(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = controller.get();

        // A banner or a push hands its link to the router, which finds the main screen for it; the
        // system gives the link to the running main screen (singleTask).
        Router.open(main, "quarenia://app/trade?market=ethusdt");
        // Router.open starts an activity rather than switching tabs itself, so its intent is taken
        // from the screen's queue of started activities.
        Intent link = shadowOf(main).getNextStartedActivity();
        // Resolving the intent through the package manager shows which declared activity and
        // launch mode the system would use for it.
        ActivityInfo screen = main.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(MainActivity.class.getName(), screen.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, screen.launchMode);
        // newIntent delivers the link to the existing instance, as singleTask does on a device.
        controller.newIntent(link);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 in TAGS is TradeFragment.
        assertEquals(2, main.getCurrentTab());
        Fragment trade = main.getSupportFragmentManager().findFragmentByTag(TAGS[2]);
        // The link's market=ethusdt shows as ETH/USDT on the trade tab; below, the perpetual
        // link's btcusd shows as BTCUSD.
        assertEquals("ETH/USDT", ((TextView) trade.getView().findViewById(R.id.margin_view)).getText().toString());

        Router.open(main, "quarenia://app/perpetual?market=btcusd");
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.getCurrentTab());
        Fragment perpetual = main.getSupportFragmentManager().findFragmentByTag(TAGS[3]);
        assertEquals("BTCUSD", ((TextView) perpetual.getView().findViewById(R.id.tv_market)).getText().toString());
    }
}
