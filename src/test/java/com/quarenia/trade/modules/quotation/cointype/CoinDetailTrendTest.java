package com.quarenia.trade.modules.quotation.cointype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ServerStandIn;
import unnamed.ClickFilter;

/**
 * The coin detail screen's trend panel against the server stand-in: the period changes and the
 * chart of the selected period, and the period the landscape screen hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinDetailTrendTest {

    /**
     * Static so the AfterClass method can clear it; it is set again before every test.
     */
    private static ServerStandIn standIn;

    /** Per test: on another port the stand-in's hosts go to the app's store, which exists only in a test. */
    @Before
    public void startStandIn() {
        standIn = StandInSupport.standIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn = null;
    }

    private static ActivityController<CoinDetailActivity> open(String coin) {
        // Only the coin extra is set; buildActivity gives the intent the activity's component.
        Intent intent = new Intent().putExtra("coin", coin);
        // setup takes the screen through create, start, resume and visible, so it is shown and its
        // first loads have begun.
        return Robolectric.buildActivity(CoinDetailActivity.class, intent).setup();
    }

    /** A tap, past the app's 600 ms double-click filter (an earlier test's tap may be recent). */
    private static void tap(Activity activity, int id) {
        // A last click time of 0 makes the next click look far apart from any earlier one.
        ClickFilter.setLastClickTime(0);
        activity.findViewById(id).performClick();
    }

    private static int entries(LineChart chart) {
        // Zero while the chart has no data; after that, the number of points in its first data
        // set.
        return chart.getData() == null ? 0 : chart.getData().getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void periodTabsLoadTheirChangeAndChart() {
        // DOT has no market here, so its price stays the project's 5.20 (BTC's would tick).
        CoinDetailActivity activity = open("DOT").get();
        LineChart chart = activity.findViewById(R.id.chart_quote_trend);

        // Flat over the day, 15-minute points; over seven days up from 5.1636: 0.70 % (truncated),
        // with its plus sign.
        assertTrue(StandInSupport.waitFor(() -> entries(chart) > 0, 10000));
        assertEquals("0.00%", ((TextView) activity.findViewById(R.id.tv_change_24h)).getText().toString());
        assertEquals("+0.70%", ((TextView) activity.findViewById(R.id.tv_change_7_days)).getText().toString());
        // A day of 15-minute points is 96; up to 98 leaves room for end points that depend on when
        // the test runs.
        assertTrue(entries(chart) >= 96 && entries(chart) <= 98);

        // Seven days: hourly points.
        tap(activity, R.id.tv_label_7_days);
        // Seven days of hourly points is 168, with the same two-point margin.
        assertTrue(StandInSupport.waitFor(() -> entries(chart) >= 168 && entries(chart) <= 170, 10000));
    }

    @Test
    public void theLandscapeScreenHandsBackItsPeriod() {
        CoinDetailActivity activity = open("BTC").get();
        assertTrue(StandInSupport.waitFor(
                () -> entries(activity.findViewById(R.id.chart_quote_trend)) > 0, 10000));

        // Full screen opens the landscape screen on the current period once project info is in
        // (the header's name), which comes back apart from the chart.
        assertTrue(StandInSupport.waitFor(() -> "Bitcoin".equals(
                ((TextView) activity.findViewById(R.id.tv_name)).getText().toString()), 10000));
        activity.findViewById(R.id.iv_full_screen).performClick();
        Intent land = shadowOf(activity).getNextStartedActivity();
        assertNotNull(land);
        assertEquals(CoinDetailLandActivity.class.getName(), land.getComponent().getClassName());
        assertEquals("Bitcoin", land.getStringExtra("extra_coin_name"));
        // Mode 0 is the period the portrait screen opened on, the day shown in the test above.
        assertEquals(0, land.getIntExtra("extra_time_mode", -1));

        // There the year is picked; back returns it and the portrait chart follows.
        CoinDetailLandActivity landActivity =
                Robolectric.buildActivity(CoinDetailLandActivity.class, land).setup().get();
        tap(landActivity, R.id.tv_label_1_year);
        // Back finishes the screen with the result it has set.
        landActivity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(landActivity).getResultCode());
        Intent result = shadowOf(landActivity).getResultIntent();
        // Mode 5 is the one-year period picked above.
        assertEquals(5, result.getIntExtra("extra_time_mode", -1));

        // The portrait screen receives the landscape result here, paired with the intent it
        // started.
        shadowOf(activity).receiveResult(land, Activity.RESULT_OK, result);
        LineChart chart = activity.findViewById(R.id.chart_quote_trend);
        // One year of daily points.
        assertTrue(StandInSupport.waitFor(() -> entries(chart) >= 365 && entries(chart) <= 367, 10000));
    }

    @Test
    public void threeAndSixMonthsAreNotHandedBack() {
        // Built by hand with the extras the portrait screen passes, starting on mode 1.
        Intent land = new Intent()
                .putExtra("extra_coin_type", "BTC")
                .putExtra("extra_coin_name", "Bitcoin")
                .putExtra("extra_price_usd", "30150")
                .putExtra("extra_time_mode", 1);
        CoinDetailLandActivity landActivity =
                Robolectric.buildActivity(CoinDetailLandActivity.class, land).setup().get();
        // The portrait screen has no three-month tab.
        tap(landActivity, R.id.tv_label_3_month);
        landActivity.onBackPressed();
        // A period the portrait screen cannot show leaves the result cancelled, so going back
        // returns nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(landActivity).getResultCode());
    }
}
