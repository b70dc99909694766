package com.quarenia.trade.modules.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.MainTabLayout;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * The trade tab's spot order form (TradeSpotOrderAreaController in TradeFragment's spot area) for a
 * logged-in user with a spot balance, on BTCUSDT (price rate 5%) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSpotOrderTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> marketData;
    private TradeFragment trade;
    private View spotArea;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean2("welcome_page_showed", true);
        // A new user for each test (the stand-in keeps its users for the JVM), with a spot balance
        // deposited at the stand-in.
        Accounts.User user = StandInSupport.signIn("trader" + System.nanoTime() + "@example.com", "Trader1234");
        standIn.accounts().credit(user.userId, Accounts.SPOT, "USDT", new BigDecimal("100000"));
        standIn.accounts().credit(user.userId, Accounts.SPOT, "BTC", new BigDecimal("2"));

        // The spot market socket, as the splash starts it; its asset push fills the store.
        marketData = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        assertTrue("balance from the stand-in's socket", StandInSupport.waitFor(() -> TradeDataStore.getInstance()
                .getAssets("0") != null && TradeDataStore.getInstance().getAssets("0").containsKey("BTC"), 10000));
        MainActivity main = StandInSupport.open(MainActivity.class, null);
        MainTabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        trade = (TradeFragment) main.getSupportFragmentManager().findFragmentByTag("TradeFragment");
        spotArea = trade.getView().findViewById(R.id.cl_spot_order_area);
        // The ticker from the stand-in's market socket seeds the last price into the limit price.
        assertTrue("last price from the stand-in", StandInSupport.waitFor(
                () -> !StringUtils.isNullString(text(R.id.et_delegation_price)), 10000));
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        marketData.destroy();
        UserSession.clearUserSession();
    }

    @Test
    public void amountAndVolumeFollowEachOtherAtTheLimitPrice() {
        type(R.id.et_delegation_price, "20000");
        type(R.id.et_amount, "0.5");
        // volume = price × amount, at USDT's 2 places
        assertEquals("10000.00", text(R.id.et_volume));

        type(R.id.et_volume, "5000");
        // amount = volume ÷ price, at BTC's 6 places
        assertEquals("0.250000", text(R.id.et_amount));
        assertEquals(View.GONE, spotArea.findViewById(R.id.tv_error).getVisibility());

        // More than the balance covers (20000 × 6 > 100000 USDT) shows the error line.
        type(R.id.et_amount, "6");
        assertEquals(View.VISIBLE, spotArea.findViewById(R.id.tv_error).getVisibility());
    }

    @Test
    public void aLimitBuyFarAboveTheLastPriceAsksFirstAndPlacesNothingUntilConfirmed() {
        int before = standIn.spotRoutes().pendingOrders().size();
        type(R.id.et_delegation_price, "40000");   // about 33% above the ~30150 last price
        type(R.id.et_amount, "0.01");
        submit();

        DialogFragment tip = (DialogFragment) trade.getChildFragmentManager().findFragmentByTag("trade_tip");
        assertNotNull("the deviation tip", tip);
        String message = ((TextView) tip.getDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("40000"));
        assertNull("no confirm before the tip", orderConfirmDialog());

        // Cancel: nothing goes out.
        ((AlertDialog) tip.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandInSupport.waitFor(() -> false, 500);
        assertEquals(before, standIn.spotRoutes().pendingOrders().size());
    }

    @Test
    public void aSellAboveTheLastPriceIsConfirmedThenPostedAndListed() {
        int before = standIn.spotRoutes().pendingOrders().size();
        spotArea.findViewById(R.id.btn_sell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 2% above the last price (seeded again by the side switch): the stand-in keeps it pending
        String price = new BigDecimal(text(R.id.et_delegation_price)).multiply(new BigDecimal("1.02"))
                .setScale(2, java.math.RoundingMode.DOWN).toPlainString();
        type(R.id.et_delegation_price, price);
        type(R.id.et_amount, "0.5");
        submit();

        // Order confirmation is on by default: the confirm dialog comes first.
        Fragment confirm = orderConfirmDialog();
        assertNotNull("the order confirm dialog", confirm);
        confirm.getView().findViewById(R.id.title_view_three).performClick();

        assertTrue("order at the stand-in", StandInSupport.waitFor(
                () -> standIn.spotRoutes().pendingOrders().size() == before + 1, 10000));
        JsonObject order = standIn.spotRoutes().pendingOrders().get(before);
        assertEquals("BTCUSDT", order.get("market").getAsString());
        assertEquals("sell", order.get("type").getAsString());
        assertEquals("limit", order.get("order_type").getAsString());
        assertEquals(price, order.get("price").getAsString());
        assertEquals("0.5", order.get("amount").getAsString());
        assertEquals(0, order.get("account_id").getAsInt());

        // The form clears and the tab's current orders reload from the stand-in.
        assertTrue(StandInSupport.waitFor(() -> text(R.id.et_amount).isEmpty(), 5000));
        TextView normalOrders = trade.getView().findViewById(R.id.rb_normal_order);
        String count = String.valueOf(before + 1);
        assertTrue(normalOrders.getText().toString(), StandInSupport.waitFor(
                () -> normalOrders.getText().toString().contains(count), 5000));
    }

    private Fragment orderConfirmDialog() {
        for (Fragment fragment : trade.getChildFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals("OrderConfirmDialog")) {
                return fragment;
            }
        }
        return null;
    }

    private void submit() {
        // The form drops a second tap within a second of the last one.
        StandInSupport.waitFor(() -> false, 1100);
        spotArea.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String value) {
        EditText input = spotArea.findViewById(id);
        input.setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) spotArea.findViewById(id)).getText().toString();
    }

}
