/*
 * Tests market making under Robolectric. A new user with 1 BTC and 40000 USDT on spot adds
 * liquidity to the BTCUSDT pool reached from the trade tab, and the balances are read back from
 * the server through ServerStandIn. setUp waits for the AMM market list before opening the main
 * screen, so the trade tab can show its pool link. pool() reaches the pool screen, addScreen() and
 * assertFills() drive the add screen at the pool price of 30150, and add() joins them into one 0.1
 * BTC add. The removal and record steps then start from that same pool screen.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import static com.quarenia.trade.modules.assets.AssetsScreens.next;
import static com.quarenia.trade.StandInSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.assets.wallet.pagemarketmaking.MarketMakingAccountFragment;
import com.quarenia.trade.utils.MarketInfoUtils;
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
 * Market making against the stand-in's pools: from the trade tab's pool link, liquidity added at
 * the pool's price (the other side filled in) and removed again, the position on the assets tab's
 * market-making page, and the liquidity and profit records of the pool.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketMakingTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> marketData;
    private Accounts.User user;
    private MainActivity main;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        user = StandInSupport.signIn("maker" + System.nanoTime() + "@example.com", "Maker1234");
        standIn.assetRoutes().deposit(user.userId, "BTC", "1");
        standIn.assetRoutes().deposit(user.userId, "USDT", "40000");
        // The market socket and the pools' markets, as the splash starts them.
        marketData = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        // The pool link depends on the pool markets, so the main screen opens only after their
        // list is filled.
        assertTrue(StandInSupport.waitFor(() -> !MarketInfoUtils.getAmmMarketInfoList().isEmpty(), 10000));
        main = StandInSupport.open(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        marketData.destroy();
        UserSession.clearUserSession();
    }

    /**
     * Spot balance held on the server for the user, not the figure a screen shows.
     */
    private BigDecimal spot(String asset) {
        return standIn.accounts().available(user.userId, Accounts.SPOT, asset);
    }

    /** The pool of the trade tab's market (BTCUSDT), from its market-making link. */
    private MarketMakingLiquidityPoolActivity pool() {
        ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(2);
        // Idling the main looper runs the pending tab switch, so TradeFragment exists before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View trade = main.getSupportFragmentManager().findFragmentByTag("TradeFragment").requireView();
        assertTrue("pool link", StandInSupport.waitFor(() -> trade.findViewById(R.id.tv_market_making).isShown(), 10000));
        tap(trade.findViewById(R.id.tv_market_making));
        return next(main, MarketMakingLiquidityPoolActivity.class);
    }

    /** The add screen from the pool's add button, with the pool's price shown. */
    private static MarketMakingAddLiquidityActivity addScreen(MarketMakingLiquidityPoolActivity pool) {
        tap(pool.findViewById(R.id.tv_add));
        MarketMakingAddLiquidityActivity add = next(pool, MarketMakingAddLiquidityActivity.class);
        // The pool's price as its answer gives it (the screen shows the pool screen's until then).
        assertTrue(StandInSupport.waitFor(() -> "30150".equals(text(add, R.id.tv_one_stock_exchange_to_money_value)), 10000));
        return add;
    }

    private static String text(MarketMakingAddLiquidityActivity add, int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }

    /** The amount typed in one side fills the other side with `filled`. */
    private static void assertFills(MarketMakingAddLiquidityActivity add, int typed, String amount, int other, String filled) {
        EditText field = add.findViewById(typed);
        // Focus goes to the typed side first, as it would when a user types there.
        field.requestFocus();
        // Typed again until the screen's own pool answer is in: the other side is filled at its rate.
        assertTrue(StandInSupport.waitFor(() -> {
            field.setText(amount);
            // Each poll types again and compares the other field, so a fill made before the pool's
            // answer arrived doesn't end the wait early.
            return filled.equals(text(add, other));
        }, 10000));
    }

    /** Adds liquidity from the pool's add button: 0.1 BTC, the USDT side filled at the pool's price. */
    private void add(MarketMakingLiquidityPoolActivity pool) {
        MarketMakingAddLiquidityActivity add = addScreen(pool);
        // 0.1 BTC at 30150 USDT each fills the USDT side with 3015.
        assertFills(add, R.id.et_stock, "0.1", R.id.et_money, "3015");
        tap(add.findViewById(R.id.btn_add));
        // 1 − 0.1 leaves 0.9 BTC on spot.
        assertTrue("added", StandInSupport.waitFor(() -> spot("BTC").compareTo(new BigDecimal("0.9")) == 0, 10000));
    }

    @Test
    public void liquidityAddedAtThePoolsPriceShowsOnTheAssetsTabAndComesBackWhenRemoved() {
        MarketMakingLiquidityPoolActivity pool = pool();
        add(pool);
        // The stand-in debits the USDT side after the BTC side that add() waits for.
        assertTrue(StandInSupport.waitFor(() -> new BigDecimal("36985").compareTo(spot("USDT")) == 0, 10000));
        // 40000 − 3015 = 36985 USDT stays on spot, and the 0.1 BTC now sits in the market-making
        // account.
        assertEquals(0, new BigDecimal("0.1").compareTo(standIn.accounts().available(user.userId, Accounts.MARKET_MAKING, "BTC")));

        // The position on the assets tab's market-making page.
        ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last MarketMakingAccountFragment among the assets tab's children. If there is
        // none, page stays null and the next use throws.
        Fragment page = null;
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentByTag("AssetsFragment")
                .getChildFragmentManager().getFragments()) {
            if (fragment instanceof MarketMakingAccountFragment) {
                page = fragment;
            }
        }
        RecyclerView positions = page.requireView().findViewById(R.id.rv_market_making_account);
        tap(page.requireView().findViewById(R.id.refresh_layout));
        assertTrue(StandInSupport.waitFor(() -> positions.getAdapter().getItemCount() == 1, 10000));

        // Removed from the pool screen: all of it back to the spot account.
        tap(pool.findViewById(R.id.tv_remove));
        MarketMakingRemoveLiquidityActivity remove = next(pool, MarketMakingRemoveLiquidityActivity.class);
        // Waits until the user's share is shown before removing, so the remove screen has its
        // position data.
        assertTrue(StandInSupport.waitFor(() -> !((TextView) remove.findViewById(R.id.tv_my_stock_value)).getText().toString().isEmpty(), 10000));
        tap(remove.findViewById(R.id.btn_remove));
        // Everything returns to spot: 1 BTC and 40000 USDT, as they were before the add.
        assertTrue("removed", StandInSupport.waitFor(() -> spot("BTC").compareTo(BigDecimal.ONE) == 0
                && spot("USDT").compareTo(new BigDecimal("40000")) == 0, 10000));
    }

    @Test
    public void usdtTypedOnTheAddScreenFillsTheBtcAtTheBtcPlaces() {
        MarketMakingAddLiquidityActivity add = addScreen(pool());
        // Typing USDT fills the BTC side, cut to BTC's six decimal places.
        assertFills(add, R.id.et_money, "3015", R.id.et_stock, "0.099495");
        // 1 USDT at the pool's 30150, cut at BTC's six places.
        assertEquals("0.000033", text(add, R.id.tv_one_money_exchange_to_stock_value));
    }

    @Test
    public void thePoolsRecordsListTheAddAndItsProfitRecordsTodaysSlice() {
        MarketMakingLiquidityPoolActivity pool = pool();
        add(pool);

        tap(pool.findViewById(R.id.fl_market_making_record));
        MarketMakingRecordActivity records = next(pool, MarketMakingRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_market_making_record);
        // One record: the single add made by add().
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));

        tap(pool.findViewById(R.id.fl_profit_record));
        MarketMakingProfitRecordActivity profits = next(pool, MarketMakingProfitRecordActivity.class);
        ListView days = null;
        for (Fragment fragment : profits.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SingleMarketMakingProfitRecordFragment) {
                days = fragment.requireView().findViewById(R.id.lv_profit_record);
            }
        }
        // days is assigned inside the loop, so the lambda captures slices, an effectively final
        // copy.
        ListView slices = days;
        // The pool's row of today's slice (not the list's loading footer): its market and its day.
        assertTrue(StandInSupport.waitFor(() -> {
            // Lays the list out on every poll, so the rows are made once the data arrives.
            View row = StandInSupport.laidOut(slices).getChildAt(0);
            return row != null && row.findViewById(R.id.tv_market) != null
                    && "BTC/USDT".equals(((TextView) row.findViewById(R.id.tv_market)).getText().toString());
        }, 10000));
        View row = slices.getChildAt(0);
        // The day is shown as four, two and two digits joined by dashes.
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
