package com.quarenia.trade.modules.trade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.MainTabLayout;

import java.math.BigDecimal;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.ServerStandIn;
import unnamed.MarginSignDialogFragment;

/**
 * What the trade tab tests share (a rule): a new user signed in through the login screen with a spot
 * balance deposited at the stand-in, the spot market socket as the splash starts it, the trade tab
 * (MainActivity's third tab) on BTCUSDT, the spot form's inputs as a user fills them, and the
 * margin tab with its menu.
 */
public final class TradeTab extends ExternalResource {

    public ServerStandIn standIn;
    public Accounts.User user;
    public ActivityController<MainActivity> screen;
    public MainActivity main;
    public TradeFragment trade;
    public View spotArea;
    private ServiceController<ExchangeDataService> marketData;
    private final String usdt;
    private final String btc;

    /** A rule that opens the trade tab before each test for a new user holding these spot balances. */
    public TradeTab(String usdt, String btc) {
        this.usdt = usdt;
        this.btc = btc;
    }

    @Override
    protected void before() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        MmkvUtils.putString("exchange_last_market", "BTCUSDT");
        user = StandInSupport.signIn("trader" + System.nanoTime() + "@example.com", "Trader1234");
        standIn.accounts().credit(user.userId, Accounts.SPOT, "USDT", new BigDecimal(usdt));
        standIn.accounts().credit(user.userId, Accounts.SPOT, "BTC", new BigDecimal(btc));
        // Each test starts from the data file's last price (an earlier test may have moved it).
        standIn.trade("BTCUSDT", "30150", "0.01");
        marketData = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        assertTrue("balance from the stand-in's socket", StandInSupport.waitFor(() -> TradeDataStore.getInstance()
                .getAssets("0") != null && TradeDataStore.getInstance().getAssets("0").containsKey("BTC"), 10000));
        // The system's task list names the main screen as the one on top (Robolectric's is empty),
        // which the trade tab checks before it subscribes to the book.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(List.of(task));
        screen = StandInSupport.track(Robolectric.buildActivity(MainActivity.class).setup());
        main = screen.get();
        ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        trade = (TradeFragment) main.getSupportFragmentManager().findFragmentByTag("TradeFragment");
        spotArea = trade.getView().findViewById(R.id.cl_spot_order_area);
        // The ticker from the stand-in's market socket seeds the last price into the limit price.
        assertTrue("last price from the stand-in", StandInSupport.waitFor(
                () -> !StringUtils.isNullString(text(R.id.et_delegation_price)), 10000));
    }

    @Override
    protected void after() {
        StandInSupport.closeScreens();
        marketData.destroy();
        UserSession.clearUserSession();
    }

    public void type(int id, String value) {
        EditText input = spotArea.findViewById(id);
        input.setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text(int id) {
        return ((TextView) spotArea.findViewById(id)).getText().toString();
    }

    public void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the form's submit button (the form drops a second tap within a second of the last one). */
    public void submit() {
        StandInSupport.waitFor(() -> false, 1100);
        tap(spotArea.findViewById(R.id.tv_submit));
    }

    /** Picks an order type in the picker that the form's order type row opens. */
    public void pickOrderType(int button) {
        StandInSupport.waitFor(() -> false, 1100);
        tap(spotArea.findViewById(R.id.rl_order_type));
        Fragment picker = trade.getChildFragmentManager().findFragmentByTag(unnamed.OrderTypeDialog.class.getName());
        assertNotNull("the order type picker", picker);
        tap(picker.getView().findViewById(button));
    }

    /** The trade tab's dialog fragment of that class, or null. */
    public Fragment dialog(Class<?> type) {
        for (Fragment fragment : trade.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Confirms in the order confirm dialog (order confirmation is on by default). */
    public void confirm() {
        Fragment confirm = dialog(unnamed.OrderConfirmDialog.class);
        assertNotNull("the order confirm dialog", confirm);
        tap(confirm.getView().findViewById(R.id.title_view_three));
    }

    /** Places a limit order through the form and waits until the stand-in holds it. */
    public void placeLimit(String side, String price, String amount) {
        int before = standIn.spotRoutes().pendingOrders().size();
        tap(spotArea.findViewById("buy".equals(side) ? R.id.btn_buy : R.id.btn_sell));
        type(R.id.et_delegation_price, price);
        type(R.id.et_amount, amount);
        submit();
        confirm();
        assertTrue("order at the stand-in", StandInSupport.waitFor(
                () -> standIn.spotRoutes().pendingOrders().size() > before, 10000));
    }

    /** Opens the margin tab, signing the agreement that it asks a new user for first. */
    public void signOnTheMarginTab() {
        StandInSupport.waitFor(() -> false, 1100);
        tap(trade.getView().findViewById(R.id.ll_margin));
        // Not signed yet (the stand-in answers 1104): the agreement opens.
        assertTrue("the margin agreement", StandInSupport.waitFor(
                () -> dialog(MarginSignDialogFragment.class) != null, 10000));
        DialogFragment sign = (DialogFragment) dialog(MarginSignDialogFragment.class);
        tap(((AlertDialog) sign.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue("signed at the stand-in", StandInSupport.waitFor(UserSession::isMarginOpen, 10000));
        assertTrue(StandInSupport.waitFor(() -> trade.getView().findViewById(R.id.cl_margin_order_area)
                .getVisibility() == View.VISIBLE, 5000));
    }

    /** Picks an item of the margin menu (0 transfer, 1 borrow, 2 repay, ..., 5 insurance fund); the screen it starts. */
    public Intent fromMarginMenu(int option) {
        StandInSupport.waitFor(() -> false, 1100);
        tap(trade.getView().findViewById(R.id.iv_margin_menu));
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(((ViewGroup) menu.findViewById(R.id.ll_list_container)).getChildAt(option));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    public BigDecimal spot(String asset) {
        return standIn.accounts().available(user.userId, Accounts.SPOT, asset);
    }

    /** The user's latest order of the kind (any kind for null) in the list, or null. */
    public JsonObject latest(List<JsonObject> orders, String kind) {
        JsonObject found = null;
        for (JsonObject order : orders) {
            if (user.userId.equals(order.get("user_id").getAsString())
                    && (kind == null || kind.equals(order.get("order_type").getAsString()))) {
                found = order;
            }
        }
        return found;
    }
}
