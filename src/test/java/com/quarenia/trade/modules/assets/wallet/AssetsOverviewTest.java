/*
 * Robolectric tests of a signed-in user's assets tab, all starting from the same setUp: a new user
 * signs in, ExchangeDataService starts, the test waits for the small-balance limits, and only then
 * does assetsTab() open the tab. Each test changes balances at ServerStandIn with a deposit or a
 * credit. It then polls the shown fragments with StandInSupport.waitFor, because the new balances
 * arrive asynchronously over the spot socket and not at the moment of the call. tearDown closes
 * the screens before destroying the service and clearing the session, the reverse of setUp's
 * order.
 */
package com.quarenia.trade.modules.assets.wallet;

import static com.quarenia.trade.modules.assets.AssetsScreens.assetsTab;
import static com.quarenia.trade.StandInSupport.laidOut;
import static com.quarenia.trade.modules.assets.AssetsScreens.page;
import static com.quarenia.trade.StandInSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.assets.spot.CoinAssetsActivity;
import com.quarenia.trade.modules.assets.wallet.pagecoin.SpotAccountFragment;
import com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * The assets tab (MainActivity's fifth tab) of a signed-in user against the stand-in: the
 * overview's totals from the balances the spot socket brings, hiding them, the convert coin, and
 * the spot page's coin list with its filters and a coin's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsOverviewTest {

    private ServerStandIn standIn;
    /**
     * Kept so tearDown can destroy the service that setUp started for this test.
     */
    private ServiceController<ExchangeDataService> marketData;
    private Accounts.User user;
    private MainActivity main;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        // Set before any screen opens, so the flag is already in place when MainActivity starts.
        MmkvUtils.putBoolean("welcome_page_showed", true);
        // The nanoTime suffix gives every run a distinct address, so the balances each test sees
        // are only those it adds itself.
        user = StandInSupport.signIn("assets" + System.nanoTime() + "@example.com", "Assets1234");
        // The spot market socket, as the splash starts it, then the assets tab.
        marketData = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        // The small-balance limits, which the service fetches at its start (a later start keeps them).
        assertTrue(StandInSupport.waitFor(() -> !AssetUtils.getSmallAssetConfig().isEmpty(), 10000));
        // Opened only after the waitFor above has seen a non-empty small-balance config, so the
        // spot page's hide filter has its limits from the start.
        main = assetsTab();
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        marketData.destroy();
        UserSession.clearUserSession();
    }

    /**
     * requireView throws when the page has no view yet, so the helper suits only pages that
     * assetsTab or page has already laid out.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void aDepositShowsInTheOverviewsTotalsAndHidingMasksThem() {
        AccountOverviewFragment overview = page(main, AccountOverviewFragment.class);
        standIn.assetRoutes().deposit(user.userId, "USDT", "1500");
        // The 500 credited to account "1" is the value the margin total below expects, and the
        // 1500 spot plus the 500 margin make the 2000 overall amount.
        standIn.accounts().credit(user.userId, "1", "USDT", new java.math.BigDecimal("500"));

        // Polled rather than read at once, because the totals change only when the socket pushes
        // the new balances.
        assertTrue("spot total", StandInSupport.waitFor(
                () -> text(overview, R.id.tv_spot_account_convert_coin).equals("1500 USDT"), 10000));
        assertTrue("margin total", StandInSupport.waitFor(
                () -> text(overview, R.id.tv_margin_account_convert_coin).equals("500 USDT"), 10000));
        assertEquals("2000", text(overview, R.id.tv_convert_coin_amount));
        // Only the prefix is compared, so any further digits the fiat conversion adds after "≈
        // 2,00" still pass.
        assertTrue(text(overview, R.id.tv_currency), text(overview, R.id.tv_currency).startsWith("≈ 2,00"));

        // iv_secret toggles masking: the first click masks every amount, including the spot
        // page's, and the second click restores them.
        overview.requireView().findViewById(R.id.iv_secret).performClick();
        assertEquals("******", text(overview, R.id.tv_convert_coin_amount));
        assertEquals("******", text(overview, R.id.tv_spot_account_currency));
        // The spot page follows the same switch.
        assertEquals("******", text(page(main, SpotAccountFragment.class), R.id.tv_convert_coin_amount));
        // Pending main-looper work runs before the switch is clicked back, so the restored value
        // is read after that work is done.
        shadowOf(Looper.getMainLooper()).idle();
        overview.requireView().findViewById(R.id.iv_secret).performClick();
        assertEquals("2000", text(overview, R.id.tv_convert_coin_amount));

        // Counted in BTC instead: 2000 USDT at BTC's price of about 30000.
        tap(overview.requireView().findViewById(R.id.tv_convert_coin_unit));
        // The coin picker's rows are found by their tag in the latest dialog's decor view; "BTC"
        // selects that coin as the unit.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("BTC"));
        assertEquals("BTC", text(overview, R.id.tv_convert_coin_unit));
        // 2000 USDT divided by a BTC price of about 30000 is about 0.0667, so the check only
        // requires the "0.06" prefix.
        assertTrue(text(overview, R.id.tv_convert_coin_amount), text(overview, R.id.tv_convert_coin_amount).startsWith("0.06"));
    }

    @Test
    public void aHeldCoinWithNoSmallBalanceLimitStaysWhenSmallBalancesAreHidden() {
        // CET has no small-balance limit.
        standIn.assetRoutes().deposit(user.userId, "CET", "100");
        SpotAccountFragment spot = page(main, SpotAccountFragment.class);
        RecyclerView list = spot.requireView().findViewById(R.id.rv_assets);
        // Six rows is the full coin list with CET held; the test waits for it before switching the
        // filter.
        assertTrue("rows", StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 6, 10000));

        ((TextView) spot.requireView().findViewById(R.id.cb_hide_small_asset)).performClick();
        // With small balances hidden, only CET remains, because a coin with no configured limit is
        // never counted as small.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        // laidOut lays out the list first, because findViewHolderForAdapterPosition returns a
        // holder only for a row that has been laid out.
        assertEquals("CET", ((TextView) laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coin)).getText().toString());
    }

    @Test
    public void theSpotPageListsSearchesAndHidesSmallBalancesAndOpensACoin() {
        standIn.assetRoutes().deposit(user.userId, "BTC", "0.5");
        SpotAccountFragment spot = page(main, SpotAccountFragment.class);
        RecyclerView list = spot.requireView().findViewById(R.id.rv_assets);
        assertTrue("rows", StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 6, 10000));

        // With small balances hidden, only the deposited coin once its balance is in.
        ((TextView) spot.requireView().findViewById(R.id.cb_hide_small_asset)).performClick();
        // The single row left is BTC, and it appears only after the 0.5 deposit has arrived
        // through the socket.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        ((EditText) spot.requireView().findViewById(R.id.et_search)).setText("e");
        // "e" matches two coin names even though the hide filter is on: while a search is typed,
        // its matches replace the filtered list.
        assertEquals("a search ignores the filter", 2, list.getAdapter().getItemCount());
        ((EditText) spot.requireView().findViewById(R.id.et_search)).setText("btc");
        // The lowercase query still finds BTC, so the search ignores case.
        assertEquals(1, list.getAdapter().getItemCount());

        laidOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_item_view).performClick();
        // Robolectric records the started Intent instead of launching it; StandInSupport.open then
        // builds the detail screen from that Intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CoinAssetsActivity.class.getName(), started.getComponent().getClassName());
        CoinAssetsActivity detail = StandInSupport.open(CoinAssetsActivity.class, started);
        // The detail total equals the 0.5 deposited in this test.
        assertEquals("0.5", ((TextView) detail.findViewById(R.id.tv_total_amount)).getText().toString());
    }
}
