package com.quarenia.trade.modules.quotation;

import static com.quarenia.trade.StandInSupport.laidOut;
import static com.quarenia.trade.StandInSupport.tap;
import static com.quarenia.trade.modules.quotation.QuotationTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.widget.MainTabLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.ServerStandIn;

/**
 * The search screen, opened from the markets tab's search box, against the server stand-in: the
 * hot coins and what a pick does to them, the coin, spot and perpetual results of a term, the
 * listing link of a term without a match, and the favourite star.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationSearchTest {

    /**
     * Read for the HTTP paths it served and the favourites it keeps per user.
     */
    private ServerStandIn standIn;
    /**
     * The screen from the latest openSearch call; a second call replaces it with a newly built
     * screen.
     */
    private QuotationSearchActivity search;
    private ServiceController<ExchangeDataService> marketData;

    @Before
    public void setUp() {
        // An empty JSON array empties the search history, so the history row starts hidden and a
        // pick's entry becomes its first child.
        MmkvUtils.putString("quotation_search_record", "[]");
        // The market data service, as the splash starts it: the coins' names come with the asset
        // setting it fetches.
        marketData = QuotationTesting.startMarketData("asset setting", () -> AssetUtils.getAssetTypeList() != null);
        standIn = StandInSupport.standIn();
    }

    @After
    public void tearDown() {
        QuotationTesting.finish(marketData);
    }

    /** Opens search as the user does: the markets tab, then its search box. */
    private void openSearch() {
        MainActivity main = StandInSupport.open(MainActivity.class, null);
        ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(1);
        // Runs the work the tab switch posted, so the markets page and its search box exist before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.ll_search));
        // Under Robolectric the tap only records the intent; the search screen is built from it
        // next, with whatever extras the main screen set.
        Intent intent = shadowOf(main).getNextStartedActivity();
        search = StandInSupport.open(QuotationSearchActivity.class, intent);
        // The box takes the focus and the keyboard 300 ms on, after the screen's enter transition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Every later step reads rows of this list, so the test blocks until all four hot coins
        // are bound, or fails after ten seconds.
        assertTrue("hot coins", StandInSupport.waitFor(() -> hotCoins().getAdapter().getItemCount() == 4, 10000));
    }

    private RecyclerView hotCoins() {
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so lists are
        // laid out before any row is read.
        return laidOut(search.findViewById(R.id.rv_coin));
    }

    private static View row(RecyclerView list, int position) {
        // The holder is used without a null check; a position with no laid-out row throws a
        // NullPointerException here.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the term a letter at a time, as the keyboard does. */
    private void type(String term) {
        EditText box = search.findViewById(R.id.et_search);
        for (char letter : term.toCharArray()) {
            // append fires the text watcher once per letter, and idling after each letter lets the
            // screen react to every partial term.
            box.append(String.valueOf(letter));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list of result tab 0 (coins), 1 (spot) or 2 (perpetual). */
    private RecyclerView results(int tab) {
        ViewPager pager = search.findViewById(R.id.vp_search_result);
        // The pager adapter holds each tab's fragment; its view is read directly, so the page must
        // already have been created.
        View page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(tab).getView();
        // The coin page lists its results in rv_coin, while the spot and perpetual pages use
        // rv_market.
        return laidOut(page.findViewById(tab == 0 ? R.id.rv_coin : R.id.rv_market));
    }

    private String tabCount(int tab) {
        // The count on a result tab's header, returned as text, so callers parse it or compare it
        // with "0".
        return text(((SmartTabLayout) search.findViewById(R.id.stl_search_result)).getTabAt(tab), R.id.tv_coin_count);
    }

    @Test
    public void aPickedHotCoinOpensTheCoinGoesIntoTheHistoryAndRisesInTheHotList() {
        // The nanoTime suffix makes the address new on every run, so the user starts with no picks
        // or favourites.
        StandInSupport.signIn("searcher" + System.nanoTime() + "@example.com", "Trader1234");
        openSearch();
        // By market cap while nothing was picked; DOT is last.
        assertEquals("BTC", text(row(hotCoins(), 0), R.id.tv_coin));
        assertEquals("DOT", text(row(hotCoins(), 3), R.id.tv_coin));

        // Picking the last row, DOT, is what should move it up on the next visit.
        tap(row(hotCoins(), 3));
        Intent coin = shadowOf(search).getNextStartedActivity();
        assertEquals(CoinDetailActivity.class.getName(), coin.getComponent().getClassName());
        assertEquals("DOT", coin.getStringExtra("coin"));
        // The pick is saved on the device at once: the history row shows, and its first entry is
        // DOT.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history_record).getVisibility());
        assertEquals("DOT", ((TextView) ((android.view.ViewGroup) search.findViewById(R.id.ll_history_record_area))
                .getChildAt(0)).getText().toString());

        // The pick reached the stand-in: the next search lists DOT first.
        assertTrue(StandInSupport.waitFor(() -> standIn.httpRequests().contains("/res/quotes/search/click"), 10000));
        // A second openSearch builds a new screen, which fetches the hot list again.
        openSearch();
        assertEquals("DOT", text(row(hotCoins(), 0), R.id.tv_coin));
    }

    @Test
    public void aTermListsItsCoinsSpotAndPerpetualMarketsAndASpotResultOpensItsMarket() {
        openSearch();
        // Typed in lower case; the assertion below shows the box holds the term in upper case.
        type("eth");
        assertEquals("ETH", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.vp_search_result).getVisibility());
        // Once there is a term, the results pager takes the place of the hot coin area.
        assertEquals(View.GONE, search.findViewById(R.id.cl_coin).getVisibility());
        assertTrue(Integer.parseInt(tabCount(0)) >= 1);
        assertTrue(Integer.parseInt(tabCount(1)) >= 1);
        assertEquals("ETH", text(row(results(0), 0), R.id.tv_coin));

        View spot = row(results(1), 0);
        // Spot markets show as COIN/QUOTE, so an ETH spot market begins with "ETH/".
        assertTrue(text(spot, R.id.tv_market).startsWith("ETH/"));
        tap(spot);
        Intent market = shadowOf(search).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), market.getComponent().getClassName());
        // The pick goes into the history, by its coin.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history_record).getVisibility());
    }

    @Test
    public void aTermWithoutAMatchOffersToApplyForListing() {
        openSearch();
        type("QQZZ");
        assertEquals("0", tabCount(0));
        assertEquals("0", tabCount(1));
        RecyclerView spot = results(1);
        // With no match, the spot list still holds one row, the one carrying the listing link.
        assertEquals(1, spot.getAdapter().getItemCount());
        // The spot and coin empty rows both carry the link, and each starts the same web page.
        tap(row(spot, 0).findViewById(R.id.tv_application_for_coin));
        assertApplyPage(shadowOf(search).getNextStartedActivity());
        tap(row(results(0), 0).findViewById(R.id.tv_application_for_coin));
        assertApplyPage(shadowOf(search).getNextStartedActivity());
        // The perpetual tab also holds a single row for a term with no match.
        assertEquals(1, results(2).getAdapter().getItemCount());
    }

    /** The app's web page screen (CommonHybridActivity's link) on the listing application. */
    private static void assertApplyPage(Intent page) {
        // The screen is chosen by the URI's last path segment, h5page, and the page to load is in
        // its url query parameter.
        assertEquals("h5page", page.getData().getLastPathSegment());
        assertTrue(page.getData().getQueryParameter("url").endsWith("/apply/create"));
    }

    @Test
    public void theStarAddsAHotCoinToTheFavouritesAndRemovesItAgain() {
        String userId = StandInSupport.signIn("starrer" + System.nanoTime() + "@example.com", "Trader1234").userId;
        openSearch();
        // The user taps once the stars show the favourites the screen asked for (none yet).
        assertTrue(StandInSupport.waitFor(() -> standIn.httpRequests().contains("/res/quotes/favorite/assets"), 10000));
        // A condition that never holds makes this a fixed 500 ms pause, giving the favourites
        // answer time to reach the star adapter.
        StandInSupport.waitFor(() -> false, 500);
        // The coin is read from row 1 before the tap, so the check does not depend on which coin
        // sits there.
        String coin = text(row(hotCoins(), 1), R.id.tv_coin);
        tap(row(hotCoins(), 1).findViewById(R.id.iv_collection));
        // Equality with a one-element list also shows that no other coin was added.
        assertTrue(StandInSupport.waitFor(() -> standIn.quotationRoutes().favouriteCoins(userId)
                .equals(Arrays.asList(coin)), 10000));
        // The second tap toggles the star, so the adapter must know the coin is collected first;
        // otherwise that tap could add it again.
        assertTrue(StandInSupport.waitFor(() -> search.mCoinAdapter.getCollectedAssets().contains(coin), 5000));

        tap(row(hotCoins(), 1).findViewById(R.id.iv_collection));
        assertTrue(StandInSupport.waitFor(() -> standIn.quotationRoutes().favouriteCoins(userId)
                .equals(Collections.emptyList()), 10000));
    }
}
