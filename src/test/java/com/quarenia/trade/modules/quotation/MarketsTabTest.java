package com.quarenia.trade.modules.quotation;

import static com.quarenia.trade.StandInSupport.laidOut;
import static com.quarenia.trade.StandInSupport.tap;
import static com.quarenia.trade.modules.quotation.QuotationTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;
import com.quarenia.trade.modules.setting.currency.CurrencyActivity;
import com.quarenia.trade.modules.setting.currency.CurrencyActivityTest;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.MainTabLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.LongSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * The markets tab (MainActivity's second tab) against the server stand-in: its pages of coins, the
 * header's totals, sorting, a row's coin and markets, the favourites page with its recommended
 * grid, the holdings page and what a failed page leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketsTabTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> marketData;
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void setUp() {
        // The market data service, as the splash starts it: tags, states and recommended markets.
        marketData = QuotationTesting.startMarketData("tags from the stand-in",
                () -> CoinInfoCache.getCoinTagInfoList().size() == 2);
        standIn = StandInSupport.standIn();
    }

    @After
    public void tearDown() {
        QuotationTesting.finish(marketData);
    }

    private void openTab() {
        // Each call opens a fresh MainActivity, so openTab comes after any sign-in, session change
        // or currency choice a test needs.
        main = StandInSupport.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(1);
        // Without this idle the tab's fragment transaction is still queued and findFragmentByTag
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("CoinQuotationFragment");
        pager = tab.getView().findViewById(R.id.vp_quotation);
    }

    private View page(int position) {
        // The page's fragment must already have been created by the pager, which is why pages
        // other than the starting one are shown with showPage before they are read.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView();
    }

    private void showPage(int position) {
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The coins a page lists, in order (the last row is the footer). */
    private List<String> coins(int position) {
        RecyclerView list = laidOut(page(position).findViewById(R.id.rv_quotation));
        List<String> coins = new ArrayList<>();
        // The bound stops before the last adapter item, the footer. Rows that are not laid out or
        // have no tv_coin view, such as expanded market rows, are skipped and not counted as
        // coins.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && row.itemView.findViewById(R.id.tv_coin) != null) {
                coins.add(((TextView) row.itemView.findViewById(R.id.tv_coin)).getText().toString());
            }
        }
        return coins;
    }

    private boolean lists(int position, String... coins) {
        // Compares the exact sequence, so the same coins in another order give false.
        return coins(position).equals(Arrays.asList(coins));
    }

    @Test
    public void theAllPageListsTheCoinsByMarketCapAndSortsByTheHeader() {
        openTab();
        // Holdings, favourites, all and the stand-in's two tags; the tab opens on all.
        SmartTabLayout tabs = main.findViewById(R.id.tab_quotation);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("All", pager.getAdapter().getPageTitle(2).toString());
        assertEquals("Stablecoins", pager.getAdapter().getPageTitle(4).toString());
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(tabs.getTabAt(4));

        // By USD market cap: BTC 19.5M x ~30150, ETH 120M x ~1990, USDT 83G x 1, DOT 1.3G x 5.20.
        assertTrue(StandInSupport.waitFor(() -> lists(2, "BTC", "ETH", "USDT", "DOT"), 10000));
        View header = main.getSupportFragmentManager().findFragmentByTag("CoinQuotationFragment").getView();
        // The count is held as text, so it is compared with the string "4".
        assertTrue(StandInSupport.waitFor(() -> "4".equals(text(header, R.id.tv_coin_count)), 10000));
        assertFalse(text(header, R.id.tv_market_value).isEmpty());
        assertTrue(text(header, R.id.tv_market_value_change).endsWith("%"));

        // Price, highest first, then lowest first.
        View title = page(2).findViewById(R.id.coin_quotation_list_title);
        // The first tap on a column sorts highest first and the second reverses it; USDT at 1 is
        // the lowest price and DOT at 5.20 sits above it.
        tap(title.findViewById(R.id.tv_price));
        assertTrue(StandInSupport.waitFor(() -> lists(2, "BTC", "ETH", "DOT", "USDT"), 10000));
        tap(title.findViewById(R.id.tv_price));
        assertTrue(StandInSupport.waitFor(() -> lists(2, "USDT", "DOT", "ETH", "BTC"), 10000));
        // Change, lowest first after highest first: ETH fell from its open of 2000, BTC rose.
        tap(title.findViewById(R.id.tv_change));
        // Only the first and last coins are checked for the change sort, leaving the order of the
        // two middle coins free.
        assertTrue(StandInSupport.waitFor(() -> coins(2).size() == 4 && coins(2).get(0).equals("BTC")
                && coins(2).get(3).equals("ETH"), 10000));
        tap(title.findViewById(R.id.tv_change));
        assertTrue(StandInSupport.waitFor(() -> coins(2).size() == 4 && coins(2).get(0).equals("ETH")
                && coins(2).get(3).equals("BTC"), 10000));

        // A tag's page lists the tag's coins only.
        showPage(4);
        // Page 4 is the Stablecoins tag, whose only coin here is USDT.
        assertTrue(StandInSupport.waitFor(() -> lists(4, "USDT"), 10000));
    }

    @Test
    public void aPullReloadsTheFirstPageAndStopsTheSpinner() {
        openTab();
        assertTrue(StandInSupport.waitFor(() -> lists(2, "BTC", "ETH", "USDT", "DOT"), 10000));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(2).findViewById(R.id.rv_quotation).getParent();
        // Counts the asset-list requests made so far with offset=0, each one a first page, so a
        // reload shows up as a higher count.
        LongSupplier firstPages = () -> standIn.httpRequests().stream()
                .filter(path -> path.startsWith("/res/quotes/assets?") && path.contains("offset=0")).count();
        long before = firstPages.getAsLong();
        // Let go past the trigger, a pull shows the spinner and calls the layout's listener.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        assertNotNull("a pull's listener", pull);
        swipe.setRefreshing(true);
        pull.onRefresh();
        // Passes only when a new first page was requested and the spinner has been turned off
        // after it.
        assertTrue(StandInSupport.waitFor(() -> firstPages.getAsLong() > before && !swipe.isRefreshing(), 10000));
    }

    @Test
    public void theHeadersMarketCapReadsInTheCurrencyChosenInSettings() {
        // Settings -> currency: a guest picks JPY (0.0067 USD a yen) from the server's list.
        CurrencyActivity currencies = StandInSupport.open(CurrencyActivity.class, null);
        ListView list = currencies.findViewById(R.id.list_view);
        // The wait covers the adapter being set after the fetch, and the server's list holds six
        // currencies.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 10000));
        int row = CurrencyActivityTest.rowOf(list, "JPY");
        // performItemClick takes the row's view, built here through the adapter, with the row
        // passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals("JPY", UserSession.getDisplayCurrency());
        // The header is opened only after the JPY rate is known, because the rate reads as "0"
        // before then.
        assertTrue("the rates", StandInSupport.waitFor(() -> !"0".equals(ExchangeRateUtils.getFiatRate("JPY")), 10000));
        openTab();
        View header = main.getSupportFragmentManager().findFragmentByTag("CoinQuotationFragment").getView();
        // About 916.5B USD of coins: about 136,800B yen (not 916.5B x 0.0067, 6.14B).
        assertTrue(StandInSupport.waitFor(() -> "4".equals(text(header, R.id.tv_coin_count)), 10000));
        assertEquals("B", text(header, R.id.tv_market_value_unit));
        // The value is in billions: with commas removed, about 136,800 divided by 1000 is 136.8,
        // which rounds to 137. A header that multiplied by 0.0067 would show about 6.14 and round
        // to 0.
        assertEquals(137, Math.round(Double.parseDouble(text(header, R.id.tv_market_value).replace(",", "")) / 1000));
    }

    @Test
    public void aRowOpensItsCoinAndListsItsMarketsAndTheSearchBoxOpensSearch() {
        openTab();
        assertTrue(StandInSupport.waitFor(() -> lists(2, "BTC", "ETH", "USDT", "DOT"), 10000));
        RecyclerView list = laidOut(page(2).findViewById(R.id.rv_quotation));

        // The left half of a coin row opens the coin's detail; only the started intent is checked,
        // and no new screen is run.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_left_area));
        Intent coin = shadowOf(main).getNextStartedActivity();
        assertEquals(CoinDetailActivity.class.getName(), coin.getComponent().getClassName());
        assertEquals("BTC", coin.getStringExtra("coin"));

        // The right half lists BTC's markets under it: BTC/USDT among the spot ones.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_right_area));
        laidOut(list);
        // Position 1 is the first market row inserted under BTC by the expand, which is why the
        // list is laid out again just before.
        RecyclerView.ViewHolder market = list.findViewHolderForAdapterPosition(1);
        assertTrue(text(market.itemView, R.id.tv_market).startsWith("BTC/"));
        tap(market.itemView.findViewById(R.id.ll_content));
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), info.getComponent().getClassName());

        View header = main.getSupportFragmentManager().findFragmentByTag("CoinQuotationFragment").getView();
        // The search box in the header starts QuotationSearchActivity.
        tap(header.findViewById(R.id.ll_search));
        assertEquals(QuotationSearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFavouritesPageOffersTheRecommendedMarketsAndAddsTheChecked() {
        // A new account has no favourites, which is what makes the page show the recommended grid.
        String userId = StandInSupport.signIn("favourites" + System.nanoTime() + "@example.com", "Trader1234").userId;
        openTab();
        showPage(1);
        View favourites = page(1);
        RecyclerView grid = favourites.findViewById(R.id.rv_recommend_collection);
        assertTrue("the recommended grid", StandInSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE, 10000));
        laidOut(grid);
        // The header, one cell per recommended market (the stand-in's BTCUSDT and ETHUSDT), the button.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Both come checked; a tap leaves one out, and the button adds the other.
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        // Cell 1 is the one the tap leaves out and cell 2's name is the coin expected to be added;
        // position 3 is the button after the header and two cells.
        String coin = text(grid.findViewHolderForAdapterPosition(2).itemView, R.id.tv_name);
        tap(cell);
        laidOut(grid);
        // The grid is laid out again after the tap so that the holder at position 3 exists.
        tap(grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btn_one_key_collection));

        assertTrue("kept by the stand-in", StandInSupport.waitFor(
                () -> standIn.quotationRoutes().favouriteCoins(userId).equals(Arrays.asList(coin)), 10000));
        assertTrue(StandInSupport.waitFor(() -> lists(1, coin), 10000));
        // Once the page lists a favourite, the recommended grid is gone.
        assertEquals(View.GONE, grid.getVisibility());

        // The favourites page shows the edit icon, which opens the coin favourites editor.
        View edit = main.getSupportFragmentManager().findFragmentByTag("CoinQuotationFragment")
                .getView().findViewById(R.id.iv_collection);
        assertEquals(View.VISIBLE, edit.getVisibility());
        tap(edit);
        assertEquals(EditCoinCollectionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHoldingsPageListsTheCoinsTheUserHolds() {
        Accounts.User user = StandInSupport.signIn("holder" + System.nanoTime() + "@example.com", "Trader1234");
        // Only the two credited coins, ETH and USDT, are expected on the holdings page.
        standIn.accounts().credit(user.userId, Accounts.SPOT, "ETH", new BigDecimal("3"));
        standIn.accounts().credit(user.userId, Accounts.SPOT, "USDT", new BigDecimal("50"));
        openTab();
        showPage(0);
        assertTrue(StandInSupport.waitFor(() -> lists(0, "ETH", "USDT"), 10000));
    }

    @Test
    public void aFailedFirstPageAsksForNoNextPage() {
        StandInSupport.signIn("expired" + System.nanoTime() + "@example.com", "Trader1234");
        // The session ends on the server: the favourites page is refused.
        standIn.accounts().closeSession(UserSession.getToken(RuntimeEnvironment.getApplication()));
        openTab();
        showPage(1);
        // Waits until the favourites first page has been asked for, so the later check comes after
        // that request.
        assertTrue(StandInSupport.waitFor(() -> standIn.httpRequests().stream()
                .anyMatch(path -> path.startsWith("/res/quotes/assets") && path.contains("query_type=favorite")), 10000));
        laidOut(page(1).findViewById(R.id.rv_quotation));
        // The condition is never true, so this is a fixed wait that gives any follow-up request
        // time to be sent.
        StandInSupport.waitFor(() -> false, 500);
        // A favourites request with an offset other than 0 would be a next-page request made after
        // the failed first page.
        assertFalse(standIn.httpRequests().stream().anyMatch(path -> path.startsWith("/res/quotes/assets")
                && path.contains("query_type=favorite") && !path.contains("offset=0")));
    }
}
