package com.quarenia.trade.modules.assets.spot.address;

import static com.quarenia.trade.modules.assets.AssetsScreens.assetsTab;
import static com.quarenia.trade.StandInSupport.laidOut;
import static com.quarenia.trade.modules.assets.AssetsScreens.next;
import static com.quarenia.trade.StandInSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.assets.spot.CoinAssetsActivity;
import com.quarenia.trade.modules.assets.spot.CoinSearchActivity;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawFragment;
import com.quarenia.trade.modules.assets.wallet.pagecoin.SpotAccountFragment;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;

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
 * A coin's address book (from its row on the spot page, CoinAssetsActivity) against the stand-in:
 * an address added with the SMS code the stand-in sent, its remark edited in its row, and removed
 * after the confirmation; a code the stand-in never sent is refused; a tap on an address withdraws
 * to it, until another coin is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> sync;
    private Accounts.User user;
    private AddressBookActivity book;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        // The nanoTime suffix makes each run's email new, so no saved addresses or codes are left
        // over from another test.
        user = StandInSupport.signIn("keeper" + System.nanoTime() + "@example.com", "Keeper1234");
        // The user bound a mobile (the address book's codes come by SMS) and holds BTC.
        user.mobile = String.valueOf(13700000000L + System.nanoTime() % 100000000L);
        // The mobile's last eight digits are nanoTime modulo 100000000. For example, a remainder
        // of 12345678 gives 13712345678, so lastCode lookups by that mobile see only this user's
        // codes. The BTC deposit is what the spot list below is searched for.
        standIn.assetRoutes().deposit(user.userId, "BTC", "0.5");
        // startCommand(0, 1) runs the service's start with flags 0 and start id 1. Waiting on
        // hasMobile holds setUp until the service has stored the profile, before any screen is
        // opened.
        sync = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        assertTrue(StandInSupport.waitFor(UserSession::hasMobile, 10000));

        MainActivity main = assetsTab();
        SpotAccountFragment spot = null;
        // AssetsFragment holds the wallet pages as child fragments. The last SpotAccountFragment
        // found is kept, and if none is attached spot stays null and requireView throws.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentByTag("AssetsFragment")
                .getChildFragmentManager().getFragments()) {
            if (fragment instanceof SpotAccountFragment) {
                spot = (SpotAccountFragment) fragment;
            }
        }
        RecyclerView coins = laidOut(spot.requireView().findViewById(R.id.rv_assets));
        // laidOut runs inside the condition, so every poll binds rows that arrived since the last
        // one before row() looks at them.
        assertTrue(StandInSupport.waitFor(() -> row(laidOut(coins), "BTC") != null, 10000));
        tap(row(coins, "BTC").findViewById(R.id.cl_item_view));
        CoinAssetsActivity coin = next(main, CoinAssetsActivity.class);
        tap(coin.findViewById(R.id.tv_address_book));
        book = next(coin, AddressBookActivity.class);
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        sync.destroy();
        UserSession.clearUserSession();
    }

    /**
     * Searches only the list's current child views, matching the coin by exact tv_coin text. The
     * list must be laid out first, and a coin not among the bound rows gives null.
     */
    private static View row(RecyclerView list, String coin) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (coin.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_coin)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns the RecyclerView of the first AddressFragment whose view exists, and fails the test
     * when no such fragment has one.
     */
    private RecyclerView addresses() {
        for (Fragment fragment : book.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddressFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rv_address);
            }
        }
        throw new AssertionError("no address tab");
    }

    /**
     * Writes the text straight into the view with that id, cast to TextView, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The add screen from the address book's title bar, filled in. */
    private AddAddressActivity addScreen(String address, String remark) {
        tap(book.findViewById(R.id.tv_right_title));
        AddAddressActivity add = next(book, AddAddressActivity.class);
        type(add, R.id.et_address, address);
        type(add, R.id.et_address_remark, remark);
        return add;
    }

    /** Asks for the SMS code, types the one the stand-in sent and submits the address. */
    private void submitWithSmsCode(AddAddressActivity add) {
        // The user is new and the code is read only after this tap, so any non-null lastCode for
        // the mobile is the one this request produced.
        tap(add.findViewById(R.id.captcha_button));
        assertTrue(StandInSupport.waitFor(() -> standIn.accounts().lastCode(user.mobile) != null, 10000));
        type(add, R.id.captcha_input, standIn.accounts().lastCode(user.mobile));
        tap(add.findViewById(R.id.btn_submit));
    }

    @Test
    public void anAddressIsAddedWithTheSmsCodeRenamedInItsRowAndRemoved() {
        AddAddressActivity add = addScreen("bc1qbookaddress0000000000000000", "cold wallet");
        submitWithSmsCode(add);
        assertTrue("saved", StandInSupport.waitFor(() -> standIn.assetRoutes().withdrawAddresses(user.userId).size() == 1, 10000));
        RecyclerView list = addresses();
        assertTrue("listed", StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));

        // The row's edit icon opens its remark; save sends it.
        View entry = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        tap(entry.findViewById(R.id.iv_edit));
        ((TextView) entry.findViewById(R.id.et_address)).setText("hot wallet");
        tap(entry.findViewById(R.id.tv_save));
        // Polls until the first saved address's remark member, read as a string, equals the new
        // text.
        assertTrue("renamed", StandInSupport.waitFor(() -> "hot wallet".equals(
                standIn.assetRoutes().withdrawAddresses(user.userId).get(0).get("remark").getAsString()), 10000));

        // Its delete icon asks first, then removes it.
        tap(entry.findViewById(R.id.iv_delete));
        // The delete icon's confirmation is the latest dialog shown, and its positive button
        // confirms.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_positive));
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 0, 10000));
        assertEquals(0, standIn.assetRoutes().withdrawAddresses(user.userId).size());
    }

    @Test
    public void aBookAddressFillsTheWithdrawFormUntilAnotherCoinIsPicked() {
        AddAddressActivity add = addScreen("bc1qbookaddress0000000000000002", "cold wallet");
        submitWithSmsCode(add);
        RecyclerView list = addresses();
        assertTrue("listed", StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));

        // A tap on the row withdraws to it.
        tap(laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_layout));
        WithdrawActivity withdraw = next(book, WithdrawActivity.class);
        // The address field is looked up in the WithdrawFragment found among the withdraw screen's
        // fragments.
        TextView address = withdraw.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof WithdrawFragment).findFirst().get().requireView().findViewById(R.id.et_address);
        assertEquals("bc1qbookaddress0000000000000002", address.getText().toString());

        // ETH from the form's coin picker: the BTC address is not kept.
        tap(withdraw.findViewById(R.id.ll_select_coin));
        // The picker is started for a result. The test opens it from that same intent, taps ETH,
        // and returns the picker's result code and data to the withdraw screen by hand. It then
        // idles the main looper so the result is handled before the field is read.
        Intent search = shadowOf(withdraw).peekNextStartedActivityForResult().intent;
        CoinSearchActivity picker = StandInSupport.open(CoinSearchActivity.class, search);
        RecyclerView coins = picker.findViewById(R.id.rv_coin);
        assertTrue(StandInSupport.waitFor(() -> row(laidOut(coins), "ETH") != null, 10000));
        tap(row(coins, "ETH"));
        shadowOf(withdraw).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The field must read as the empty string after the coin switch.
        assertEquals("", address.getText().toString());
    }

    @Test
    public void aCodeTheStandInNeverSentIsRefused() {
        AddAddressActivity add = addScreen("bc1qbookaddress0000000000000001", "guess");
        type(add, R.id.captcha_input, "123456");
        tap(add.findViewById(R.id.btn_submit));
        assertTrue(StandInSupport.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, standIn.assetRoutes().withdrawAddresses(user.userId).size());
    }
}
