package com.quarenia.trade.modules.contract.perpetual.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.contract.perpetual.PerpetualTabDriver;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.PerpetualMarketExtraInfoActivity;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.fundingrate.FundingRateFragment;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund.PerpetualInsuranceFundFragment;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.longshortratio.LongShortRatioFragment;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.openamount.PositionAmountActivity;
import com.quarenia.trade.modules.contract.perpetual.info.perpetualinfo.PerpetualInfoActivity;
import com.quarenia.trade.modules.contract.perpetual.info.perpetualinfo.PerpetualPositionLevelActivity;
import com.quarenia.trade.modules.insurancefund.InsuranceFundActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The perpetual info screens against the stand-in, as the tab's function menu opens them (the
 * contract terms, the market info tabs) or a link does (the position levels, the open interest,
 * the insurance fund): each shows what the stand-in computed for BTCUSDT.
 */
@RunWith(RobolectricTestRunner.class)
public class PerpetualInfoTest {

    private PerpetualTabDriver driver;

    @Before
    public void setUp() {
        driver = new PerpetualTabDriver("10000");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static int rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // A ListView counts its headers and footers in its adapter's count, so they are
        // subtracted. For example, one header over three data rows gives a count of 4 and rows
        // returns 3.
        return adapter == null ? -1 : adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /** A choice of the tab's function menu; the screen it starts. */
    private Intent menu(int item) {
        // The latest PopupWindow Robolectric recorded is the menu just opened; the screen the
        // tapped item starts is returned as the next Intent started on MainActivity.
        StandInSupport.tap(driver.view(R.id.iv_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandInSupport.tap(popup.getContentView().findViewById(item));
        return shadowOf(driver.main).getNextStartedActivity();
    }

    private static String value(Activity screen, int item) {
        // Each info item is a layout with the value in its tv_item_value child, so the item is
        // found first and the value inside it.
        return ((TextView) screen.findViewById(item).findViewById(R.id.tv_item_value)).getText().toString();
    }

    @Test
    public void theContractInfoShowsTheMarketsTermsIndexSourcesAndLevels() {
        PerpetualInfoActivity info = StandInSupport.open(PerpetualInfoActivity.class, menu(R.id.tv_contract_info));
        assertEquals("USDT", value(info, R.id.pitem_pricing_coin));
        assertEquals("0.01USDT", value(info, R.id.pitem_min_price_change));
        // The text is compared whole, so the order of the sources, their weights and the line
        // breaks must all match.
        assertTrue("the index sources", StandInSupport.waitFor(() -> "Exchange A 50%\nExchange B 30%\nExchange C 20%"
                .equals(value(info, R.id.pitem_index_source)), 10000));
        ListView levels = info.findViewById(R.id.lv_level);
        assertTrue("the three position levels", StandInSupport.waitFor(() -> rows(levels) == 3, 10000));
    }

    @Test
    public void theMarketInfoTabsShowTheFundingRatesAndTheInsuranceFund() {
        PerpetualMarketExtraInfoActivity extra = StandInSupport.open(PerpetualMarketExtraInfoActivity.class, menu(R.id.tv_market_info));
        ViewPager pager = extra.findViewById(R.id.view_pager);
        // The funding fragment is found without moving the pager.
        Fragment funding = fragment(extra, FundingRateFragment.class);
        ListView rates = funding.requireView().findViewById(R.id.listView);
        assertTrue("the funding rates recorded", StandInSupport.waitFor(() -> rows(rates) >= 1, 10000));

        // Moving to page 5 makes the ViewPager create that page's fragment, so the insurance
        // fragment can be looked up only after this.
        pager.setCurrentItem(5);
        Fragment insurance = fragment(extra, PerpetualInsuranceFundFragment.class);
        ListView changes = insurance.requireView().findViewById(R.id.list_view);
        assertTrue("the USDT fund's start", StandInSupport.waitFor(() -> rows(changes) >= 1, 10000));
        // The header over the list shows the fund's balance.
        StandInSupport.laidOut(changes);
        String balance = ((TextView) changes.findViewById(R.id.text_total_balance)).getText().toString();
        // Commas are removed so a grouped figure such as 1,000,000 USDT still matches.
        assertTrue(balance, balance.replace(",", "").contains("1000000 USDT"));
    }

    @Test
    public void theLongShortRatioIsPlottedHourByHourAndDrawn() {
        PerpetualMarketExtraInfoActivity extra = StandInSupport.open(PerpetualMarketExtraInfoActivity.class, menu(R.id.tv_market_info));
        ((ViewPager) extra.findViewById(R.id.view_pager)).setCurrentItem(4);
        Fragment ratio = fragment(extra, LongShortRatioFragment.class);
        LineChart chart = ratio.requireView().findViewById(R.id.chart_long_short_ratio);
        assertTrue("the day's 24 hourly points", StandInSupport.waitFor(() -> chart.getData() != null
                && chart.getData().getEntryCount() == 24, 10000));
        // Drawn as the screen draws it, its axes labelled in percent.
        StandInSupport.laidOut(chart);
        // The chart is drawn onto a bitmap the size of its laid-out bounds, and the test passes if
        // drawing completes. laidOut must come first, because a zero width or height would make
        // createBitmap throw.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        // Idles the main looper so pending fragment transactions have run. The first fragment of
        // the class is returned; if there is none, the test fails with the class's name.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Intent link(Class<? extends Activity> screen, String key, String value) {
        // Builds an explicit Intent for the screen with a single string extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    @Test
    public void theLinkedScreensShowTheLevelsTheOpenInterestAndTheFund() {
        PerpetualPositionLevelActivity levels = StandInSupport.open(PerpetualPositionLevelActivity.class,
                link(PerpetualPositionLevelActivity.class, "market", "BTCUSDT"));
        ListView levelList = levels.findViewById(R.id.list_view);
        assertTrue("the three levels", StandInSupport.waitFor(() -> rows(levelList) == 3, 10000));

        // The open interest: the stand-in's statistics points, plotted.
        PositionAmountActivity amount = StandInSupport.open(PositionAmountActivity.class,
                link(PositionAmountActivity.class, "market", "BTCUSDT"));
        LineChart chart = amount.findViewById(R.id.chart);
        // The open-interest chart needs at least one point, not an exact count.
        assertTrue("plotted", StandInSupport.waitFor(() -> chart.getData() != null
                && chart.getData().getEntryCount() >= 1, 10000));

        InsuranceFundActivity fund = StandInSupport.open(InsuranceFundActivity.class,
                link(InsuranceFundActivity.class, "coin_type", "USDT"));
        ListView records = fund.findViewById(R.id.lv_insurance);
        assertTrue("the fund's records", StandInSupport.waitFor(() -> rows(records) >= 1, 10000));
    }
}
