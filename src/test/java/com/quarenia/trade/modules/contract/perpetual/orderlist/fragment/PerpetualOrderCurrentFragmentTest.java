package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.account.AccountCenterActivity;
import com.quarenia.trade.modules.account.order.OrderRecordsActivity;
import com.quarenia.trade.modules.contract.perpetual.PerpetualTabDriver;
import com.quarenia.trade.modules.contract.perpetual.orderdetail.PerpetualOrderDetailActivity;
import com.quarenia.trade.modules.contract.perpetual.orderlist.PerpetualOrderListActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Perpetual orders as the account centre's "Orders" row reaches them (OrderRecordsActivity, then
 * the perpetual order list) against the stand-in: an open limit order placed from the tab is
 * listed and cancelled there; a filled order's detail lists its deal.
 */
@RunWith(RobolectricTestRunner.class)
public class PerpetualOrderCurrentFragmentTest {

    private PerpetualTabDriver driver;

    @Before
    public void setUp() {
        driver = new PerpetualTabDriver("10000");
        driver.signAgreement();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static int rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Header and footer views are left out, and -1 while no adapter is set keeps a wait for
        // zero rows from passing before the list has loaded.
        return adapter == null ? -1 : adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /** The account centre's Orders row, then the perpetual orders row: the order list's orders tab. */
    private PerpetualOrderListActivity openOrderList() {
        // Opened with no Intent, as the first screen of the walk.
        AccountCenterActivity center = StandInSupport.open(AccountCenterActivity.class, null);
        StandInSupport.tap(center.findViewById(R.id.tv_order_record));
        OrderRecordsActivity records = StandInSupport.open(OrderRecordsActivity.class, next(center, OrderRecordsActivity.class));
        StandInSupport.tap(records.findViewById(R.id.tv_perpetual_orders));
        PerpetualOrderListActivity list = StandInSupport.open(PerpetualOrderListActivity.class,
                next(records, PerpetualOrderListActivity.class));
        // Tapping tv_delegation_info shows the pages that page() looks up.
        StandInSupport.tap(list.findViewById(R.id.tv_delegation_info));
        return list;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Checks the started screen's class before it is opened, so a wrong tap fails here rather
        // than later as a missing view.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The order list's page of the given class (current orders, history). */
    private static <T extends Fragment> T page(PerpetualOrderListActivity list, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // The pages belong to the child manager of the fragment tagged fragment_delegation_info,
        // not to the activity's own manager.
        FragmentManager pages = list.getSupportFragmentManager().findFragmentByTag("fragment_delegation_info").getChildFragmentManager();
        for (Fragment fragment : pages.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void anOpenLimitOrderFreezesItsMarginAndIsCancelledFromTheOrderList() {
        BigDecimal last = new BigDecimal(driver.text(R.id.perpetual_trade_tv_last_price));
        // Example: a last price of 30000 gives 27000, 10% below the market and rounded down to a
        // whole number, so the buy stays open.
        BigDecimal price = last.multiply(new BigDecimal("0.9")).setScale(0, RoundingMode.DOWN);
        driver.place("buy", 0, price.toPlainString(), null, "0.1");
        assertTrue("open at the stand-in", StandInSupport.waitFor(
                () -> driver.standIn.perpetualRoutes().openOrders(driver.user.userId, false).size() == 1, 10000));
        // 0.1 x price / 10 of margin and the taker fee on 0.1 x price are frozen.
        BigDecimal value = price.multiply(new BigDecimal("0.1"));
        // Example: at 27000 the value is 2700, the margin 270 and the fee 1.35, so 271.35 is
        // frozen. Calling divide(TEN) without a scale is exact, because any division by ten
        // terminates.
        BigDecimal frozen = value.divide(BigDecimal.TEN).add(value.multiply(new BigDecimal("0.0005")));
        // compareTo is used because it ignores scale, so 271.35 and 271.3500 count as equal.
        assertTrue("margin and fee frozen", StandInSupport.waitFor(() -> frozen.compareTo(driver.frozen()) == 0, 10000));

        PerpetualOrderListActivity list = openOrderList();
        ListView orders = page(list, PerpetualOrderCurrentFragment.class).requireView().findViewById(R.id.list_view);
        assertTrue("the open order is listed", StandInSupport.waitFor(() -> rows(orders) == 1, 10000));
        // The row is built from the adapter at the index just after the headers, because the
        // adapter's count includes them; its tv_action view is then tapped to cancel.
        StandInSupport.tap(orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders).findViewById(R.id.tv_action));

        assertTrue("cancelled and gone from the list", StandInSupport.waitFor(() -> rows(orders) == 0, 10000));
        assertTrue(driver.standIn.perpetualRoutes().openOrders(driver.user.userId, false).isEmpty());
        // The cancel returns the frozen 271.35 of the example, so available goes back to the full
        // 10000.
        assertTrue("all given back", StandInSupport.waitFor(() -> driver.frozen().signum() == 0
                && new BigDecimal("10000").compareTo(driver.available()) == 0, 10000));
    }

    @Test
    public void aFilledOrdersDetailListsItsDeal() {
        driver.place("sell", 1, null, null, "0.1");
        assertTrue("filled", StandInSupport.waitFor(
                () -> !driver.standIn.perpetualRoutes().positions(driver.user.userId).isEmpty(), 10000));

        PerpetualOrderListActivity list = openOrderList();
        // The history page loads once it is shown.
        ((ViewPager) list.getSupportFragmentManager().findFragmentByTag("fragment_delegation_info").requireView()
                .findViewById(R.id.view_pager)).setCurrentItem(1);
        ListView history = page(list, PerpetualHistoryOrderFragment.class).requireView().findViewById(R.id.list_view);
        assertTrue("the filled order in the history", StandInSupport.waitFor(() -> rows(history) == 1, 10000));
        // The history row's cancel_text_view starts the order's detail screen, and next() checks
        // its class.
        StandInSupport.tap(history.getAdapter().getView(history.getHeaderViewsCount(), null, history)
                .findViewById(R.id.cancel_text_view));

        PerpetualOrderDetailActivity detail = StandInSupport.open(PerpetualOrderDetailActivity.class,
                next(list, PerpetualOrderDetailActivity.class));
        ListView deals = detail.findViewById(R.id.list_view_wrapper);
        assertTrue("its deal", StandInSupport.waitFor(() -> rows(deals) == 1, 10000));
    }

    /** A user's swipe up the list: it scrolls and comes to rest, where a list loads its next page. */
    private static void swipeUp(RecyclerView list) {
        // Lays the list out so it has a height to scroll, smooth-scrolls 2000 pixels down, then
        // idles the main looper for three seconds so the scroll ends and the list comes to rest.
        StandInSupport.laidOut(list);
        list.smoothScrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void aDealsPageThatFailedToLoadIsListedOnTheNextTry() {
        // Eleven market orders, alternating buy and sell, make more deals than a first page of 10
        // holds; each order is awaited before the next goes out.
        for (int i = 0; i < 11; i++) {
            int fills = i + 1;
            driver.place(i % 2 == 0 ? "buy" : "sell", 1, null, null, "0.1");
            assertTrue("filled", StandInSupport.waitFor(
                    () -> driver.standIn.perpetualRoutes().deals(driver.user.userId).size() >= fills, 10000));
        }
        int all = driver.standIn.perpetualRoutes().deals(driver.user.userId).size();

        PerpetualOrderListActivity list = openOrderList();
        ((ViewPager) list.getSupportFragmentManager().findFragmentByTag("fragment_delegation_info").requireView()
                .findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView deals = page(list, PerpetualOrderDealFragment.class).requireView().findViewById(R.id.recyclerView);
        // The first page lists exactly 10 of the deals.
        assertTrue("the first page", StandInSupport.waitFor(() -> deals.getAdapter().getItemCount() == 10, 10000));

        // The second page fails once (the server busy), then the user swipes again.
        driver.standIn.perpetualRoutes().failOnce("market/user/deals", 2);
        swipeUp(deals);
        // The request log proves that the first swipe did ask for page 2, so the second swipe
        // below is a retry.
        assertTrue("the second page asked for", StandInSupport.waitFor(() -> driver.standIn.httpRequests().stream()
                .anyMatch(p -> p.startsWith("/res/contract/market/user/deals?") && p.contains("page=2")), 10000));
        // Its failure reaches the list before the next swipe.
        StandInSupport.waitFor(() -> false, 1000);
        swipeUp(deals);
        assertTrue("every deal listed", StandInSupport.waitFor(() -> deals.getAdapter().getItemCount() == all, 10000));
    }
}
