package com.quarenia.trade.modules.insurancefund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.modules.trade.TradeTab;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The margin insurance fund as the trade tab's margin menu opens it (its last item), against the
 * stand-in: the coin picker in its header switches the fund shown.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceFundActivityTest {

    /**
     * As a JUnit Rule it is set up before each test and torn down after it.
     */
    @Rule
    public final TradeTab tab = new TradeTab("1000", "0");

    @Test
    public void pickingTheSecondCoinShowsThatCoinsFund() {
        tab.signOnTheMarginTab();
        // Item 5 of the margin menu is its last, the insurance fund.
        InsuranceFundActivity fund = StandInSupport.open(InsuranceFundActivity.class, tab.fromMarginMenu(5));
        // The coin and the chart are the list's header.
        ListView rows = StandInSupport.laidOut(fund.findViewById(R.id.lv_insurance));
        TextView coin = rows.findViewById(R.id.ll_coin_type);
        LineChart chart = rows.findViewById(R.id.lcv_insurance_fund);
        // BTCUSDT's quote first: USDT's fund (1000000 in the stand-in's data; BTC's is 50).
        assertEquals("USDT", coin.getText().toString());
        // The chart and the rows load separately, so the test polls until both show USDT's figure:
        // a chart minimum of at least 1000000 and a row reading "1000000".
        assertTrue("USDT's fund", StandInSupport.waitFor(() -> chart.getData() != null
                && chart.getData().getYMin() >= 1000000 && balances(rows).contains("1000000"), 10000));

        StandInSupport.tap(coin);
        assertTrue("the coin picker", ShadowDialog.getLatestDialog() instanceof BottomListDialog);
        ViewGroup coins = ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom_list_items);
        // Child 1 of the picker's items is BTC.
        StandInSupport.tap(coins.getChildAt(1));
        assertEquals("BTC", coin.getText().toString());
        assertTrue("BTC's fund asked for", StandInSupport.waitFor(() -> asked("/res/margin/fund/chart?coin_type=BTC")
                && asked("/res/margin/fund/history?coin_type=BTC"), 10000));
        // Requires the exact value 50 and no row still reading "1000000", so stale rows from the
        // first coin cannot pass.
        assertTrue("BTC's fund shown", StandInSupport.waitFor(() -> chart.getData().getYMin() == 50
                && balances(rows).contains("50") && !balances(rows).contains("1000000"), 10000));
    }

    private boolean asked(String request) {
        // A prefix match, so any further query parameters still count.
        return tab.standIn.httpRequests().stream().anyMatch(path -> path.startsWith(request));
    }

    /** The balances that the laid-out rows read. */
    private static List<String> balances(ListView rows) {
        // Lays the list out again before reading, so the rows reflect the adapter's current data;
        // rows with no tv_balance, such as the header, are skipped.
        StandInSupport.laidOut(rows);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView balance = rows.getChildAt(i).findViewById(R.id.tv_balance);
            if (balance != null) {
                shown.add(balance.getText().toString());
            }
        }
        return shown;
    }
}
