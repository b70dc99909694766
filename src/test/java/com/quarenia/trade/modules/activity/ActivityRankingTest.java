package com.quarenia.trade.modules.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.ActivityUtils2;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.MainTabLayout;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * Activity ranking, from the trade tab's activity icon: the operating activities the start-up sync
 * fetched (the stand-in's BTC deposit activity and BTCUSDT trade activity) show the icon on
 * BTCUSDT, and the ranking screen lists the entrants the stand-in ranks, with the user's own rank.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRankingTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> sync;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean2("welcome_page_showed", true);
        MmkvUtils.putString2("exchange_last_market", "BTCUSDT");
        sync = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        assertTrue("activities from the start-up sync",
                StandInSupport.waitFor(() -> ActivityUtils2.activity != null, 10000));
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        sync.destroy();
        UserSession.clearUserSession();
    }

    @Test
    public void theTradeTabsActivityIconOpensTheRankingsWithTheUsersDepositRank() {
        // Another user deposited more BTC; this user deposits 0.5 BTC.
        Accounts.User whale = standIn.accounts().register("whale" + System.nanoTime() + "@example.com", "Whale1234");
        standIn.accounts().credit(whale.userId, Accounts.SPOT, "BTC", new BigDecimal("1000"));
        Accounts.User user = StandInSupport.signIn("ranker" + System.nanoTime() + "@example.com", "Ranker1234");
        standIn.accounts().credit(user.userId, Accounts.SPOT, "BTC", new BigDecimal("0.5"));

        MainActivity main = StandInSupport.open(MainActivity.class, null);
        ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        View icon = main.findViewById(R.id.iv_activity);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ActivityRankingActivity.class.getName(), intent.getComponent().getClassName());

        ActivityRankingActivity ranking = StandInSupport.open(ActivityRankingActivity.class, intent);
        ViewPager pager = ranking.findViewById(R.id.vp_ranking);
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) pager.getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("Deposit ranking", tabs.getPageTitle(0).toString());
        assertEquals("Trade ranking", tabs.getPageTitle(1).toString());
        assertEquals("Deposit BTC, share 10000 USDT", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());

        // The deposit tab ranks what each entrant holds of BTC, best first, and the footer gives the
        // user's own rank below the whale's.
        TextView myRank = ranking.findViewById(R.id.tv_my_rank);
        TextView myAmount = ranking.findViewById(R.id.tv_my_amount);
        assertTrue(myRank.getText().toString(), StandInSupport.waitFor(
                () -> "No.2".equals(myRank.getText().toString()), 10000));
        assertEquals("0.5", myAmount.getText().toString());
        assertEquals("BTC", ((TextView) ranking.findViewById(R.id.tv_my_amount_unit)).getText().toString());
        RecyclerView rows = tabs.getPage(0).getView().findViewById(R.id.rv_ranking);
        assertTrue(StandInSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 10000));
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("No.1", ((TextView) first.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("1000", ((TextView) first.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("wh***@example.com", ((TextView) first.findViewById(R.id.tv_account)).getText().toString());

        // The rules link opens the deposit activity's page.
        ranking.findViewById(R.id.tv_activity_rule).performClick();
        assertEquals(standIn.httpUrl() + "/hc/articles/btc-deposit-activity",
                shadowOf(ranking).getNextStartedActivity().getData().getQueryParameter("url"));
    }
}
