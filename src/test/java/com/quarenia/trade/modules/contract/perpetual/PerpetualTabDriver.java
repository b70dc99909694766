package com.quarenia.trade.modules.contract.perpetual;

import static org.junit.Assert.assertTrue;
import static com.quarenia.trade.StandInSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.PerpetualDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.perpetual.PerpetualAsset;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.MainTabLayout;

import java.math.BigDecimal;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * Drives the perpetual tab as a user does, for the perpetual tests: a new user signs in, has USDT
 * in the perpetual account at the stand-in, the market data services run (as the app starts them),
 * and MainActivity opens on its fourth tab; then the form is filled and tapped.
 */
public final class PerpetualTabDriver {

    public final ServerStandIn standIn;
    public final Accounts.User user;
    public final ActivityController<MainActivity> screen;
    public final MainActivity main;
    public final PerpetualFragment tab;
    private final ServiceController<PerpetualDataService> socket;
    private final ServiceController<ExchangeDataService> marketData;

    public PerpetualTabDriver(String usdt) {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        user = StandInSupport.signIn("perp" + System.nanoTime() + "@example.com", "Perpetual123");
        standIn.accounts().credit(user.userId, Accounts.PERPETUAL, "USDT", new BigDecimal(usdt));
        // The market data service fetches the perpetual markets' config; the perpetual socket
        // brings prices, the balance and positions.
        marketData = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        // (A config the app stored in an earlier run may lack the markets the stand-in serves now.)
        assertTrue("the stand-in's perpetual markets", StandInSupport.waitFor(() -> PerpetualMarketUtils.getMarketByName("BTCUSDT") != null
                && PerpetualMarketUtils.getMarketByName("ETHUSDT") != null, 30000));
        socket = Robolectric.buildService(PerpetualDataService.class).create().startCommand(0, 1);
        assertTrue("the perpetual balance from the stand-in's socket", StandInSupport.waitFor(() -> {
            PerpetualAsset asset = TradeDataStore.getInstance().getPerpetualAsset("USDT");
            return asset != null && new BigDecimal(asset.getAvailable()).compareTo(new BigDecimal(usdt)) == 0;
        }, 10000));
        screen = StandInSupport.track(Robolectric.buildActivity(MainActivity.class).setup());
        main = screen.get();
        ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        tab = (PerpetualFragment) main.getSupportFragmentManager().findFragmentByTag("PerpetualFragment");
        assertTrue("the market's prices", StandInSupport.waitFor(() -> !"--".equals(text(R.id.perpetual_trade_tv_last_price))
                && text(R.id.perpetual_trade_tv_last_price).length() > 0, 10000));
    }

    public void close() {
        StandInSupport.closeScreens();
        socket.destroy();
        marketData.destroy();
        UserSession.clearUserSession();
    }

    public View view(int id) {
        return tab.getView().findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first order asks for the perpetual agreement: ticked and confirmed, the stand-in records it. */
    public void signAgreement() {
        tap(view(R.id.perpetual_trade_tv_commit));
        DialogFragment protocol = (DialogFragment) tab.getChildFragmentManager()
                .findFragmentByTag("unnamed.PerpetualProtocolDialog");
        ((CheckBox) protocol.getView().findViewById(R.id.cb_agree)).setChecked(true);
        tap(protocol.getView().findViewById(R.id.tv_confirm));
        assertTrue("the agreement signed", StandInSupport.waitFor(UserSession::isContractOpen, 10000));
    }

    /**
     * Picks the side and the order type (0 limit, 1 market, 2 stop limit, 3 stop market) as a user
     * does, fills the prices given (null leaves a field alone) and the amount, and taps the button.
     */
    public void fill(String side, int orderType, String price, String triggerPrice, String amount) {
        tap(view("sell".equals(side) ? R.id.perpetual_trade_tv_sell : R.id.perpetual_trade_tv_buy));
        tap(view(R.id.perpetual_trade_ll_order_type));
        int[] options = {R.id.order_type_limit, R.id.order_type_market, R.id.order_type_take_limit, R.id.order_type_take_market};
        tap(ShadowDialog.getLatestDialog().findViewById(options[orderType]));
        if (price != null) {
            type(R.id.perpetual_trade_et_price, price);
        }
        if (triggerPrice != null) {
            type(R.id.perpetual_trade_et_trigger_price, triggerPrice);
        }
        type(R.id.perpetual_trade_et_amount, amount);
        tap(view(R.id.perpetual_trade_tv_commit));
    }

    /** Fills and taps, then confirms the order as the transaction settings ask by default. */
    public void place(String side, int orderType, String price, String triggerPrice, String amount) {
        fill(side, orderType, price, triggerPrice, amount);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_dialog_confirm));
    }

    public BigDecimal available() {
        return standIn.accounts().available(user.userId, Accounts.PERPETUAL, "USDT");
    }

    public BigDecimal frozen() {
        return standIn.accounts().frozen(user.userId, Accounts.PERPETUAL, "USDT");
    }
}
