package com.quarenia.trade.modules.quotation.marketinfo;

import static com.quarenia.trade.StandInSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.quarenia.klinechart.KLineChartView;
import com.quarenia.klinechart.KLineEntry;
import com.quarenia.trade.JobRunningScheduler;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;
import com.quarenia.trade.modules.trade.TradeTabTest;
import com.quarenia.trade.modules.trade.drawer.ExchangeDrawerAdapter;
import com.quarenia.trade.widget.popupwindow.ScreenSharePopupWindow;
import com.quarenia.trade.modules.quotation.KLineIndexSettingActivity;
import com.quarenia.trade.modules.quotation.QuotationTesting;
import com.quarenia.trade.utils.MarketInfoUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;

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
import org.robolectric.shadows.ShadowNotificationManager;

import standin.ServerStandIn;

/**
 * The spot market screen (MarketInfoActivity), opened as a market row opens it, against the
 * server stand-in: the ticker, the k-line of its intervals (its last candle closing on the newest
 * deal), the order book and more levels, the latest deals, the landscape chart, the favourite
 * toggle, price reminders (pushed to the device once the price crosses them) and buy into the
 * trade tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobRunningScheduler.class)
public class MarketInfoTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> marketData;
    private MarketInfoActivity screen;

    @Before
    public void setUp() {
        // The market socket, as the app starts it before any market screen is opened (the states
        // of an earlier test's socket dropped, so that this one is connected when the screen opens).
        TradeDataStore.getInstance().clearAll();
        marketData = QuotationTesting.startMarketData("states from the stand-in",
                () -> TradeDataStore.getInstance().getState("ETHUSDT") != null);
        standIn = StandInSupport.standIn();
        // A trade at the data file's last price: the market's deals list it.
        standIn.trade("BTCUSDT", "30150", "0.01");
    }

    @After
    public void tearDown() {
        QuotationTesting.finish(marketData);
    }

    private void open(String market) {
        // MarketInfoUtils builds the marketInfo extra from the market name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoActivity.class)
                .putExtra("marketInfo", MarketInfoUtils.getMarketInfo(market));
        screen = StandInSupport.open(MarketInfoActivity.class, intent);
    }

    private KLineChartView chart() {
        return screen.findViewById(R.id.k_line_chart_view);
    }

    private int candles() {
        // Zero while the chart has no adapter yet, so waits can poll it before the first load.
        return chart().getAdapter() == null ? 0 : chart().getAdapter().getCount();
    }

    private long spacing() {
        // Needs at least two candles; callers check candles() > 2 first in the same condition.
        KLineEntry first = (KLineEntry) chart().getAdapter().getItem(0);
        KLineEntry second = (KLineEntry) chart().getAdapter().getItem(1);
        // Candle times are seconds held as strings, so hourly candles are 3600 apart and 15-minute
        // ones 900.
        return Long.parseLong(second.time) - Long.parseLong(first.time);
    }

    private String text(int id) {
        return QuotationTesting.text(screen.getWindow().getDecorView(), id);
    }

    /** The tab of the k-line tab row with the given label. */
    private View klineTab(String label) {
        ViewGroup tabs = screen.findViewById(R.id.k_line_chart_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each child is cast to TextView, and the first one with a matching label is returned.
            if (label.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                return tabs.getChildAt(i);
            }
        }
        // A missing tab fails the test and names the label, rather than returning null.
        throw new AssertionError("no tab " + label);
    }

    @Test
    public void theScreenShowsTheTickerTheKLineTheOrderBookAndTheDeals() {
        open("BTCUSDT");
        assertEquals("BTC/USDT", text(R.id.tv_market));
        // The price starts with 30 once the ticker has arrived, since BTC trades at 30150 in
        // setUp.
        assertTrue("ticker", StandInSupport.waitFor(() -> text(R.id.tv_price).startsWith("30"), 10000));
        assertTrue(text(R.id.tv_volume_title).contains("BTC"));
        // A leading ≈ marks the price converted into the display currency.
        assertTrue(text(R.id.tv_exchange_price).startsWith("≈"));

        // The chart's candles come from the stand-in's k-line of the saved interval.
        assertTrue("candles", StandInSupport.waitFor(() -> candles() > 2, 10000));

        // The order book from the depth socket.
        ListView book = screen.findViewById(R.id.list_view);
        assertTrue("order book", StandInSupport.waitFor(() -> book.getAdapter().getCount() == 5, 10000));

        // Latest deals, from the deals socket.
        tap(((ViewGroup) screen.findViewById(R.id.market_info_tab_layout)).getChildAt(2));
        // Child 2 of the tab row has just been tapped to show the deals page.
        RecyclerView deals = screen.findViewById(R.id.deal_list_layout);
        // setUp's BTCUSDT trade means the list is not empty once the socket has delivered.
        assertTrue("deals", StandInSupport.waitFor(() -> deals.getAdapter().getItemCount() > 0, 10000));
        // The deals header names the quote currency.
        assertEquals("Price (USDT)", text(R.id.buy_text_view));
    }

    @Test
    public void theLastCandleClosesOnTheNewestOfTheDealsPushedTogether() {
        open("BTCUSDT");
        // Both waits come before the new trades, so the pushed pair lands on a loaded chart with
        // the deals socket open.
        assertTrue("candles", StandInSupport.waitFor(() -> candles() > 2, 10000));
        RecyclerView deals = screen.findViewById(R.id.deal_list_layout);
        assertTrue("the first deals", StandInSupport.waitFor(() -> deals.getAdapter().getItemCount() > 0, 10000));

        // A buy meets two levels of the book: the stand-in pushes both deals at once, newest first.
        standIn.trades("BTCUSDT", "0.01", "30300", "30310");
        // The pair is pushed newest first, so taking the last entry of the message would give
        // 30300; the candle has to close on 30310.
        assertTrue("closes on 30310", StandInSupport.waitFor(() -> ((KLineEntry) chart().getAdapter()
                .getItem(candles() - 1)).close == 30310f, 10000));
    }

    @Test
    public void anIntervalTabLoadsItsCandles() {
        open("BTCUSDT");
        assertTrue(StandInSupport.waitFor(() -> candles() > 2, 10000));
        // Switching to 1h makes a new k-line request with an interval of 3600 seconds.
        tap(klineTab("1h"));
        // A spacing of 3600 shows that the candles on the chart are the hourly ones, not those of
        // the earlier interval.
        assertTrue("hourly candles", StandInSupport.waitFor(() -> candles() > 2 && spacing() == 3600, 10000));
        // The request path carries the market and the interval as query parameters.
        assertTrue(standIn.httpRequests().stream().anyMatch(
                path -> path.startsWith("/res/market/kline?market=BTCUSDT") && path.endsWith("interval=3600")));
        tap(klineTab("15m"));
        assertTrue("15-minute candles", StandInSupport.waitFor(() -> candles() > 2 && spacing() == 900, 10000));
    }

    @Test
    public void theLandscapeChartMoreLevelsAndIndexSettingsOpenFromTheScreen() {
        open("BTCUSDT");
        tap(screen.findViewById(R.id.iv_full_screen));
        Intent land = shadowOf(screen).getNextStartedActivity();
        assertEquals(MarketInfoLandscapeActivity.class.getName(), land.getComponent().getClassName());
        MarketInfoLandscapeActivity landscape = StandInSupport.track(
                Robolectric.buildActivity(MarketInfoLandscapeActivity.class, land).setup()).get();
        KLineChartView landChart = landscape.findViewById(R.id.k_line_chart_view);
        // The landscape screen loads its own candles from the intent it was given.
        assertTrue("landscape candles", StandInSupport.waitFor(
                () -> landChart.getAdapter() != null && landChart.getAdapter().getCount() > 2, 10000));

        // Back on the portrait screen, which is still open.
        tap(screen.findViewById(R.id.tv_more_stalls));
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoreStallsActivity.class.getName(), more.getComponent().getClassName());
        MoreStallsActivity stalls = StandInSupport.track(
                Robolectric.buildActivity(MoreStallsActivity.class, more).setup()).get();
        ListView levels = stalls.findViewById(R.id.list_view);
        assertTrue("more levels", StandInSupport.waitFor(() -> levels.getAdapter() != null
                && levels.getAdapter().getCount() > 0, 10000));

        // The index tab's selector, then its settings.
        tap(klineTab("Index"));
        // The selector is a popup window, and Robolectric keeps the latest one the application
        // showed.
        android.widget.PopupWindow selector = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(selector.getContentView().findViewById(R.id.tv_settings));
        assertEquals(KLineIndexSettingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRebuiltScreenHoldsEachOfItsPagesOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoActivity.class)
                .putExtra("marketInfo", MarketInfoUtils.getMarketInfo("BTCUSDT"));
        ActivityController<MarketInfoActivity> controller =
                StandInSupport.track(Robolectric.buildActivity(MarketInfoActivity.class, intent).setup());

        // Turning the phone builds the screen again from its saved state.
        controller.recreate();
        // recreate destroys the activity and builds it again from its saved state; idling lets
        // fragment transactions finish before counting.
        shadowOf(Looper.getMainLooper()).idle();

        int pages = 0;
        int shown = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments in ll_container are the screen's pages, so any other fragment is left
            // out of the count.
            if (fragment.getId() == R.id.ll_container) {
                pages++;
                shown += fragment.isVisible() ? 1 : 0;
            }
        }
        // Four pages means restoring added no second copy of any page, and exactly one page is
        // visible.
        assertEquals("the order book, margin depth, deals and info pages", 4, pages);
        assertEquals(1, shown);
    }

    @Test
    public void theStarFollowsTheMarketForTheUserAndUnfollowsIt() {
        String userId = StandInSupport.signIn("follower" + System.nanoTime() + "@example.com", "Trader1234").userId;
        open("ETHUSDT");
        tap(screen.findViewById(R.id.iv_collect));
        // Followed markets are kept per user and per kind, here spot.
        assertTrue("followed at the stand-in", StandInSupport.waitFor(() -> standIn.quotationRoutes()
                .followedMarkets(userId, "spot").equals(Arrays.asList("ETHUSDT")), 10000));
        // Also waits until the screen has called the follow route, so that request has finished
        // before the screen closes.
        assertTrue(StandInSupport.waitFor(() -> screen.findViewById(R.id.iv_collect) != null
                && standIn.httpRequests().contains("/res/market/follow"), 5000));

        // Opened again, the screen knows it is followed; the star unfollows it.
        screen.finish();
        // The new screen fetches the follow state again.
        open("ETHUSDT");
        // A 500 ms pause lets that fetch finish, so the tap unfollows the market instead of
        // following it again.
        StandInSupport.waitFor(() -> false, 500);
        tap(screen.findViewById(R.id.iv_collect));
        assertTrue("unfollowed", StandInSupport.waitFor(() -> standIn.quotationRoutes()
                .followedMarkets(userId, "spot").equals(Collections.emptyList()), 10000));
    }

    @Test
    public void aMarketPickedInTheDrawerShowsItsOwnStar() {
        String userId = StandInSupport.signIn("switcher" + System.nanoTime() + "@example.com", "Trader1234").userId;
        open("ETHUSDT");
        tap(screen.findViewById(R.id.iv_collect));
        assertTrue("followed at the stand-in", StandInSupport.waitFor(() -> standIn.quotationRoutes()
                .followedMarkets(userId, "spot").equals(Arrays.asList("ETHUSDT")), 10000));
        // ic_collect is the filled star shown for a followed market.
        assertTrue(StandInSupport.waitFor(() -> star() == R.drawable.ic_collect, 5000));

        // The market name opens the drawer; BTC/USDT, which the user does not follow, has no star.
        tap(screen.findViewById(R.id.tv_market));
        Fragment drawer = screen.getSupportFragmentManager().findFragmentByTag("ExchangeDrawerDialogFragment");
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda hand the found list out, and waitFor retries until
        // the drawer's view holds it.
        assertTrue("the drawer's market list", StandInSupport.waitFor(
                () -> (list[0] = TradeTabTest.findMarkets(drawer.getView())) != null, 10000));
        ExchangeDrawerAdapter adapter = (ExchangeDrawerAdapter) list[0].getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("BTCUSDT".equals(adapter.getItem(i).getMarket())) {
                // A holder is created and bound by hand, so the row need not be on screen to be
                // tapped.
                ExchangeDrawerAdapter.ViewHolder row = adapter.createViewHolder(list[0], adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                tap(row.itemView);
            }
        }
        assertEquals("BTC/USDT", text(R.id.tv_market));
        // After the switch the star is the empty one, since BTCUSDT is not followed; it does not
        // keep ETHUSDT's state.
        assertEquals(R.drawable.ic_collect_empty, star());
    }

    private int star() {
        // Robolectric records the resource a drawable was created from, so the star is compared by
        // resource id.
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void alertOpensPriceRemindersAndBuyOpensTheTradeTabOnTheMarket() {
        StandInSupport.signIn("buyer" + System.nanoTime() + "@example.com", "Trader1234");
        // The main screen is built first so that it is running when buy's intent arrives.
        ActivityController<MainActivity> main = StandInSupport.track(Robolectric.buildActivity(MainActivity.class).setup());
        open("ETHUSDT");

        tap(screen.findViewById(R.id.tv_remind));
        Intent remind = shadowOf(screen).getNextStartedActivity();
        assertEquals(PriceRemindActivity.class.getName(), remind.getComponent().getClassName());

        tap(screen.findViewById(R.id.btn_buy));
        Intent trade = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), trade.getComponent().getClassName());
        // Delivers the intent to the running main screen as a new intent.
        main.newIntent(trade);
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 2 is the trade tab, and its TradeFragment is not hidden.
        assertEquals(2, main.get().getCurrentTab());
        assertFalse(main.get().getSupportFragmentManager().findFragmentByTag("TradeFragment").isHidden());
    }

    @Test
    public void aReminderSetFromTheScreenIsPushedAndGoneOnceThePriceCrossesIt() {
        String userId = StandInSupport.signIn("alerted" + System.nanoTime() + "@example.com", "Alert1234").userId;
        // The main screen reports this device's push token for the user.
        StandInSupport.track(Robolectric.buildActivity(MainActivity.class).setup());
        assertTrue("device reported", StandInSupport.waitFor(() -> standIn.homeRoutes().pushReports().values().stream()
                .anyMatch(report -> new JsonPrimitive(userId).equals(report.get("user_id"))), 10000));
        open("ETHUSDT");
        tap(screen.findViewById(R.id.tv_remind));
        PriceRemindActivity remind = StandInSupport.open(PriceRemindActivity.class, shadowOf(screen).getNextStartedActivity());

        // A rise to 0.2% above the last price, added from the reminder screen.
        BigDecimal last = new BigDecimal(TradeDataStore.getInstance().getState("ETHUSDT").getLast());
        // The last price times 1.002, cut to two decimals: a last price of 2000 gives 2004.00,
        // just above the market.
        String price = last.multiply(new BigDecimal("1.002")).setScale(2, RoundingMode.DOWN).toPlainString();
        ((EditText) remind.findViewById(R.id.et_input_price)).setText(price);
        // Idling lets the screen react to the typed price before the add tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(remind.findViewById(R.id.btn_add_price_remind));
        assertTrue("kept by the stand-in", StandInSupport.waitFor(
                () -> standIn.quotationRoutes().priceAlertList(userId).size() == 1, 10000));

        // The market trades above it: the app's messaging service shows the server's message.
        standIn.trade("ETHUSDT", last.multiply(new BigDecimal("1.005")).setScale(2, RoundingMode.DOWN).toPlainString(), "0.1");
        // The trade just placed is at 1.005 times the last price, 2010.00 for a last price of
        // 2000, so it crosses a reminder at 2004.00.
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification, so the crossing was pushed once.
        assertTrue("notified", StandInSupport.waitFor(() -> notifications.size() == 1, 10000));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("ETH/USDT price reminder", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("reaching your reminder at " + price + "."));
        // The notification's intent carries the app link to the ETHUSDT trade screen in its url
        // extra.
        assertEquals("quarenia://app/trade?market=ETHUSDT",
                shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("url"));
        assertTrue("the reminder is gone", standIn.quotationRoutes().priceAlertList(userId).isEmpty());
        // Trades at the old last price again, so the market ends where the test found it.
        standIn.trade("ETHUSDT", last.toPlainString(), "0.1");
    }

    @Test
    public void theSwitcherOpensAPerpetualMarketTheCurrencyReconvertsThePriceAndShareOpensItsSheet() {
        open("BTCUSDT");
        // Waits for the converted price in USD, so the EUR check later shows a real change.
        assertTrue(StandInSupport.waitFor(() -> text(R.id.tv_exchange_price).endsWith("USD"), 10000));

        // The market switcher lists BTC's markets; its perpetual one opens the perpetual screen.
        tap(screen.findViewById(R.id.iv_switch_market));
        PopupWindow switcher = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView markets = StandInSupport.laidOut(switcher.getContentView().findViewById(R.id.rv_quotation));
        View perpetual = null;
        for (int i = 0; i < markets.getAdapter().getItemCount(); i++) {
            View row = markets.findViewHolderForAdapterPosition(i).itemView;
            // Rows are told apart by market name, and BTCUSD is the perpetual one.
            if ("BTCUSD".equals(QuotationTesting.text(row, R.id.tv_market))) {
                perpetual = row.findViewById(R.id.cl_market);
            }
        }
        tap(perpetual);
        assertEquals(PerpetualMarketInfoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The display currencies come from the stand-in; EUR reconverts the price.
        tap(screen.findViewById(R.id.ll_currency));
        assertTrue("currencies", StandInSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow() != switcher, 10000));
        // The currency grid is the first child of the popup's content.
        GridView currencies = (GridView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < currencies.getAdapter().getCount(); i++) {
            if ("EUR".equals(currencies.getAdapter().getItem(i))) {
                // Clicks the EUR cell by position, with no view and the position as its id.
                currencies.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // On failure, the message shows the actual text.
        assertTrue(text(R.id.tv_exchange_price), text(R.id.tv_exchange_price).endsWith("EUR"));

        tap(screen.findViewById(R.id.iv_share));
        // The share button opens its sheet as a ScreenSharePopupWindow.
        assertTrue("share sheet", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                instanceof ScreenSharePopupWindow);
    }
}
