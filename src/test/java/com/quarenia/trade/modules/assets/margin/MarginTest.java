/*
 * Tests margin from the assets tab's margin page under Robolectric, and checks each step against
 * the server's account and loan state read through ServerStandIn. setUp signs in a new user,
 * credits 1000 USDT to margin account 1, starts the market data service and opens the margin page.
 * tearDown closes the screens, stops the service and clears the session. Each loan test calls
 * borrow() first: it signs the agreement and takes a 500 USDT loan, which repay(), loan() and the
 * record screens then rely on. The screens reach the server asynchronously, so every effect is
 * awaited with waitFor.
 */
package com.quarenia.trade.modules.assets.margin;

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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.assets.margin.indexprice.IndexPriceActivity;
import com.quarenia.trade.modules.assets.margin.loanrecord.detail.MarginLoanRecordDetailActivity;
import com.quarenia.trade.modules.assets.margin.loanrecord.list.MarginLoanRecordActivity;
import com.quarenia.trade.modules.assets.wallet.pagemargin.MarginAccountFragment;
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
 * Margin from the assets tab's margin page against the stand-in: the agreement, a loan within
 * what the account's equity allows, a repayment (interest first), the loan records with a loan's
 * detail and renewal, and a market's index price.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginTest {

    private ServerStandIn standIn;
    /**
     * Started in setUp and destroyed in tearDown, so each test's market service ends with that
     * test.
     */
    private ServiceController<ExchangeDataService> marketData;
    private Accounts.User user;
    private MainActivity main;
    /**
     * The margin page fragment inside main, whose buttons borrow and repay tap.
     */
    private Fragment page;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        user = StandInSupport.signIn("borrower" + System.nanoTime() + "@example.com", "Borrow1234");
        // 1000 USDT in the BTCUSDT margin account (account 1).
        standIn.accounts().credit(user.userId, "1", "USDT", new BigDecimal("1000"));
        // startCommand(0, 1) passes flags 0 and start id 1, as a started service would receive
        // them.
        marketData = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        main = assetsTab();
        page = page(main, MarginAccountFragment.class);
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        marketData.destroy();
        UserSession.clearUserSession();
    }

    /**
     * Opens the selector's picker through its inner button, then taps the row tagged with the
     * item's name in the latest dialog. If no row carries that tag, findViewWithTag returns null
     * and the tap fails.
     */
    private static void choose(View selector, String item) {
        tap(selector.findViewById(R.id.button));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(item));
    }

    /**
     * The available balance held on the server for margin account 1, not the figure the screen
     * shows.
     */
    private BigDecimal margin(String asset) {
        return standIn.accounts().available(user.userId, "1", asset);
    }

    /**
     * The user's first loan. Each test borrows once, so index 0 is that loan; with no loan, get(0)
     * throws.
     */
    private JsonObject loan() {
        return standIn.assetRoutes().loans(user.userId).get(0);
    }

    /** The page's borrow button: the agreement first (signed in its dialog), then the loan screen; borrows 500 USDT. */
    private void borrow() {
        // Margin is not open yet, so the first tap brings up the agreement dialog instead of the
        // loan screen.
        tap(page.requireView().findViewById(R.id.tv_loan));
        assertTrue("agreement", StandInSupport.waitFor(() -> page.getChildFragmentManager()
                .findFragmentByTag("unnamed.MarginSignDialogFragment") != null, 10000));
        DialogFragment agreement = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("unnamed.MarginSignDialogFragment");
        tap(((AlertDialog) agreement.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Waits for the signed agreement to reach the session before the second tap, which should
        // then open the loan screen.
        assertTrue(StandInSupport.waitFor(UserSession::isMarginOpen, 10000));
        tap(page.requireView().findViewById(R.id.tv_loan));
        MarginLoanActivity loan = next(main, MarginLoanActivity.class);

        choose(loan.findViewById(R.id.asset_selector), "USDT");
        // Equity 1000 USDT at leverage 3: up to 2000 USDT.
        assertTrue(StandInSupport.waitFor(() -> "2000".equals(((TextView) loan.findViewById(R.id.max_loan_view)).getText().toString()), 10000));
        ((EditText) loan.findViewById(R.id.amount_input)).setText("500");
        tap(loan.findViewById(R.id.submit_button));
        // 1000 credited plus 500 borrowed leaves 1500 available.
        assertTrue("borrowed", StandInSupport.waitFor(() -> margin("USDT").compareTo(new BigDecimal("1500")) == 0, 10000));
    }

    /** The page's repay button: pays amount in USDT of the 500.1 owed (the loan and its first day's interest). */
    private void repay(String amount) {
        tap(page.requireView().findViewById(R.id.tv_repay));
        MarginRepayActivity repay = next(main, MarginRepayActivity.class);
        choose(repay.findViewById(R.id.svCoinType), "USDT");
        // The 500.1 total must be on screen before typing; this shows the screen has its loan
        // data.
        assertTrue(StandInSupport.waitFor(() -> "500.1".equals(((TextView) repay.findViewById(R.id.tvRepayTotalAmount)).getText().toString()), 10000));
        ((EditText) repay.findViewById(R.id.etRepayAmount)).setText(amount);
        // The repay button drops a tap within a second of the loan's (ClickUtils).
        StandInSupport.waitFor(() -> false, 1100);
        // The condition above never holds, so that wait simply lets its full 1100 ms pass, more
        // than the one second.
        tap(repay.findViewById(R.id.btnRepay));
    }

    @Test
    public void aLoanWithinTheEquityIsCreditedAndARepaymentPaysInterestFirst() {
        borrow();
        // Right after borrowing, the server holds 500 unpaid and one day's interest of 0.1.
        assertEquals("500", loan().get("unflat_amount").getAsString());
        assertEquals("0.1", loan().get("interest").getAsString());

        repay("200");
        // The stand-in debits the account, then pays the loan (its last change).
        assertTrue("repaid", StandInSupport.waitFor(() -> "300.1".equals(loan().get("unflat_amount").getAsString()), 10000));
        // Of the 200 paid, 0.1 clears the interest and 199.9 goes to the principal. That leaves
        // 500 − 199.9 = 300.1 owed with 0 interest, and 1500 − 200 = 1300 in the account.
        assertEquals("0", loan().get("interest").getAsString());
        assertEquals(0, new BigDecimal("1300").compareTo(margin("USDT")));
    }

    @Test
    public void theLoanRecordsShowTheLoanWhoseDetailTurnsRenewalOff() {
        borrow();
        tap(page.requireView().findViewById(R.id.iv_assets_record));
        // The records button opens a popup window, and its first entry leads to the loan records.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_first_record));
        MarginLoanRecordActivity records = next(main, MarginLoanRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.list);
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000));
        laidOut(list);
        tap(list.getChildAt(0));
        // The list starts the detail for a result; here the detail is opened with that same
        // intent.
        MarginLoanRecordDetailActivity detail = StandInSupport.open(MarginLoanRecordDetailActivity.class,
                shadowOf(records).getNextStartedActivityForResult().intent);

        assertTrue(loan().get("is_renew").getAsBoolean());
        // The switch acts on a press (a finger's tap), not on a change the code makes.
        View renewal = ((ListView) detail.findViewById(R.id.lv_repay_info)).findViewById(R.id.on_off_view);
        renewal.setPressed(true);
        tap(renewal);
        assertTrue("renewal off", StandInSupport.waitFor(() -> !loan().get("is_renew").getAsBoolean(), 10000));
    }

    @Test
    public void theFirstStatusPickedInTheLoanRecordsFiltersThem() {
        borrow();
        // Repaid in full (the 500 and the first day's 0.1 interest): the loan is finished.
        repay("500.1");
        // 500.1 covers the 0.1 interest and the whole 500, so the loan's status becomes finish.
        assertTrue("repaid", StandInSupport.waitFor(() -> "finish".equals(loan().get("status").getAsString()), 10000));

        tap(page.requireView().findViewById(R.id.iv_assets_record));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_first_record));
        MarginLoanRecordActivity records = next(main, MarginLoanRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.list);
        // The single finished loan is listed before any filter is applied.
        assertTrue("all loans", StandInSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000));

        // The status filter, first pick: loans not yet due, of which there are none.
        tap(records.findViewById(R.id.status_filter));
        tap(records.findViewById(R.id.ckb_pass));
        assertTrue("no loan not yet due", StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 0, 10000));
    }

    @Test
    public void theIndexPriceListsTheMarketsSourcesAndWeights() {
        // As the trade tab's menu opens it for its market.
        IndexPriceActivity.start(main, "BTCUSDT");
        IndexPriceActivity index = next(main, IndexPriceActivity.class);
        ListView sources = index.findViewById(R.id.lv_exchange_weight);
        // The adapter's count minus its headers and footers gives just the source rows: 3 here.
        assertTrue(StandInSupport.waitFor(() -> sources.getAdapter() != null && sources.getAdapter().getCount()
                - sources.getHeaderViewsCount() - sources.getFooterViewsCount() == 3, 10000));
        // Measured and laid out at 1080 by 4000 so that the ListView builds rows for its items;
        // without a layout, getChildAt would return null.
        sources.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        sources.layout(0, 0, 1080, 4000);
        // Headers come first among the children, so the first source row sits at the header count.
        View first = sources.getChildAt(sources.getHeaderViewsCount());
        assertEquals("Binance", ((TextView) first.findViewById(R.id.tv_exchange)).getText().toString());
        assertEquals("40%", ((TextView) first.findViewById(R.id.tv_weight)).getText().toString());
    }
}
