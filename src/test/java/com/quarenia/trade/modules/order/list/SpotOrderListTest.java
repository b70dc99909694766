package com.quarenia.trade.modules.order.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.order.MarketFilterWidget;
import com.quarenia.trade.modules.order.detail.OrderDetailActivity;
import com.quarenia.trade.modules.trade.TradeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The spot orders screen (OrderListActivity) as the trade tab's all-orders icon opens it: current
 * and stop orders with their filters and cancel, order history with an order's detail and deals, and
 * the deal records, each from the orders the user placed on the tab and the stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotOrderListTest {

    @Rule
    public final TradeTab tab = new TradeTab("100000", "2");

    @Test
    public void currentAndStopOrdersAreListedFilteredByMarketAndCancelledFromTheList() {
        tab.placeLimit("buy", "29000", "0.1");
        tab.placeLimit("sell", "31000", "0.2");
        // The buy button, the stop order type, a trigger and a delegation price, then submit and
        // confirm make a stop-limit buy.
        tab.tap(tab.spotArea.findViewById(R.id.btn_buy));   // and a stop-limit buy
        tab.pickOrderType(R.id.btn_price_plan);
        tab.type(R.id.et_trigger_price, "32000");
        tab.type(R.id.et_delegation_price, "32100");
        tab.type(R.id.et_amount, "0.1");
        tab.submit();
        tab.confirm();
        assertTrue(StandInSupport.waitFor(() -> tab.latest(tab.standIn.spotRoutes().pendingStopOrders(), null) != null, 10000));
        OrderListActivity orders = openOrderList();
        CurrentOrderFragment current = page(orders, CurrentOrderFragment.class);
        // Two rows, the limit buy and sell, because stop orders are listed only under the stop
        // filter.
        assertTrue("the tab's first load", StandInSupport.waitFor(() -> current.adapter.getItemCount() == 2, 10000));
        assertFalse("its spinner stopped", ((SwipeRefreshLayout) current.getView().findViewById(R.id.refreshLayout)).isRefreshing());

        // The market filter: ETH/USDT has none of them, BTC/USDT both.
        pickMarket(current, "ETHUSDT");
        assertTrue(StandInSupport.waitFor(() -> current.adapter.getItemCount() == 0, 10000));
        assertEquals("ETH/USDT", ((TextView) current.getView().findViewById(R.id.tv_market)).getText().toString());
        pickMarket(current, "BTCUSDT");
        assertTrue(StandInSupport.waitFor(() -> current.adapter.getItemCount() == 2, 10000));

        // Cancel the sell from its row: its BTC is free again.
        int sell = "sell".equals(current.adapter.getItem(0).getType()) ? 0 : 1;
        // The buy's object is kept so that a reloaded list, which has new row objects, can be told
        // from the old one.
        Object buy = current.adapter.getItem(1 - sell);
        tapRow(current.getView().findViewById(R.id.recyclerView), sell, R.id.textview_status);
        assertTrue(StandInSupport.waitFor(() -> current.adapter.getItemCount() == 1, 10000));
        // After the cancel, BTC returns to 2; compareTo ignores scale, so a value such as
        // 2.00000000 still matches.
        assertEquals(0, tab.spot("BTC").compareTo(new java.math.BigDecimal("2")));
        assertEquals("buy", tab.latest(tab.standIn.spotRoutes().pendingOrders(), null).get("type").getAsString());
        // The cancel's push reloads the list (new rows) before the user filters, so its answer
        // can't land after the stop orders'.
        assertTrue(StandInSupport.waitFor(() -> current.adapter.getItemCount() == 1 && current.adapter.getItem(0) != buy, 10000));

        // The order filter's stop orders: the stop-limit buy.
        tab.tap(current.getView().findViewById(R.id.tv_order_filter));
        // The order filter's stop-order check box switches the list to stop orders, and the only
        // one has trigger price 32000.
        tab.tap(current.getView().findViewById(R.id.check_box_plan_order));
        assertTrue(StandInSupport.waitFor(() -> current.adapter.getItemCount() == 1
                && "32000".equals(current.adapter.getItem(0).getStopPrice()), 10000));
    }

    @Test
    public void historyOpensAnOrdersDetailWithItsDealsAndTheDealRecordsListThem() {
        tab.pickOrderType(R.id.btn_plan);   // market
        tab.type(R.id.et_amount_or_volume, "600");
        tab.submit();
        tab.confirm();
        assertTrue(StandInSupport.waitFor(() -> tab.latest(tab.standIn.spotRoutes().finishedOrders(), "market") != null, 10000));
        OrderListActivity orders = openOrderList();

        // Page 1 is history and page 2 is deal records.
        selectTab(orders, 1);
        HistoryOrderFragment history = page(orders, HistoryOrderFragment.class);
        assertTrue(StandInSupport.waitFor(() -> history.orderAdapter.getItemCount() == 1, 10000));
        tapRow(history.getView().findViewById(R.id.rv_list), 0, R.id.textview_status);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderDetailActivity screen = StandInSupport.open(OrderDetailActivity.class, detail);
        ListView fills = screen.findViewById(R.id.listView);
        // The adapter's count includes header views, so they are subtracted to count the deals.
        assertTrue("its deals, loaded when it opens", StandInSupport.waitFor(
                () -> fills.getAdapter().getCount() - fills.getHeaderViewsCount() == 1, 10000));
        assertEquals(screen.getString(R.string.buy_in),
                ((TextView) screen.findViewById(R.id.order_status)).getText().toString());

        selectTab(orders, 2);
        DealRecordFragment deals = page(orders, DealRecordFragment.class);
        assertTrue(StandInSupport.waitFor(() -> deals.adapter.getItemCount() == 1, 10000));
    }

    @Test
    public void historyLoadedPastItsFirstPageIsNotRepeatedWhenTheScreenComesBack() {
        // Eleven orders is one more than the ten rows of a first page, so the second page holds
        // exactly one.
        buyAtMarket(11);
        ActivityController<OrderListActivity> screen = openOrderListScreen();
        selectTab(screen.get(), 1);
        HistoryOrderFragment history = page(screen.get(), HistoryOrderFragment.class);
        assertTrue("the first page", StandInSupport.waitFor(() -> history.orderAdapter.getItemCount() == 10, 10000));
        dragAtTheEnd(history.getView().findViewById(R.id.rv_list));
        assertTrue("the second page", StandInSupport.waitFor(() -> history.orderAdapter.getItemCount() == 11, 10000));

        // Back from an order's detail, the list loads again from its first page.
        screen.pause().stop().restart().start().resume();
        assertTrue("the first page again, no row twice", StandInSupport.waitFor(
                () -> history.orderAdapter.getItemCount() == 10, 10000));
    }

    @Test
    public void aHistoryPageThatFailedToLoadComesOnTheNextTry() {
        buyAtMarket(11);
        OrderListActivity orders = openOrderList();
        selectTab(orders, 1);
        HistoryOrderFragment history = page(orders, HistoryOrderFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.rv_list);
        assertTrue("the first page", StandInSupport.waitFor(() -> history.orderAdapter.getItemCount() == 10, 10000));

        // The second page fails once; the next drag at the end asks for it again.
        tab.standIn.spotRoutes().failNextLaterPage("finished");
        dragAtTheEnd(list);
        assertTrue("the failure shown", StandInSupport.waitFor(
                () -> "Service busy, please try again".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The failed page adds nothing: the list keeps its first ten rows.
        assertEquals(10, history.orderAdapter.getItemCount());
        dragAtTheEnd(list);
        assertTrue("the second page", StandInSupport.waitFor(() -> history.orderAdapter.getItemCount() == 11, 10000));
    }

    /** Buys at the market from the tab's form, each order filled (and so finished) at once. */
    private void buyAtMarket(int orders) {
        tab.pickOrderType(R.id.btn_plan);   // market
        for (int i = 0; i < orders; i++) {
            // Each order waits until the finished count grows past its value before submitting and
            // the amount field is cleared, so the next order starts on an empty form.
            int before = tab.standIn.spotRoutes().finishedOrders().size();
            tab.type(R.id.et_amount_or_volume, "100");
            tab.submit();
            tab.confirm();
            // Filled at the stand-in, and the form cleared for the next one.
            assertTrue("order " + (i + 1) + " filled", StandInSupport.waitFor(
                    () -> tab.standIn.spotRoutes().finishedOrders().size() > before
                            && tab.text(R.id.et_amount_or_volume).isEmpty(), 10000));
        }
    }

    /** The user scrolls to the list's last row and drags it slowly (no fling): the next page is asked for. */
    private static void dragAtTheEnd(RecyclerView list) {
        // Scrolls to the last row and lays the list out so the touches land on it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandInSupport.laidOut(list);
        long down = SystemClock.uptimeMillis();
        // The finger moves 100 px up, from y 1500 to 1400, over 2000 ms and lifts at 4000 ms. That
        // is too slow to fling, so only the scroll asks for the next page.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 540, 1500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_MOVE, 540, 1400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 4000, MotionEvent.ACTION_UP, 540, 1400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OrderListActivity openOrderList() {
        return openOrderListScreen().get();
    }

    private ActivityController<OrderListActivity> openOrderListScreen() {
        // Waits 1100 ms so the icon tap is not dropped by the tab's one-second filter.
        StandInSupport.waitFor(() -> false, 1100);   // the tab drops a tap within a second of the last
        tab.tap(tab.trade.getView().findViewById(R.id.iv_all_orders));
        Intent intent = shadowOf(tab.main).getNextStartedActivity();
        assertNotNull("the all-orders icon opens the orders screen", intent);
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OrderListActivity> screen = StandInSupport.track(
                Robolectric.buildActivity(OrderListActivity.class, intent).setup());
        assertEquals("Spot orders", ((TextView) screen.get().findViewById(R.id.tv_title)).getText().toString());
        return screen;
    }

    private static <T extends Fragment> T page(OrderListActivity orders, Class<T> type) {
        // Returns the first fragment of the requested type in the activity's fragment manager.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page: the tabs were not built");
    }

    private static void selectTab(OrderListActivity orders, int index) {
        ((ViewPager) orders.findViewById(R.id.vp_order)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the market menu and picks the market in the USDT area's grid. */
    private static void pickMarket(CurrentOrderFragment current, String market) {
        current.getView().findViewById(R.id.tv_market).performClick();
        MarketFilterWidget filter = current.getView().findViewById(R.id.view_market_filter_widget);
        ListView areas = filter.findViewById(R.id.list_view_market);
        areas.performItemClick(null, 1, 1);   // row 0 is "all markets", then the USDT area
        GridView grid = filter.findViewById(R.id.grid_view_asset);
        // The grid's items are market names, compared as strings with the requested market.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (market.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + market + " in the filter");
    }

    /** Binds the row as the list does and taps its view. */
    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView list, int position, int viewId) {
        // Waits 700 ms to pass the rows' 600 ms tap filter.
        StandInSupport.waitFor(() -> false, 700);   // the rows drop a tap within 600 ms of the last
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Builds and binds a new holder for the position instead of using a laid-out row, so the
        // tap works whether or not that row is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View view = holder.itemView.findViewById(viewId);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
