package com.quarenia.trade.modules.assets;

import static com.quarenia.trade.modules.assets.AssetsScreens.assetsTab;
import static com.quarenia.trade.StandInSupport.laidOut;
import static com.quarenia.trade.modules.assets.AssetsScreens.next;
import static com.quarenia.trade.modules.assets.AssetsScreens.page;
import static com.quarenia.trade.StandInSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.assets.invest.InvestRecordActivity;
import com.quarenia.trade.modules.assets.spot.smallexchange.SmallExchangeHistoryListActivity;
import com.quarenia.trade.modules.assets.spot.smallexchange.SmallExchangeListActivity;
import com.quarenia.trade.modules.assets.spot.smallexchange.SmallExchangeSuccessActivity;
import com.quarenia.trade.modules.assets.wallet.pagecoin.SpotAccountFragment;
import com.quarenia.trade.modules.assets.wallet.pageinvest.InvestAccountFragment;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * The spot page's small-balance conversion and the invest page against the stand-in: chosen
 * small balances become CET and show in the conversion history; coins move into the invest
 * account from its page and show in its records.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestAndSmallExchangeTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> marketData;
    private Accounts.User user;
    private MainActivity main;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        user = StandInSupport.signIn("saver" + System.nanoTime() + "@example.com", "Saver1234");
        // 100.5 USDT is kept out of the small-balance list, and later shows as the exact available
        // amount on the invest transfer.
        standIn.assetRoutes().deposit(user.userId, "USDT", "100.5");
        // 0.0004 ETH is the small balance the conversion list offers.
        standIn.assetRoutes().deposit(user.userId, "ETH", "0.0004");
        marketData = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        main = assetsTab();
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        marketData.destroy();
        UserSession.clearUserSession();
    }

    /**
     * Not stripped of trailing zeros, so callers compare with compareTo and signum.
     */
    private BigDecimal balance(String account, String asset) {
        return standIn.accounts().available(user.userId, account, asset);
    }

    @Test
    public void aChosenSmallBalanceBecomesCetAndIsListedInTheHistory() {
        tap(page(main, SpotAccountFragment.class).requireView().findViewById(R.id.tv_small_coin_exchange));
        // The conversion list is polled until it holds 2 items: the ETH row and the fee row.
        SmallExchangeListActivity exchange = next(main, SmallExchangeListActivity.class);
        RecyclerView list = exchange.findViewById(R.id.recycler_view);
        // ETH (worth under 1 USD) and the fee row; USDT is worth more.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000));

        // Laid out so child 0, the ETH row, exists to tap; choosing it sets the selected count to
        // 1.
        tap(laidOut(list).getChildAt(0));
        assertEquals("1", ((TextView) exchange.findViewById(R.id.tv_selected_asset_count)).getText().toString());
        // Converting opens a confirm dialog, which is polled until it is showing.
        tap(exchange.findViewById(R.id.tv_exchange));
        assertTrue("confirm", StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_positive));

        // Polled until CET appears on spot; ETH must then be 0 and USDT still exactly 100.5, so
        // only the chosen row was converted.
        assertTrue(StandInSupport.waitFor(() -> balance(Accounts.SPOT, "CET").signum() > 0, 10000));
        assertEquals(0, balance(Accounts.SPOT, "ETH").signum());
        assertEquals(0, new BigDecimal("100.5").compareTo(balance(Accounts.SPOT, "USDT")));
        // The success screen starts only after the answer, which next waits for.
        SmallExchangeSuccessActivity done = next(exchange, SmallExchangeSuccessActivity.class);
        // The shown value starts with the CET credited, written in plain notation without trailing
        // zeros.
        assertTrue(((TextView) done.findViewById(R.id.tv_exchange_value)).getText().toString()
                .startsWith(balance(Accounts.SPOT, "CET").stripTrailingZeros().toPlainString()));

        // The history, from a conversion screen's record icon.
        tap(page(main, SpotAccountFragment.class).requireView().findViewById(R.id.tv_small_coin_exchange));
        // A second conversion screen is opened only to reach its record icon.
        SmallExchangeListActivity again = next(main, SmallExchangeListActivity.class);
        tap(again.findViewById(R.id.iv_right_one));
        SmallExchangeHistoryListActivity history = next(again, SmallExchangeHistoryListActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // One history row, for the one conversion.
        assertTrue(StandInSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 10000));
    }

    @Test
    public void coinsMovedIntoTheInvestAccountFromItsPageShowInItsRecords() {
        RecyclerView products = page(main, InvestAccountFragment.class).requireView().findViewById(R.id.rv_invest_account);
        // The invest page's products load by request, so the list is polled until it holds two.
        assertTrue(StandInSupport.waitFor(() -> products.getAdapter().getItemCount() == 2, 10000));
        // Stays null when no laid-out row reads USDT, and the tap below then fails.
        View usdt = null;
        for (int i = 0; i < laidOut(products).getChildCount(); i++) {
            if ("USDT".equals(((TextView) products.getChildAt(i).findViewById(R.id.tv_coin_type)).getText().toString())) {
                usdt = products.getChildAt(i);
            }
        }
        // The row's transfer button opens the transfer screen with the invest account as
        // destination.
        tap(usdt.findViewById(R.id.tv_assets_transfer));
        AssetsTransferActivity transfer = next(main, AssetsTransferActivity.class);
        assertEquals("Invest account", ((TextView) transfer.findViewById(R.id.tv_to_account)).getText().toString());
        assertTrue(StandInSupport.waitFor(() -> ((TextView) transfer.findViewById(R.id.tv_available_transfer_amount))
                .getText().toString().equals("100.5"), 10000));
        ((EditText) transfer.findViewById(R.id.et_transfer_amount)).setText("40");
        // 40 of the 100.5 available moves, so the invest account ends with 40 USDT.
        tap(transfer.findViewById(R.id.btn_transfer));
        assertTrue(StandInSupport.waitFor(() -> balance(Accounts.INVEST, "USDT").compareTo(new BigDecimal("40")) == 0, 10000));

        tap(page(main, InvestAccountFragment.class).requireView().findViewById(R.id.iv_assets_record));
        // The second popup entry on the invest page opens the invest records.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_second_record));
        InvestRecordActivity records = next(main, InvestRecordActivity.class);
        RecyclerView rows = records.findViewById(R.id.recycler_view);
        // One record, for the 40 USDT moved in.
        assertTrue(StandInSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 10000));
    }
}
