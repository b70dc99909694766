/*
 * Opens PerpetualMarketInfoActivity for BTCUSD once the spot and perpetual data services have
 * filled the exchange rates and the perpetual state, then checks what each part of the screen
 * shows. The tests share the screen and both service controllers set up in setUp, and tearDown
 * ends all of them together. Screens opened from this one, such as more levels, landscape and
 * MainActivity, are built from the intent that shadowOf(screen) records. Every check on remote
 * data polls with waitFor and a 10 s limit, because the data arrives asynchronously.
 */
package com.quarenia.trade.modules.quotation.perpetualmarketinfo;

import static com.quarenia.trade.StandInSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.klinechart.KLineChartView;
import com.quarenia.trade.JobRunningScheduler;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.PerpetualDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.quotation.QuotationTesting;
import com.quarenia.trade.modules.quotation.marketinfo.widget.DepthView;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;


/**
 * The perpetual market screen (PerpetualMarketInfoActivity), as a perpetual market row opens it,
 * against the server stand-in: the ticker with the open interest, the k-line and its one tab row,
 * the depth chart, the order book with more levels, the deals, and sell into the perpetual tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobRunningScheduler.class)
public class PerpetualMarketInfoTest {

    /**
     * Started only for its exchange rates, which the USD value on the ticker needs.
     */
    private ServiceController<ExchangeDataService> spotData;
    private ServiceController<PerpetualDataService> marketData;
    private PerpetualMarketInfoActivity screen;

    @Before
    public void setUp() {
        // The market sockets, as the app starts them before any market screen is opened (the spot
        // one brings the exchange rates).
        spotData = QuotationTesting.startMarketData("rates from the stand-in",
                () -> !"0".equals(ExchangeRateUtils.getFiatRate("USD")));
        marketData = Robolectric.buildService(PerpetualDataService.class).create().startCommand(0, 1);
        // The screen is opened only after BTCUSD perpetual state exists, so the ticker has
        // something to show.
        assertTrue("states from the stand-in", StandInSupport.waitFor(
                () -> TradeDataStore.getInstance().getPerpetualState("BTCUSD") != null, 10000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerpetualMarketInfoActivity.class)
                .putExtra("marketInfo", PerpetualMarketUtils.getMarketByName("BTCUSD"));
        screen = StandInSupport.open(PerpetualMarketInfoActivity.class, intent);
    }

    @After
    public void tearDown() {
        // Both services are passed in, so QuotationTesting handles them together.
        QuotationTesting.finish(marketData, spotData);
    }

    private String text(int id) {
        return QuotationTesting.text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Children of the tab layout by position: 1 is the order book and 2 the deals, as the tests
     * use them.
     */
    private View tab(int position) {
        return ((ViewGroup) screen.findViewById(R.id.market_info_tab_layout)).getChildAt(position);
    }

    @Test
    public void theTickerShowsThePriceItsUsdValueAndTheOpenInterest() {
        assertEquals("BTCUSD", text(R.id.tv_market));
        // The price must begin with "30", which is where the BTCUSD price stands in these tests.
        assertTrue("ticker", StandInSupport.waitFor(() -> text(R.id.tv_price).startsWith("30"), 10000));
        // An inverse market's price is in USD: its value in USD is the price itself.
        assertTrue(text(R.id.tv_exchange_price), text(R.id.tv_exchange_price).startsWith("≈30,"));
        // No one holds a position on the stand-in yet.
        assertEquals("Open interest 0 USD", text(R.id.tv_position_amount));
        // The volume title gives perpetual volume in contracts.
        assertEquals("24h volume (Cont)", text(R.id.tv_volume_title));
    }

    @Test
    public void theKLineDepthOrderBookAndDealsFillFromTheStandIn() {
        KLineChartView chart = screen.findViewById(R.id.k_line_chart_view);
        assertTrue("candles", StandInSupport.waitFor(
                () -> chart.getAdapter() != null && chart.getAdapter().getCount() > 2, 10000));
        // The one k-line tab row: an interval there loads its candles.
        ViewGroup intervals = screen.findViewById(R.id.k_line_tab_layout);
        // The tests find the interval cell by its text, "1h", rather than by its position.
        for (int i = 0; i < intervals.getChildCount(); i++) {
            if ("1h".equals(((TextView) intervals.getChildAt(i)).getText().toString())) {
                tap(intervals.getChildAt(i));
            }
        }
        // The gap between the first two candle times must be 3600, which confirms hourly candles
        // with times in seconds.
        assertTrue("hourly candles", StandInSupport.waitFor(() -> chart.getAdapter().getCount() > 2
                && Long.parseLong(((com.quarenia.klinechart.KLineEntry) chart.getAdapter().getItem(1)).time)
                - Long.parseLong(((com.quarenia.klinechart.KLineEntry) chart.getAdapter().getItem(0)).time) == 3600, 10000));

        DepthView depth = screen.findViewById(R.id.depth_view);
        // Five price levels on each side are expected in the depth chart.
        assertTrue("depth chart", StandInSupport.waitFor(() -> depth.getSellDataList().size() == 5
                && depth.getBuyDataList().size() == 5, 10000));

        tap(tab(1));
        ListView book = screen.findViewById(R.id.list_view);
        assertTrue("order book", StandInSupport.waitFor(() -> book.getAdapter().getCount() == 5, 10000));
        // The more-levels link starts PerpetualMoreStallsActivity, which is opened from the intent
        // the screen started.
        tap(screen.findViewById(R.id.tv_more_stalls));
        PerpetualMoreStallsActivity stalls = StandInSupport.open(PerpetualMoreStallsActivity.class,
                shadowOf(screen).getNextStartedActivity());
        ListView levels = stalls.findViewById(R.id.list_view_trade_depth);
        assertTrue("more levels", StandInSupport.waitFor(() -> levels.getAdapter() != null
                && levels.getAdapter().getCount() > 0, 10000));

        // A trade at 30160 for 100 contracts makes sure the deals tab has at least one row.
        StandInSupport.standIn().perpetualTrade("BTCUSD", "30160", "100");
        tap(tab(2));
        RecyclerView deals = screen.findViewById(R.id.deal_list_layout);
        assertTrue("deals", StandInSupport.waitFor(() -> deals.getAdapter().getItemCount() > 0, 10000));
        // The amount column heading gives perpetual amounts in contracts.
        assertEquals("Amount (Cont)", text(R.id.sell_text_view));
    }

    @Test
    public void moreNewDealsAtOnceThanTheListHoldsAreShown() {
        StandInSupport.standIn().perpetualTrade("BTCUSD", "30160", "100");
        tap(tab(2));
        RecyclerView deals = screen.findViewById(R.id.deal_list_layout);
        assertTrue("deals", StandInSupport.waitFor(() -> deals.getAdapter().getItemCount() > 0, 10000));

        // One trade more than the list holds, met in one moment.
        int held = deals.getAdapter().getItemCount();
        String[] prices = new String[held + 1];
        for (int i = 0; i < prices.length; i++) {
            prices[i] = String.valueOf(30161 + i);
        }
        StandInSupport.standIn().perpetualTrades("BTCUSD", "100", prices);
        String newest = prices[held];
        assertTrue("the new deals", StandInSupport.waitFor(() -> {
            // The list is laid out on every poll so that findViewHolderForAdapterPosition can
            // return the top row.
            StandInSupport.laidOut(deals);
            RecyclerView.ViewHolder top = deals.findViewHolderForAdapterPosition(0);
            // The count must become exactly held + 1, and the top row must show the newest price.
            return deals.getAdapter().getItemCount() == held + 1 && top != null
                    && ((TextView) top.itemView.findViewById(R.id.price_view)).getText().toString().startsWith(newest);
        }, 10000));
    }

    @Test
    public void theFullScreenChartLoadsItsCandles() {
        tap(screen.findViewById(R.id.iv_full_screen));
        PerpetualMarketInfoLandscapeActivity landscape = StandInSupport.open(PerpetualMarketInfoLandscapeActivity.class,
                shadowOf(screen).getNextStartedActivity());
        KLineChartView chart = landscape.findViewById(R.id.kline_chart_view);
        assertTrue("landscape candles", StandInSupport.waitFor(
                () -> chart.getAdapter() != null && chart.getAdapter().getCount() > 2, 10000));
        assertEquals("BTCUSD", QuotationTesting.text(landscape.getWindow().getDecorView(), R.id.tv_market_type));
    }

    @Test
    public void sellOpensThePerpetualTabOnTheMarket() {
        // MainActivity is built and tracked first, so it can receive the trade intent.
        ActivityController<MainActivity> main = StandInSupport.track(Robolectric.buildActivity(MainActivity.class).setup());
        tap(screen.findViewById(R.id.btn_sell));
        Intent trade = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("sell", trade.getStringExtra("tradeType"));
        // The intent is delivered as newIntent, and the looper is then idled so the tab switch
        // happens before the asserts.
        main.newIntent(trade);
        shadowOf(Looper.getMainLooper()).idle();
        // Tab index 3 is checked as the perpetual tab, and PerpetualFragment must be showing
        // rather than hidden.
        assertEquals(3, main.get().getCurrentTab());
        assertFalse(main.get().getSupportFragmentManager().findFragmentByTag("PerpetualFragment").isHidden());
    }
}
