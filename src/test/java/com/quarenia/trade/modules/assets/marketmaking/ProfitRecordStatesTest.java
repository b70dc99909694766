package com.quarenia.trade.modules.assets.marketmaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/**
 * A list page's states (BaseLayoutFragment's progress layout) on the market-making profit records'
 * "total" tab: the retry panel in place of the list when the first load fails, and after a retry
 * that finds no records the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitRecordStatesTest {

    @Before
    public void rearmClicks() {
        StandInSupport.rearmClicks();
    }

    /**
     * Supplies the context that UserSession reads the stored token from, so closeSession drops
     * exactly the token the screen will send.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        UserSession.clearUserSession();
    }

    @Test
    public void aFailedLoadOffersRetryAndARetryWithNoRecordsShowsEmpty() {
        ServerStandIn standIn = StandInSupport.standIn();
        // Signed in on this device with a session the server has since dropped: the load fails.
        StandInSupport.signIn("maker@example.com", "Maker1234");
        standIn.accounts().closeSession(UserSession.getToken(app));

        MarketMakingProfitRecordActivity screen = StandInSupport.open(MarketMakingProfitRecordActivity.class, null);
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment total = null;
        // Keeps the last matching fragment. If none matches, total stays null and the getView call
        // below throws.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TotalMarketMakingProfitRecordFragment) {
                total = fragment;
            }
        }
        View page = total.getView();
        View list = page.findViewById(R.id.lv_profit_record);

        // Loading, then the failure, cover the list.
        View retry = page.findViewById(R.id.refresh_button);
        // Polls for up to 10000 ms, because the load answers later. The failed load must leave the
        // retry panel on screen while the list and the progress view are gone.
        assertTrue("retry panel", StandInSupport.waitFor(() -> retry.isShown(), 10000));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, page.findViewWithTag("progressLayout.tag.progress").getVisibility());

        // The user signs in again; retry asks again and finds no records.
        StandInSupport.signIn("maker@example.com", "Maker1234");
        // The click is made after the second signIn, so the reload carries the fresh token.
        retry.performClick();
        View empty = page.findViewWithTag("progressLayout.tag.empty");
        assertTrue("empty state", StandInSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, list.getVisibility());
        // Once the empty view is visible, the error view must be gone: the empty state replaces
        // the error state rather than showing beside it.
        assertEquals(View.GONE, page.findViewWithTag("progressLayout.tag.error").getVisibility());
    }
}
