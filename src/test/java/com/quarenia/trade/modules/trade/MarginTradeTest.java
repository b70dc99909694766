package com.quarenia.trade.modules.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.assets.margin.MarginLoanActivity;
import com.quarenia.trade.modules.assets.margin.MarginRepayActivity;
import com.quarenia.trade.utils.UserSession;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;

/**
 * Margin trading on the trade tab against the stand-in: the margin tab asks a new user to sign the
 * agreement first, then the margin form places an order from BTCUSDT's margin account (id 1 in the
 * app's margin_market.json), the margin menu leads to transfer, borrow and repay, a loan from it
 * pays for an order and is repaid, and auto borrow is turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginTradeTest {

    /**
     * Recreated for every test, so each one starts with a fresh user holding 100000 USDT and 2 BTC
     * on spot, with the trade tab open on BTCUSDT.
     */
    @Rule
    public final TradeTab tab = new TradeTab("100000", "2");

    @Test
    public void theMarginTabSignsTheAgreementThenAnOrderGoesFromTheMarginAccount() {
        // 5000 USDT moved into the margin account at the stand-in reach the app over the socket.
        tab.standIn.accounts().transfer(tab.user.userId, Accounts.SPOT, "1", "USDT", new BigDecimal("5000"));
        // Waits until the transfer's push has put USDT under account 1 in TradeDataStore, so the
        // margin form has a balance before the tab is switched.
        assertTrue(StandInSupport.waitFor(() -> TradeDataStore.getInstance().getAssets("1") != null
                && TradeDataStore.getInstance().getAssets("1").containsKey("USDT"), 10000));
        tab.signOnTheMarginTab();
        View margin = tab.trade.getView().findViewById(R.id.cl_margin_order_area);
        assertEquals(View.VISIBLE, margin.getVisibility());
        assertEquals(View.GONE, tab.spotArea.getVisibility());

        // 0.1 BTC at 29000 freezes 0.1 × 29000 = 2900 USDT of the 5000 in margin account 1, and
        // the order carries that account's id.
        JsonObject order = buy(margin, "0.1");
        assertEquals(1, order.get("account_id").getAsInt());
        assertEquals(0, new BigDecimal("2900").compareTo(tab.standIn.accounts().frozen(tab.user.userId, "1", "USDT")));
        // 95000 is the 100000 deposit less the 5000 moved out; the order took nothing further from
        // spot.
        assertEquals(0, new BigDecimal("95000").compareTo(tab.spot("USDT")));   // the spot account untouched
    }

    @Test
    public void aLoanFromTheMarginMenuPaysForAnOrderAndIsRepaidFromTheMenu() {
        tab.standIn.accounts().transfer(tab.user.userId, Accounts.SPOT, "1", "USDT", new BigDecimal("1000"));
        tab.signOnTheMarginTab();
        // Borrow: 1000 USDT of equity at leverage 3 lends up to 2000 USDT.
        MarginLoanActivity loan = StandInSupport.open(MarginLoanActivity.class, tab.fromMarginMenu(1));
        // The maximum loan shown depends on the chosen asset, so it is awaited only after USDT is
        // picked.
        choose(loan.findViewById(R.id.asset_selector), "USDT");
        assertTrue(StandInSupport.waitFor(() -> "2000".equals(text(loan.findViewById(R.id.max_loan_view))), 10000));
        ((EditText) loan.findViewById(R.id.amount_input)).setText("1000");
        StandInSupport.waitFor(() -> false, 1100);   // the loan button drops a tap within a second of the menu's
        tab.tap(loan.findViewById(R.id.submit_button));
        // Margin account 1 then holds its own 1000 plus the 1000 lent: 2000 available.
        assertTrue("borrowed", StandInSupport.waitFor(() -> margin("USDT").compareTo(new BigDecimal("2000")) == 0, 10000));

        // The form offers the borrowed USDT too: a buy of 1450 USDT, more than the account's own 1000.
        View form = tab.trade.getView().findViewById(R.id.cl_margin_order_area);
        // The form's available line must show the 2000 before the buy is placed, so the form works
        // from the balance that includes the loan.
        assertTrue(StandInSupport.waitFor(() -> text(form.findViewById(R.id.trade_fragment_tv_available)).startsWith("2000"), 10000));
        buy(form, "0.05");
        // 0.05 × 29000 = 1450 USDT frozen, more than the 1000 of own funds, so part of the loan is
        // in use.
        assertEquals(0, new BigDecimal("1450").compareTo(tab.standIn.accounts().frozen(tab.user.userId, "1", "USDT")));

        // On the sell side the amount owed (1000 USDT and 0.2 interest) at the price fills the amount.
        tab.tap(form.findViewById(R.id.btn_sell));
        ((EditText) form.findViewById(R.id.et_price)).setText("30000");
        View owed = form.findViewById(R.id.tv_auto_loan_pending);
        assertTrue(StandInSupport.waitFor(() -> owed.getVisibility() == View.VISIBLE, 10000));
        tab.tap(owed);
        // 1000.2 owed ÷ 30000 = 0.03334, the amount a sell needs to cover the debt at that price.
        assertTrue(StandInSupport.waitFor(() -> "0.03334".equals(text(form.findViewById(R.id.et_amount))), 10000));

        // Repay 500 USDT: the interest first, then the loan.
        MarginRepayActivity repay = StandInSupport.open(MarginRepayActivity.class, tab.fromMarginMenu(2));
        choose(repay.findViewById(R.id.svCoinType), "USDT");
        // The total to repay is the 1000 lent plus the 0.2 interest.
        assertTrue(StandInSupport.waitFor(() -> "1000.2".equals(text(repay.findViewById(R.id.tvRepayTotalAmount))), 10000));
        ((EditText) repay.findViewById(R.id.etRepayAmount)).setText("500");
        StandInSupport.waitFor(() -> false, 1100);
        tab.tap(repay.findViewById(R.id.btnRepay));
        // Available was 2000 less the 1450 still frozen by the pending buy, 550, and repaying 500
        // leaves 50; of the 500, 0.2 pays the interest and 499.8 the principal, leaving 500.2
        // unflat on the first loan.
        assertTrue("repaid", StandInSupport.waitFor(() -> margin("USDT").compareTo(new BigDecimal("50")) == 0, 10000));
        // (the balance is pushed before the stand-in has booked the repayment on the loan)
        assertTrue("the loan after the repayment", StandInSupport.waitFor(() -> "500.2".equals(
                tab.standIn.assetRoutes().loans(tab.user.userId).get(0).get("unflat_amount").getAsString()), 10000));
    }

    @Test
    public void theMarginMenuLeadsToTransferBorrowAndRepayAndAutoBorrowIsTurnedOn() {
        tab.signOnTheMarginTab();
        // Each menu item is checked by the target class of the intent it starts.
        assertEquals(MarginLoanActivity.class.getName(), tab.fromMarginMenu(1).getComponent().getClassName());
        assertEquals(MarginRepayActivity.class.getName(), tab.fromMarginMenu(2).getComponent().getClassName());
        assertEquals(AssetsTransferActivity.class.getName(), tab.fromMarginMenu(0).getComponent().getClassName());

        // Auto borrow, confirmed in its dialog, is kept in the user's trade settings.
        View autoBorrow = tab.trade.getView().findViewById(R.id.ll_auto_loan);
        assertEquals(View.VISIBLE, autoBorrow.getVisibility());
        // Waits out the one-second tap guard after the menu taps, so the auto borrow tap is not
        // dropped.
        StandInSupport.waitFor(() -> false, 1100);
        tab.tap(autoBorrow);
        // Confirms in the latest dialog, the one the auto borrow tap opened; the checkbox is then
        // polled until checked, and UserSession must report the setting on.
        tab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        CheckBox checked = tab.trade.getView().findViewById(R.id.cb_auto_loan);
        assertTrue(StandInSupport.waitFor(checked::isChecked, 10000));
        assertTrue(UserSession.isAutoPutMarginLoanOrder());
    }

    /** A limit buy at 29000 from the margin form, confirmed; the order as the stand-in holds it. */
    private JsonObject buy(View form, String amount) {
        ((EditText) form.findViewById(R.id.et_price)).setText("29000");
        ((EditText) form.findViewById(R.id.et_amount)).setText(amount);
        // Waits out the form's one-second tap guard, so the submit tap is not dropped after the
        // typing and earlier taps.
        StandInSupport.waitFor(() -> false, 1100);
        tab.tap(form.findViewById(R.id.tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tab.tap(confirm.findViewById(R.id.subtitle_text));   // the confirm dialog's Buy
        assertTrue("the order at the stand-in", StandInSupport.waitFor(
                () -> tab.latest(tab.standIn.spotRoutes().pendingOrders(), null) != null, 10000));
        // With a null kind, TradeTab.latest returns the user's last pending order of any type in
        // list order, the one just placed.
        return tab.latest(tab.standIn.spotRoutes().pendingOrders(), null);
    }

    /**
     * Opens the selector's list dialog, then finds the entry by a tag equal to the item's text in
     * the latest dialog's decor view.
     */
    private void choose(View selector, String item) {
        tab.tap(selector.findViewById(R.id.button));
        tab.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(item));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private BigDecimal margin(String asset) {
        return tab.standIn.accounts().available(tab.user.userId, "1", asset);
    }
}
