package com.quarenia.trade.modules.assets;

import static com.quarenia.trade.modules.assets.AssetsScreens.assetsTab;
import static com.quarenia.trade.StandInSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * The transfer screen (AssetsTransferActivity) from the overview's transfer button, against the
 * stand-in's balances: spot to margin with the available amount filled in, the account picker
 * (perpetual), the amount capped at what is available, the direction swapped, and an empty amount
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTransferTest {

    private ServerStandIn standIn;
    /**
     * Started in every setUp, so tearDown destroys it without a null check.
     */
    private ServiceController<ExchangeDataService> marketData;
    private Accounts.User user;
    private AssetsTransferActivity transfer;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        user = StandInSupport.signIn("mover" + System.nanoTime() + "@example.com", "Mover1234");
        standIn.assetRoutes().deposit(user.userId, "USDT", "1000");
        standIn.assetRoutes().deposit(user.userId, "BTC", "0.5");
        // The spot socket brings the balances, as the splash starts it.
        marketData = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        MainActivity main = assetsTab();
        tap(main.getSupportFragmentManager().findFragmentByTag("AssetsFragment").requireView().findViewById(R.id.tv_transfer));
        // The transfer button must start the transfer screen at once, with no network wait before
        // it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AssetsTransferActivity.class.getName(), started.getComponent().getClassName());
        transfer = StandInSupport.open(AssetsTransferActivity.class, started);
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        marketData.destroy();
        UserSession.clearUserSession();
    }

    private void choose(int selector, String item) {
        // A selector's inner button opens a dialog of options; the option row is found by a tag
        // equal to its label.
        tap(transfer.findViewById(selector).findViewById(R.id.button));
        View row = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(item);
        assertNotNull(item, row);
        tap(row);
    }

    private void pickAccount(String account) {
        tap(transfer.findViewById(R.id.rl_to_account));
        // Rows in the account dialog are tagged with the account label; an absent label is not
        // checked here and fails inside tap.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(account));
    }

    private String text(int id) {
        return ((TextView) transfer.findViewById(id)).getText().toString();
    }

    private BigDecimal balance(String account, String asset) {
        // Strips trailing zeros; callers still compare with compareTo or signum.
        return standIn.accounts().available(user.userId, account, asset).stripTrailingZeros();
    }

    @Test
    public void allOfACoinGoesFromSpotToTheMarginAccount() {
        // Spot to margin is the direction the screen opens with.
        assertEquals("Spot account", text(R.id.tv_from_account));
        assertEquals("Margin account", text(R.id.tv_to_account));
        choose(R.id.selector_view_coin_type, "USDT");
        // The available amount arrives with the socket balance, so it is polled until it shows the
        // 1000 USDT deposited.
        assertTrue(StandInSupport.waitFor(() -> text(R.id.tv_available_transfer_amount).equals("1000"), 10000));

        // Tapping the available amount copies it into the amount field.
        tap(transfer.findViewById(R.id.tv_available_transfer_amount));
        assertEquals("1000", text(R.id.et_transfer_amount));
        tap(transfer.findViewById(R.id.btn_transfer));

        // Once the request lands, account "1" holds all 1000 USDT and spot holds none.
        assertTrue(StandInSupport.waitFor(() -> balance("1", "USDT").compareTo(new BigDecimal("1000")) == 0, 10000));
        assertEquals(0, balance(Accounts.SPOT, "USDT").signum());
    }

    @Test
    public void toThePerpetualAccountTheAmountIsCappedAndBackAgainAnEmptyAmountIsRefused() {
        pickAccount("Perpetual account");
        assertEquals("Perpetual account", text(R.id.tv_to_account));
        assertEquals("USDT", text(R.id.tv_coin_unit));
        assertTrue(StandInSupport.waitFor(() -> text(R.id.tv_available_transfer_amount).equals("1000"), 10000));

        // More than is available is cut to the available amount.
        ((EditText) transfer.findViewById(R.id.et_transfer_amount)).setText("2000");
        // 2000 is more than the 1000 available, so the field is cut back to 1000.
        assertEquals("1000", text(R.id.et_transfer_amount));
        ((EditText) transfer.findViewById(R.id.et_transfer_amount)).setText("200");
        tap(transfer.findViewById(R.id.btn_transfer));
        // 200 of the 1000 moves, leaving 1000 − 200 = 800 on spot.
        assertTrue(StandInSupport.waitFor(() -> balance(Accounts.PERPETUAL, "USDT").compareTo(new BigDecimal("200")) == 0, 10000));
        assertEquals(0, new BigDecimal("800").compareTo(balance(Accounts.SPOT, "USDT")));

        // Swapped: from the perpetual account, which now holds 200 USDT; nothing typed is refused.
        tap(transfer.findViewById(R.id.iv_change));
        // The swap puts perpetual on the from side, where the 200 USDT now sits.
        assertEquals("Perpetual account", text(R.id.tv_from_account));
        tap(transfer.findViewById(R.id.btn_transfer));
        // An empty amount is refused on the screen with a toast.
        assertEquals("Enter an amount", ShadowToast.getTextOfLatestToast());
        // Perpetual still holds 200, so the refused submit moved nothing.
        assertEquals(0, new BigDecimal("200").compareTo(balance(Accounts.PERPETUAL, "USDT")));
    }
}
