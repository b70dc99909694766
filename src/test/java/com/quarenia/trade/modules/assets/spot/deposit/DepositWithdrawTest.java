package com.quarenia.trade.modules.assets.spot.deposit;

import static com.quarenia.trade.modules.assets.AssetsScreens.assetsTab;
import static com.quarenia.trade.StandInSupport.laidOut;
import static com.quarenia.trade.modules.assets.AssetsScreens.next;
import static com.quarenia.trade.StandInSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.assets.spot.CoinSearchActivity;
import com.quarenia.trade.modules.assets.spot.record.DepositWithdrawRecordActivity;
import com.quarenia.trade.modules.assets.spot.record.WithdrawRecordFragment;
import com.quarenia.trade.modules.assets.spot.record.detail.WithdrawDetailActivity;
import com.quarenia.trade.modules.assets.spot.withdraw.LocalTransferFragment;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawConfirmActivity;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawFragment;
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
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.ServerStandIn;

import unnamed.ClickFilter;

/**
 * Deposit and withdraw from the assets tab against the stand-in: the coin picker
 * (CoinSearchActivity, type 0 or 1); DepositActivity with the user's address for the coin and
 * chain, its QR code and copy, the coin change and the BCH address format switch; WithdrawActivity
 * with the SMS code, the amount and fee held, the address saved, the withdrawal cancelled from its
 * record, the form's checks, the whole balance available with no daily limit, and a local transfer
 * to another user.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositWithdrawTest {

    private ServerStandIn standIn;
    private Accounts.User user;
    private ServiceController<ExchangeDataService> sync;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        user = StandInSupport.signIn("depositor" + System.nanoTime() + "@example.com", "Deposit1234");
        // The user bound a mobile (deposits need a second factor); the service the splash starts
        // brings the profile.
        user.mobile = String.valueOf(13900000000L + System.nanoTime() % 100000000L);
        // The mobile's last eight digits vary with nanoTime, so codes looked up by mobile belong
        // to this user. The wait below holds every test until the service has stored that mobile
        // in UserSession.
        sync = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        assertTrue(StandInSupport.waitFor(UserSession::hasMobile, 10000));
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        sync.destroy();
        UserSession.clearUserSession();
    }

    /** Taps the picker's row of a coin once the coins are listed. */
    private static void pick(CoinSearchActivity picker, String coin) {
        // First waits for exactly six coins in the adapter, so with any other count the wait times
        // out and the test fails. It then lays out the list and taps the row whose tv_coin text
        // equals the coin. If that coin is not among the bound rows, it fails with the coin's
        // name.
        RecyclerView coins = picker.findViewById(R.id.rv_coin);
        assertTrue(StandInSupport.waitFor(() -> coins.getAdapter() != null && coins.getAdapter().getItemCount() == 6, 10000));
        laidOut(coins);
        for (int i = 0; i < coins.getChildCount(); i++) {
            View row = coins.getChildAt(i);
            if (coin.equals(((TextView) row.findViewById(R.id.tv_coin)).getText().toString())) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no row " + coin);
    }

    private static String address(DepositActivity deposit) {
        return ((TextView) deposit.findViewById(R.id.tv_coin_address)).getText().toString();
    }

    @Test
    public void theOverviewsDepositShowsTheAddressOfTheChosenChainWithItsQrCodeAndCopiesIt() {
        MainActivity main = assetsTab();
        // performClick runs directly, and idling the main looper lets the click's posted work run
        // before next() looks for the started picker.
        main.getSupportFragmentManager().findFragmentByTag("AssetsFragment").requireView()
                .findViewById(R.id.tv_deposit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CoinSearchActivity picker = next(main, CoinSearchActivity.class);
        pick(picker, "USDT");
        DepositActivity deposit = next(picker, DepositActivity.class);

        // USDT is on two chains: the first (ERC20) is chosen, with the user's address on it.
        assertTrue(StandInSupport.waitFor(() -> address(deposit).startsWith("0x"), 10000));
        // The chain selector's value child holds the chosen chain's name. Its button child opens
        // the choice dialog used further down.
        View chain = deposit.findViewById(R.id.selector_view_public_chain_type);
        assertEquals("ERC20", ((TextView) chain.findViewById(R.id.value)).getText().toString());
        assertNotNull(((ImageView) deposit.findViewById(R.id.iv_coin_address_qr_code)).getDrawable());
        deposit.findViewById(R.id.tv_coin_address_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) deposit.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy must put exactly the shown address into the primary clip's first item.
        assertEquals(address(deposit), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Another chain, another address (TRC20's: T and 33 base58 letters).
        String erc20 = address(deposit);
        chain.findViewById(R.id.button).performClick();
        // The TRC20 option is found by its tag inside the latest dialog's decor view. The wait
        // then needs both a changed address and the TRC20 shape.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("TRC20").performClick();
        assertTrue(StandInSupport.waitFor(() -> !address(deposit).equals(erc20) && address(deposit).matches("T[1-9A-HJ-NP-Za-km-z]{33}"), 10000));
    }

    @Test
    public void anotherCoinIsPickedFromTheDepositScreenAndABchAddressSwitchesFormat() {
        Intent intent = new Intent().putExtra("coin", "BTC");
        // The explicit intent, with BTC as its coin extra, opens DepositActivity without going
        // through the picker.
        intent.setClassName("com.quarenia.trade", DepositActivity.class.getName());
        DepositActivity deposit = StandInSupport.open(DepositActivity.class, intent);
        assertTrue(StandInSupport.waitFor(() -> address(deposit).startsWith("bc1q"), 10000));

        deposit.findViewById(R.id.ll_select_coin).performClick();
        // peekNextStartedActivityForResult reads the picker's intent without taking it off the
        // queue, and the same intent is later matched in receiveResult.
        Intent search = shadowOf(deposit).peekNextStartedActivityForResult().intent;
        CoinSearchActivity picker = StandInSupport.open(CoinSearchActivity.class, search);
        pick(picker, "BCH");
        shadowOf(deposit).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling lets the returned result reach the deposit screen before its coin label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BCH", ((TextView) deposit.findViewById(R.id.tv_deposit_coin)).getText().toString());
        assertTrue(StandInSupport.waitFor(() -> address(deposit).startsWith("bitcoincash:q"), 10000));

        String cash = address(deposit);
        deposit.findViewById(R.id.tv_change_bch_address).performClick();
        assertTrue(StandInSupport.waitFor(() -> address(deposit).startsWith("1"), 10000));
        // For example, if cash is bitcoincash:qabc, the switched address must be 1abc. The text
        // after the prefix and the text after the leading 1 must be the same.
        assertEquals(cash.substring("bitcoincash:q".length()), address(deposit).substring(1));
    }

    /** The withdraw screen of a coin, from the overview's withdraw button and the coin picker. */
    private WithdrawActivity withdrawScreen(String coin) {
        MainActivity main = assetsTab();
        tap(main.getSupportFragmentManager().findFragmentByTag("AssetsFragment").requireView().findViewById(R.id.tv_withdraw));
        CoinSearchActivity picker = next(main, CoinSearchActivity.class);
        pick(picker, coin);
        WithdrawActivity withdraw = next(picker, WithdrawActivity.class);
        // The user reads the available balance (shown with its unit) before filling the form.
        TextView unit = withdraw.findViewById(R.id.tv_available_amount_unit);
        // contentEquals compares the coin with the unit's CharSequence exactly, so the wait ends
        // only once the unit reads BTC or USDT.
        assertTrue("available balance", StandInSupport.waitFor(() -> coin.contentEquals(unit.getText()), 10000));
        return withdraw;
    }

    /**
     * Returns the root view of the first fragment of the given type, failing with the type's
     * simple name when the withdraw screen has none.
     */
    private static View tab(WithdrawActivity withdraw, Class<? extends Fragment> type) {
        for (Fragment fragment : withdraw.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Writes into the form's view with that id, cast to TextView. It takes any View so that a
     * screen's decor view can serve as the form.
     */
    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code and types the one the stand-in sent to the user's mobile. */
    private void enterSmsCode(View form) {
        // The code already held before the tap is recorded, so the wait accepts only a new one and
        // a code from an earlier request is never typed.
        String before = standIn.accounts().lastCode(user.mobile);
        tap(form.findViewById(R.id.captcha_button));
        assertTrue("SMS code", StandInSupport.waitFor(() -> standIn.accounts().lastCode(user.mobile) != null
                && !standIn.accounts().lastCode(user.mobile).equals(before), 10000));
        type(form, R.id.captcha_input, standIn.accounts().lastCode(user.mobile));
    }

    private BigDecimal available(Accounts.User owner, String asset) {
        return standIn.accounts().available(owner.userId, Accounts.SPOT, asset);
    }

    @Test
    public void aWithdrawalHoldsAmountAndFeeSavesItsAddressAndIsCancelledFromItsRecord() {
        standIn.assetRoutes().deposit(user.userId, "BTC", "1");
        WithdrawActivity withdraw = withdrawScreen("BTC");
        View form = tab(withdraw, WithdrawFragment.class);
        type(form, R.id.et_address, "bc1qwithdrawtarget000000000000000");
        type(form, R.id.et_actual_amount, "0.1");
        enterSmsCode(form);
        tap(form.findViewById(R.id.btn_withdraw));

        // 0.1 BTC and the 0.0005 fee are held while the withdrawal is reviewed.
        assertTrue(ShadowToast.getTextOfLatestToast(), StandInSupport.waitFor(() -> available(user, "BTC").compareTo(new BigDecimal("0.8995")) == 0, 10000));
        assertEquals(0, new BigDecimal("0.1005").compareTo(standIn.accounts().frozen(user.userId, Accounts.SPOT, "BTC")));
        WithdrawConfirmActivity confirm = next(withdraw, WithdrawConfirmActivity.class);
        tap(confirm.findViewById(R.id.cb_save_address));
        // The remark field is reached through the confirm activity's decor view, since type
        // expects a View.
        type(confirm.getWindow().getDecorView(), R.id.et_remark, "cold wallet");
        tap(confirm.findViewById(R.id.btn_commit));
        assertTrue("address saved", StandInSupport.waitFor(() -> standIn.assetRoutes().withdrawAddresses(user.userId).size() == 1, 10000));
        assertEquals("cold wallet", standIn.assetRoutes().withdrawAddresses(user.userId).get(0).get("remark").getAsString());

        // The next withdrawal picks the saved address from the form's address book icon.
        WithdrawActivity again = withdrawScreen("BTC");
        View next = tab(again, WithdrawFragment.class);
        // A fresh withdraw screen is opened. Its address book icon is awaited until shown, then
        // tapped to open the saved-address popup.
        assertTrue(StandInSupport.waitFor(() -> next.findViewById(R.id.iv_address).isShown(), 10000));
        tap(next.findViewById(R.id.iv_address));
        // The condition is never true, so the call uses its whole 400 ms to let the popup come up
        // before its list is read.
        StandInSupport.waitFor(() -> false, 400);
        ListView saved = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview_address);
        // Clicking position 0 with a null view picks the one saved address into et_address.
        saved.performItemClick(null, 0, 0);
        assertEquals("bc1qwithdrawtarget000000000000000", ((TextView) next.findViewById(R.id.et_address)).getText().toString());

        // The withdraw records, from the withdraw screen's record icon; the detail cancels it.
        tap(again.findViewById(R.id.iv_right_one));
        DepositWithdrawRecordActivity records = next(again, DepositWithdrawRecordActivity.class);
        ListView list = records.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof WithdrawRecordFragment).findFirst().get().requireView().findViewById(R.id.lv_record);
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        laidOut(list);
        // ClickFilter's last click time is set to 0 just before the item click, which follows the
        // tap on the record icon.
        ClickFilter.setLastClickTime(0);
        // ListView positions count header rows, so the first record sits at the header count both
        // as a child index and as the click position.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        WithdrawDetailActivity detail = next(records, WithdrawDetailActivity.class);
        // Cancel works once the detail has come: it shows the withdrawal under review.
        String underReview = detail.getString(R.string.withdrawal_state_application_str);
        // Cancel is tapped only when it is shown and the status reads the under-review text.
        assertTrue(StandInSupport.waitFor(() -> detail.findViewById(R.id.text_cancel).isShown()
                && underReview.contentEquals(((TextView) detail.findViewById(R.id.text_status)).getText()), 10000));
        tap(detail.findViewById(R.id.text_cancel));
        // Cancelling releases the 0.1005 hold: 0.8995 + 0.1005 = 1.
        assertTrue("cancelled", StandInSupport.waitFor(() -> available(user, "BTC").compareTo(BigDecimal.ONE) == 0, 10000));
    }

    @Test
    public void withNoDailyLimitTheWholeBalanceIsAvailable() {
        standIn.assetRoutes().deposit(user.userId, "BTC", "1");
        standIn.assetRoutes().liftWithdrawLimit(user.userId);
        WithdrawActivity withdraw = withdrawScreen("BTC");
        // With the limit lifted, the remaining-amount label must show the no_limit string.
        assertEquals(withdraw.getString(R.string.no_limit), ((TextView) withdraw.findViewById(R.id.tv_withdraw_remaining_amount)).getText().toString());
        String available = ((TextView) withdraw.findViewById(R.id.tv_available_amount)).getText().toString();
        // The comparison is numeric, so 1 and 1.00000000 both pass, and the shown text is the
        // failure message.
        assertEquals(available, 0, BigDecimal.ONE.compareTo(new BigDecimal(available)));
    }

    @Test
    public void theWithdrawFormRefusesTooLittleTooMuchAndAWrongCode() {
        standIn.assetRoutes().deposit(user.userId, "BTC", "0.01");
        WithdrawActivity withdraw = withdrawScreen("BTC");
        View form = tab(withdraw, WithdrawFragment.class);
        type(form, R.id.et_address, "bc1qwithdrawtarget000000000000000");
        type(form, R.id.captcha_input, "000000");

        // Below the 0.001 minimum.
        type(form, R.id.et_actual_amount, "0.0005");
        tap(form.findViewById(R.id.btn_withdraw));
        // 0.0005 is under the minimum, and the toast must name 0.001. The toast text is also the
        // failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("0.001"));
        // With the fee more than the 0.01 available; withdraw all leaves room for the fee.
        type(form, R.id.et_actual_amount, "0.01");
        tap(form.findViewById(R.id.btn_withdraw));
        // 0.01 plus the 0.0005 fee exceeds the 0.01 available, so the form shows
        // error_withdraw_all.
        assertEquals(withdraw.getString(R.string.error_withdraw_all), ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.tv_withdraw_all));
        // Withdraw-all fills 0.01 − 0.0005 = 0.0095, leaving exactly the fee.
        assertEquals(0, new BigDecimal("0.0095").compareTo(new BigDecimal(((TextView) form.findViewById(R.id.et_actual_amount)).getText().toString())));
        // A code the stand-in never sent is refused there: nothing is held.
        tap(form.findViewById(R.id.btn_withdraw));
        assertTrue(StandInSupport.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // With the code refused, the full 0.01 stays available and nothing is held.
        assertEquals(0, new BigDecimal("0.01").compareTo(available(user, "BTC")));
    }

    @Test
    public void theLocalTransferTabShowsTheFeeAndTotalInTheCoin() {
        standIn.assetRoutes().deposit(user.userId, "USDT", "50");
        WithdrawActivity withdraw = withdrawScreen("USDT");
        // Tab 1 is tapped through the SmartTabLayout's tab view, as a user switches to the local
        // transfer page.
        tap(((SmartTabLayout) withdraw.findViewById(R.id.stl_withdraw_type)).getTabAt(1));
        View form = tab(withdraw, LocalTransferFragment.class);
        assertEquals("USDT", ((TextView) form.findViewById(R.id.tv_coin_unit)).getText().toString());
        // Before any amount is typed, both the fee and the total read 0 USDT in the coin's unit.
        assertEquals("0 USDT", ((TextView) form.findViewById(R.id.tv_withdrawal_fees)).getText().toString());
        assertEquals("0 USDT", ((TextView) form.findViewById(R.id.tv_actual_cast_amount)).getText().toString());
    }

    @Test
    public void aLocalTransferMovesTheAmountToAnotherUserWithoutFee() {
        Accounts.User friend = standIn.accounts().register("friend" + System.nanoTime() + "@example.com", "Friend1234");
        standIn.assetRoutes().deposit(user.userId, "USDT", "50");
        WithdrawActivity withdraw = withdrawScreen("USDT");
        ((ViewPager) withdraw.findViewById(R.id.vp_withdraw)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View form = tab(withdraw, LocalTransferFragment.class);
        // The local transfer's et_address takes the other user's email, not a chain address.
        type(form, R.id.et_address, friend.email);
        type(form, R.id.et_actual_amount, "20");
        enterSmsCode(form);
        tap(form.findViewById(R.id.btn_withdraw));

        // The friend receives the full 20, and the sender keeps 50 − 20 = 30, so no fee is taken
        // on either side.
        assertTrue(StandInSupport.waitFor(() -> available(friend, "USDT").compareTo(new BigDecimal("20")) == 0, 10000));
        assertEquals(0, new BigDecimal("30").compareTo(available(user, "USDT")));
    }
}
