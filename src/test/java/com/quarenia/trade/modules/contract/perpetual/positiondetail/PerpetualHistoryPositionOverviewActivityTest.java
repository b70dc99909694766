package com.quarenia.trade.modules.contract.perpetual.positiondetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.contract.perpetual.PerpetualTabDriver;
import com.quarenia.trade.modules.contract.perpetual.orderlist.PerpetualOrderListActivity;
import com.quarenia.trade.modules.contract.perpetual.orderlist.fragment.PerpetualHistoryPositionFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A position opened and closed from the perpetual tab, as the order list's closed positions page
 * lists it: its overview shows its return on the margin, and "details" opens the position's detail
 * tabs, whose first tab asks the stand-in for that position's records.
 */
@RunWith(RobolectricTestRunner.class)
public class PerpetualHistoryPositionOverviewActivityTest {

    /**
     * Set inside the test and closed in tearDown after the test, whether the test passed or
     * failed.
     */
    private PerpetualTabDriver driver;

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void showsTheReturnAndOpensTheDetailTabs() {
        driver = new PerpetualTabDriver("10000");
        driver.signAgreement();
        driver.place("buy", 1, null, null, "0.1");
        assertTrue(StandInSupport.waitFor(() -> !driver.standIn.perpetualRoutes().positions(driver.user.userId).isEmpty(), 10000));
        // The first open position's id is kept to check later that the detail screen receives it
        // and asks for its records.
        String id = driver.standIn.perpetualRoutes().positions(driver.user.userId).get(0).get("position_id").getAsString();
        // A market sell of the whole amount closes it.
        driver.place("sell", 1, null, null, "0.1");
        assertTrue("closed", StandInSupport.waitFor(() -> driver.standIn.perpetualRoutes().positions(driver.user.userId).isEmpty(), 10000));

        // The tab's positions, then all orders: the order list on its positions tab.
        StandInSupport.tap(driver.view(R.id.tv_current_position));
        StandInSupport.tap(driver.view(R.id.iv_all_orders));
        // The all-orders icon leaves its intent on MainActivity's shadow, and the order list is
        // built from that intent.
        PerpetualOrderListActivity list = StandInSupport.open(PerpetualOrderListActivity.class, shadowOf(driver.main).getNextStartedActivity());
        // Pager item 1 is the closed positions page, and idling the main looper lets the pager
        // create that page before its fragments are searched.
        Fragment tabs = list.getSupportFragmentManager().findFragmentByTag("fragment_position_info");
        ((ViewPager) tabs.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        PerpetualHistoryPositionFragment closed = null;
        // The closed page is found by its type among the pager's child fragments; if more than one
        // matched, the last would win.
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof PerpetualHistoryPositionFragment) {
                closed = (PerpetualHistoryPositionFragment) page;
            }
        }
        RecyclerView rows = closed.requireView().findViewById(R.id.recycler_view);
        // The rows come from a network answer, so the test polls until an adapter exists and has
        // at least one row.
        assertTrue("the closed position listed", StandInSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 1, 10000));
        // Lays the list out so that findViewHolderForAdapterPosition(0) returns a bound row
        // instead of null.
        StandInSupport.laidOut(rows);
        StandInSupport.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_logo));

        Intent overviewIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PerpetualHistoryPositionOverviewActivity.class.getName(), overviewIntent.getComponent().getClassName());
        PerpetualHistoryPositionOverviewActivity overview = StandInSupport.open(PerpetualHistoryPositionOverviewActivity.class, overviewIntent);
        // The realized PNL (a few price steps less two fees) over the margin, in percent.
        String roe = ((TextView) overview.findViewById(R.id.tv_roe)).getText().toString();
        // Needs an optional minus, digits, a point and two more digits anywhere in the text; for
        // example "-3.25%" passes and "3.2%" fails.
        assertTrue(roe, roe.matches(".*-?\\d+\\.\\d\\d.*"));

        StandInSupport.tap(overview.findViewById(R.id.tv_detail));
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(PerpetualPositionDetailActivity.class.getName(), next.getComponent().getClassName());
        PerpetualPositionDetailInfo info = next.getParcelableExtra("extra_perpetual_position_detail_info");
        assertEquals(id, info.getPositionId());
        StandInSupport.open(PerpetualPositionDetailActivity.class, next);
        // Matched with startsWith, so any query parameters after the id still count.
        assertTrue(StandInSupport.waitFor(() -> driver.standIn.httpRequests().stream()
                .anyMatch(p -> p.startsWith("/res/contract/position/deal/detail?position_id=" + id)), 10000));
    }
}
