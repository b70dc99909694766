package com.quarenia.trade.modules.contract.perpetual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import android.app.Dialog;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.setting.transaction.PerpetualTransactionSettingsActivity;
import com.quarenia.trade.utils.UserSession;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening perpetual positions from the perpetual tab against the stand-in (BTCUSDT, 10x isolated
 * by default, taker fee 0.05%): a market order fills at once, a limit order that crosses the
 * market at once at the market's price (one that waits keeps the form's effect type), a stop order when the price crosses its trigger; the form's checks stop an order
 * before it goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class PerpetualTradeTest {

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

    private List<JsonObject> positions() {
        return driver.standIn.perpetualRoutes().positions(driver.user.userId);
    }

    private static BigDecimal number(JsonObject json, String field) {
        return new BigDecimal(json.get(field).getAsString());
    }

    @Test
    public void aMarketLongOpensAPositionThatTheTabShowsAndPaysItsMarginAndFee() {
        driver.place("buy", 1, null, null, "0.1");

        // (listed as soon as it is made; its amount, price and margin follow, the margin last)
        assertTrue("the position at the stand-in", StandInSupport.waitFor(() -> positions().size() == 1
                && number(positions().get(0), "margin_amount").signum() > 0, 10000));
        JsonObject position = positions().get(0);
        assertEquals(2, position.get("side").getAsInt());
        assertEquals("0.1", position.get("amount").getAsString());
        // margin = 0.1 x open / 10; the fee 0.05% of the value is paid too
        BigDecimal value = number(position, "open_price").multiply(new BigDecimal("0.1"));
        assertEquals(0, value.divide(BigDecimal.TEN, 8, RoundingMode.HALF_UP).compareTo(number(position, "margin_amount")));
        BigDecimal fee = value.multiply(new BigDecimal("0.0005"));
        // (the stand-in lists the position a moment before it takes the margin and fee)
        BigDecimal left = new BigDecimal("10000").subtract(number(position, "margin_amount")).subtract(fee);
        assertTrue("margin and fee paid", StandInSupport.waitFor(() -> left.compareTo(driver.available()) == 0, 10000));

        // The tab shows the position of its market and lists it under positions.
        assertTrue(StandInSupport.waitFor(() -> driver.view(R.id.perpetual_trade_cl_position_info).getVisibility() == View.VISIBLE, 10000));
        StandInSupport.tap(driver.view(R.id.tv_current_position));
        assertTrue("the positions list", StandInSupport.waitFor(() -> {
            RecyclerView list = driver.tab.getView().findViewById(R.id.rv_positions);
            return list != null && list.getAdapter().getItemCount() == 1;
        }, 10000));
    }

    @Test
    public void aLimitBuyAboveTheLastPriceFillsAtOnceAtTheMarketsPrice() {
        BigDecimal last = new BigDecimal(driver.text(R.id.perpetual_trade_tv_last_price));
        // 0.3% above the last price: it crosses the market and fills at the price it meets.
        String price = last.multiply(new BigDecimal("1.003")).setScale(1, RoundingMode.DOWN).toPlainString();
        driver.place("buy", 0, price, null, "0.2");

        assertTrue("filled", StandInSupport.waitFor(() -> positions().size() == 1, 10000));
        BigDecimal open = number(positions().get(0), "open_price");
        assertTrue(open.toPlainString(), open.compareTo(new BigDecimal(price)) < 0);
        assertTrue("nothing left frozen", StandInSupport.waitFor(() -> driver.frozen().signum() == 0, 10000));
        assertTrue(driver.standIn.perpetualRoutes().openOrders(driver.user.userId, false).isEmpty());
    }

    @Test
    public void aLimitOrderGoesOutWithTheEffectTypeChosenInTheForm() {
        BigDecimal last = new BigDecimal(driver.text(R.id.perpetual_trade_tv_last_price));
        // 1% below the last price: it waits in the book, where the stand-in keeps what it got.
        String price = last.multiply(new BigDecimal("0.99")).setScale(1, RoundingMode.DOWN).toPlainString();
        StandInSupport.tap(driver.view(R.id.perpetual_trade_tv_effective_time_type));
        assertEquals(driver.tab.getString(R.string.perpetual_effect_ioc), driver.text(R.id.perpetual_trade_tv_effective_time_type));
        driver.place("buy", 0, price, null, "0.1");

        assertTrue("placed", StandInSupport.waitFor(() -> driver.standIn.perpetualRoutes().openOrders(driver.user.userId, false).size() == 1, 10000));
        assertEquals(2, driver.standIn.perpetualRoutes().openOrders(driver.user.userId, false).get(0).get("effect_type").getAsInt());
    }

    @Test
    public void aStopMarketOrderTriggersWhenThePriceCrossesIt() {
        BigDecimal last = new BigDecimal(driver.text(R.id.perpetual_trade_tv_last_price));
        // The stand-in's price steps 0.1% up and down in turn: one of the two triggers is crossed
        // (maybe before the second is placed), the other never is.
        driver.place("buy", 3, null, last.multiply(new BigDecimal("1.0005")).setScale(1, RoundingMode.DOWN).toPlainString(), "0.1");
        driver.place("buy", 3, null, last.multiply(new BigDecimal("0.9995")).setScale(1, RoundingMode.UP).toPlainString(), "0.1");

        assertTrue("one plan triggered and filled", StandInSupport.waitFor(() -> positions().size() == 1, 10000));
        assertEquals("0.1", positions().get(0).get("amount").getAsString());
        assertEquals("the other still waits", 1, driver.standIn.perpetualRoutes().openOrders(driver.user.userId, true).size());
    }

    @Test
    public void theFormStopsAnOrderItsChecksRefuse() {
        driver.fill("buy", 0, "30000", null, "");
        assertEquals(driver.tab.getString(R.string.perpetual_enter_amount), ShadowToast.getTextOfLatestToast());

        driver.fill("buy", 0, "30000", null, "0.0001");
        assertEquals(driver.tab.getString(R.string.perpetual_amount_below_min, "0.001"), ShadowToast.getTextOfLatestToast());

        // 10 BTC at 30000 and 10x needs 30000 USDT of margin; 10000 are there.
        driver.fill("buy", 0, "30000", null, "10");
        assertEquals(View.VISIBLE, driver.view(R.id.perpetual_trade_tv_error_tips).getVisibility());
        assertEquals(driver.tab.getString(R.string.perpetual_margin_short), ShadowToast.getTextOfLatestToast());

        driver.fill("sell", 3, null, "", "0.1");
        assertEquals(driver.tab.getString(R.string.perpetual_enter_trigger_price), ShadowToast.getTextOfLatestToast());

        StandInSupport.waitFor(() -> false, 300);
        assertTrue("nothing reached the stand-in", driver.standIn.perpetualRoutes().openOrders(driver.user.userId, false).isEmpty()
                && driver.standIn.perpetualRoutes().openOrders(driver.user.userId, true).isEmpty() && positions().isEmpty());
    }

    @Test
    public void theLeverageChosenInItsDialogSetsTheMarginOfTheNextPosition() {
        StandInSupport.tap(driver.view(R.id.tv_leverage));
        DialogFragment dialog = (DialogFragment) driver.tab.getChildFragmentManager().findFragmentByTag("PerpetualPositionSetDialogFragment");
        RecyclerView leverages = dialog.requireView().findViewById(R.id.rv_leverage);
        leverages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        leverages.layout(0, 0, 1080, 1920);
        // BTCUSDT's leverages are 1, 3, 5, 10, 20, 50: 20 is the fifth.
        StandInSupport.tap(leverages.findViewHolderForAdapterPosition(4).itemView);
        StandInSupport.tap(dialog.requireView().findViewById(R.id.tv_confirm));
        assertTrue("the tab shows it", StandInSupport.waitFor(() -> "Isolated 20X".equals(driver.text(R.id.tv_leverage)), 10000));

        driver.place("sell", 1, null, null, "0.1");
        assertTrue(StandInSupport.waitFor(() -> positions().size() == 1, 10000));
        JsonObject position = positions().get(0);
        assertEquals("20", position.get("leverage").getAsString());
        BigDecimal value = number(position, "open_price").multiply(new BigDecimal("0.1"));
        assertEquals(0, value.divide(BigDecimal.valueOf(20), 8, RoundingMode.HALF_UP).compareTo(number(position, "margin_amount")));
    }

    @Test
    public void withOrderConfirmationTurnedOffInTheSettingsAnOrderGoesOutAtOnce() {
        StandInSupport.tap(driver.view(R.id.iv_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandInSupport.tap(menu.getContentView().findViewById(R.id.tv_transaction_settings));
        PerpetualTransactionSettingsActivity settings = StandInSupport.open(PerpetualTransactionSettingsActivity.class,
                shadowOf(driver.main).getNextStartedActivity());
        StandInSupport.tap(settings.findViewById(R.id.switch_41_over_over));
        assertTrue("off at the stand-in and in the app", StandInSupport.waitFor(
                () -> !UserSession.isPerpetualOrderConfirmationEnabled(), 10000));

        driver.fill("buy", 1, null, null, "0.1");
        assertTrue("placed without asking", StandInSupport.waitFor(() -> positions().size() == 1, 10000));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("no confirmation shown", latest.findViewById(R.id.tv_dialog_confirm) == null || !latest.isShowing());
    }
}
