package com.quarenia.trade.modules.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.trade.TradeFragment;
import com.quarenia.trade.utils.PromotionActivityUtils;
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

    /**
     * Fetched again in each setUp; the tests seed users, deposits and fills through it and read
     * deals and balances back from it.
     */
    private ServerStandIn standIn;
    /**
     * Kept so tearDown can destroy the service; it stays null in a test that fails before calling
     * startSync.
     */
    private ServiceController<ExchangeDataService> sync;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        // Marks the welcome pages as seen, so opening MainActivity lands on the tabs.
        MmkvUtils.putBoolean("welcome_page_showed", true);
        MmkvUtils.putString("exchange_last_market", "BTCUSDT");
    }

    /** The market data service the splash starts, for the signed-in user: its start-up sync fetches the activities. */
    private void startSync() {
        // Creates the service and delivers one start command (flags 0, start id 1), as the splash
        // would, which starts the start-up sync.
        sync = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        // Polls for up to 10 seconds until the sync has set PromotionActivityUtils.activity; the
        // icon check later depends on it being non-null.
        assertTrue("activities from the start-up sync",
                StandInSupport.waitFor(() -> PromotionActivityUtils.activity != null, 10000));
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        // Guarded because sync is null when startSync never ran.
        if (sync != null) {
            sync.destroy();
        }
        // Signs the user out, so the next test's signIn starts from no session.
        UserSession.clearUserSession();
    }

    /** The trade tab on BTCUSDT, its activity icon shown; the ranking screen the icon opens. */
    private ActivityRankingActivity openRankingFromTheTradeTab(MainActivity main) {
        View icon = main.findViewById(R.id.iv_activity);
        // Fails here, before any tap, when the activities never reached the trade tab.
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The trade tab drops a tap within a second of the one before (ClickUtils).
        StandInSupport.waitFor(() -> false, 1100);
        // The wait above has a condition that never holds, so it always lasts its full 1100 ms and
        // this tap lands past the one-second window.
        icon.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue; Robolectric only records
        // it, so the ranking screen is opened from it below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ActivityRankingActivity.class.getName(), intent.getComponent().getClassName());
        return StandInSupport.open(ActivityRankingActivity.class, intent);
    }

    private static MainActivity openTradeTab() {
        MainActivity main = StandInSupport.open(MainActivity.class, null);
        ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(2);
        // Runs the tab switch's pending work, so the trade fragment and its icon exist before the
        // caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theTradeTabsActivityIconOpensTheRankingsWithTheUsersDepositRank() {
        // Another user deposited more BTC; this user deposits 0.5 BTC.
        Accounts.User whale = standIn.accounts().register("whale" + System.nanoTime() + "@example.com", "Whale1234");
        // The whale's 1000 BTC outranks the user's 0.5 BTC, so the user is expected at No.2 and
        // the first row is the whale's.
        standIn.assetRoutes().deposit(whale.userId, "BTC", "1000");
        Accounts.User user = StandInSupport.signIn("ranker" + System.nanoTime() + "@example.com", "Ranker1234");
        standIn.assetRoutes().deposit(user.userId, "BTC", "0.5");
        // Started after both deposits and the sign-in, so the sync runs for this signed-in user.
        startSync();

        ActivityRankingActivity ranking = openRankingFromTheTradeTab(openTradeTab());
        ViewPager pager = ranking.findViewById(R.id.vp_ranking);
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) pager.getAdapter();
        // The deposit page is index 0 and the trade page index 1; the second test switches to
        // index 1.
        assertEquals(2, tabs.getCount());
        assertEquals("Deposit ranking", tabs.getPageTitle(0).toString());
        assertEquals("Trade ranking", tabs.getPageTitle(1).toString());
        // The title follows the selected page, and page 0 is current when the screen opens.
        assertEquals("Deposit BTC, share 10000 USDT", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());

        // The deposit tab ranks what each entrant deposited of BTC, best first, and the footer gives the
        // user's own rank below the whale's.
        TextView myRank = ranking.findViewById(R.id.tv_my_rank);
        TextView myAmount = ranking.findViewById(R.id.tv_my_amount);
        // The rank comes from a network answer, so it is polled; the failure message shows the
        // last text seen.
        assertTrue(myRank.getText().toString(), StandInSupport.waitFor(
                () -> "No.2".equals(myRank.getText().toString()), 10000));
        assertEquals("0.5", myAmount.getText().toString());
        assertEquals("BTC", ((TextView) ranking.findViewById(R.id.tv_my_amount_unit)).getText().toString());
        // The row list sits inside page 0's fragment view, apart from the footer views read from
        // the activity.
        RecyclerView rows = tabs.getPage(0).getView().findViewById(R.id.rv_ranking);
        // Rows bind only after data arrives and a layout pass runs; waiting for a holder at
        // position 0 avoids reading an empty list.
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

    @Test
    public void aBuyOnTheActivityMarketRanksTheUserByItsValueOnTheTradeTab() {
        Accounts.User user = StandInSupport.signIn("buyer" + System.nanoTime() + "@example.com", "Buyer1234");
        // 10000 USDT on spot covers the order below: 0.1 BTC at 31000 is 3100 USDT.
        standIn.accounts().credit(user.userId, Accounts.SPOT, "USDT", new BigDecimal("10000"));
        startSync();
        // The order form needs the balance the socket pushes into TradeDataStore, so the wait
        // holds until the "0" assets contain USDT.
        assertTrue("balance from the stand-in's socket", StandInSupport.waitFor(() -> TradeDataStore.getInstance()
                .getAssets("0") != null && TradeDataStore.getInstance().getAssets("0").containsKey("USDT"), 10000));
        MainActivity main = openTradeTab();
        // Looked up by the tag the trade fragment is added under, to reach its spot order form.
        TradeFragment trade = (TradeFragment) main.getSupportFragmentManager().findFragmentByTag("TradeFragment");
        View form = trade.getView().findViewById(R.id.cl_spot_order_area);
        EditText price = form.findViewById(R.id.et_delegation_price);
        // The price field is non-empty only once a last price has reached the form.
        assertTrue("last price from the stand-in", StandInSupport.waitFor(() -> !price.getText().toString().isEmpty(), 10000));

        // A limit buy of 0.1 BTC a little above the last price, confirmed; the stand-in fills it.
        price.setText("31000");
        ((EditText) form.findViewById(R.id.et_amount)).setText("0.1");
        // Waits out the one-second click window before the submit tap, as
        // openRankingFromTheTradeTab does.
        StandInSupport.waitFor(() -> false, 1100);
        form.findViewById(R.id.tv_submit).performClick();
        // Runs the submit's queued work, so the confirm dialog is attached before the child
        // fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the confirm dialog by simple class name among the trade fragment's children; if
        // none is present nothing is clicked and the fill wait below fails.
        for (Fragment fragment : trade.getChildFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals("OrderConfirmDialog")) {
                fragment.getView().findViewById(R.id.title_view_three).performClick();
            }
        }
        assertTrue("filled", StandInSupport.waitFor(() -> standIn.spotRoutes().deals().stream()
                .anyMatch(deal -> user.userId.equals(deal.get("user_id").getAsString())), 10000));
        String value = standIn.spotRoutes().deals().stream().filter(deal -> user.userId.equals(deal.get("user_id").getAsString()))
                .findFirst().get().get("deal_money").getAsString();

        ActivityRankingActivity ranking = openRankingFromTheTradeTab(main);
        ViewPager pager = ranking.findViewById(R.id.vp_ranking);
        // Switches to the trade page without animation; idle lets the title and footer follow the
        // new page.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trade BTC, share 5000 USDT", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());
        // The only trader on BTCUSDT: first, with the fill's value in USD.
        TextView myAmount = ranking.findViewById(R.id.tv_my_amount);
        // Compared as text, so the footer must show the value exactly as the deal records it.
        assertTrue(myAmount.getText().toString(), StandInSupport.waitFor(() -> value.equals(myAmount.getText().toString()), 10000));
        assertEquals("No.1", ((TextView) ranking.findViewById(R.id.tv_my_rank)).getText().toString());
        assertEquals("USD", ((TextView) ranking.findViewById(R.id.tv_my_amount_unit)).getText().toString());
        // No rules page for this activity: the link is hidden.
        assertEquals(View.GONE, ranking.findViewById(R.id.tv_activity_rule).getVisibility());
    }
}
