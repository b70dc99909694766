/*
 * Drives the red-packet screens end to end against a ServerStandIn, signing in a fresh sender
 * before each test and checking both the views and the server-side balances. setUp gives the
 * sender a mobile and 100 USDT and then starts ExchangeDataService, waiting until the profile,
 * spot assets and coin names have arrived, because the send screen reads all three. Each test
 * opens the send screen through openFromLink and fills it through send, which goes through the
 * selectors, the amount fields and the SMS verify dialog. The later checks then follow the
 * packet's id through the status screen, the standIn's mail routes and the record list and detail
 * screens.
 */
package com.quarenia.trade.modules.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.redpacket.RedPacketReceiveRecord;
import com.quarenia.trade.model.redpacket.RedPacketSendRecord;
import com.quarenia.trade.modules.redpacket.recorddetail.RedPacketRecordReceiveDetailActivity;
import com.quarenia.trade.modules.redpacket.recorddetail.RedpacketRecordSendDetailActivity;
import com.quarenia.trade.modules.redpacket.recordlist.RedPacketRecordListActivity;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DateUtils;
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
 * Red packets, from their link (quarenia://app/send_red_packet), against the server stand-in: a
 * signed-in user with a bound mobile and a USDT balance sends one (coin, amount, count, type,
 * greeting, the SMS code), confirms it from the mail, a receiver grabs a share, and the records
 * and details show it; the send screen's checks and the cancel of a packet not confirmed yet.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Shared by every helper so they can read the standIn's requests, codes and accounts; replaced
     * in each setUp.
     */
    private ServerStandIn standIn;
    /**
     * Kept so tearDown can destroy the service that setUp started.
     */
    private ServiceController<ExchangeDataService> sync;
    /**
     * A new user per test: the nanoTime in the email keeps accounts from clashing across tests in
     * one run.
     */
    private Accounts.User sender;

    @Before
    public void setUp() {
        // Called first so that clicks dropped by the previous test's filter state do not leak into
        // this one.
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        // Marks the welcome page as seen before any screen opens.
        MmkvUtils.putBoolean("welcome_page_showed", true);
        sender = StandInSupport.signIn("sender" + System.nanoTime() + "@example.com", "Sender1234");
        // The user bound a mobile (the SMS check of a red packet) and deposited 100 USDT.
        sender.mobile = String.valueOf(13800000000L + System.nanoTime() % 100000000L);
        // The credit goes to the standIn's account first, so the balance the sync service loads
        // already holds it.
        standIn.accounts().credit(sender.userId, Accounts.SPOT, "USDT", new BigDecimal("100"));
        // The market data service the splash starts: the user's profile and balances, the coins.
        sync = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        // Waits for the profile, the "0" asset map holding USDT and the coin names together: the
        // send screen's coin selector and available-amount label read these, and opening it
        // earlier would show no USDT.
        assertTrue("mobile, balance and coins from the stand-in", StandInSupport.waitFor(() -> UserSession.hasMobile()
                && TradeDataStore.getInstance().getAssets("0") != null
                && TradeDataStore.getInstance().getAssets("0").containsKey("USDT")
                && AssetUtils.getAssetTypeNames() != null && AssetUtils.getAssetTypeNames().contains("USDT"), 10000));
    }

    @After
    public void tearDown() {
        // Screens close before the service is destroyed and the session cleared, so no open screen
        // reacts to a cleared session.
        StandInSupport.closeScreens();
        sync.destroy();
        UserSession.clearUserSession();
    }

    /** The send screen as its link opens it. */
    private SendRedPacketActivity openFromLink() {
        // loginFlag=1 is part of the link the test resolves, kept as the app's own links carry it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("quarenia://app/send_red_packet?loginFlag=1"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Proves that the manifest routes the link to SendRedPacketActivity before the screen is
        // built directly from the same intent.
        assertEquals(SendRedPacketActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        SendRedPacketActivity screen = StandInSupport.open(SendRedPacketActivity.class, link);
        // The send screen asks for the coins' least amounts on open; later minimum-amount checks
        // (0.01 USDT) depend on that answer.
        assertTrue("the coins' least amounts", StandInSupport.waitFor(
                () -> standIn.httpRequests().contains("/res/red_packet/rate"), 10000));
        // The condition is never true, so this only lets 200 ms pass for the rate response to be
        // applied to the views.
        StandInSupport.waitFor(() -> false, 200);
        return screen;
    }

    /** Taps as a user's later tap: past the app's 600 ms click filter, with what it posts run. */
    private static void tap(View view) {
        // Clearing the filter's last click time makes every tap count, however close it is to the
        // previous one.
        ClickFilter.setLastClickTime(0);
        view.performClick();
        // The never-true condition gives 100 ms for work the click posted, such as a dialog or a
        // request.
        StandInSupport.waitFor(() -> false, 100);
    }

    /** Picks a value in the choice dialog a selector opened. */
    private static void choose(View selector, String value) {
        tap(selector.findViewById(R.id.button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's rows are tagged with their values, so a value missing from the choices
        // gives null and fails the next assert.
        View row = ((ViewGroup) dialog.findViewById(R.id.ll_list_container)).findViewWithTag(value);
        assertNotNull(value + " offered", row);
        tap(row);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Sends 10 USDT as four packets of the given type (the amount typed is the total or each
     * packet's), verified with the SMS code just sent or a wrong one; the new packet's id, from the
     * status screen it opens.
     */
    private String send(SendRedPacketActivity screen, String type, String amount, boolean rightCode) {
        // The type is chosen before the coin and amounts, since it decides whether the amount is
        // each packet's or the total.
        choose(screen.findViewById(R.id.selector_view_red_packet_type), type);
        choose(screen.findViewById(R.id.selector_view_coin_type), "USDT");
        // Strips a trailing run of zero decimals, so "100.00" or "100.0" compares as "100"; a
        // value such as "100.50" would keep its decimals.
        assertEquals("100", text(screen.findViewById(R.id.tv_available_amount)).replaceAll("\\.0+$", ""));
        type(screen, R.id.et_amount, amount);
        type(screen, R.id.et_count, "4");
        choose(screen.findViewById(R.id.selector_view_greeting), "Happy trading!");
        // The total is 10 in both uses: "Lucky packets" with 10 typed is the total itself, and
        // "Equal packets" with 2.5 typed is 2.5 × 4 = 10.
        assertEquals("10", text(screen.findViewById(R.id.tv_total_amount)).replaceAll("\\.0+$", ""));
        tap(screen.findViewById(R.id.btn_send));

        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify instanceof RedPacketVerifyDialog);
        // The verify dialog asks the standIn for a code on opening, so the test waits until one is
        // recorded for the sender's mobile.
        assertTrue("the SMS code sent", StandInSupport.waitFor(() -> standIn.accounts().lastCode(sender.mobile) != null, 10000));
        String code = standIn.accounts().lastCode(sender.mobile);
        ((EditText) verify.findViewById(R.id.et_code)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        tap(verify.findViewById(R.id.tv_confirm));
        // A refused code starts no status screen, so the test returns null and leaves the error
        // checks to the caller.
        if (!rightCode) {
            return null;
        }

        // Only a send the server accepted opens the status screen; its intent carries the new
        // packet's id.
        assertTrue("the status screen", StandInSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
        Intent status = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendRedPacketStatusActivity.class.getName(), status.getComponent().getClassName());
        return status.getStringExtra("red_packet_id");
    }

    @Test
    public void aSentPacketIsConfirmedFromTheMailGrabbedAndListedInTheRecords() {
        SendRedPacketActivity screen = openFromLink();
        // The packet id comes from the status screen's intent and links every later step to this
        // packet.
        String packetId = send(screen, "Lucky packets", "10", true);
        // The 10 USDT left the sender's spot account.
        assertEquals(0, new BigDecimal("90").compareTo(standIn.accounts().available(sender.userId, Accounts.SPOT, "USDT")));

        // Waiting for the mail's confirmation: the status screen shows the email and its actions.
        SendRedPacketStatusActivity status = StandInSupport.open(SendRedPacketStatusActivity.class,
                new Intent(screen, SendRedPacketStatusActivity.class).putExtra("red_packet_id", packetId));
        // Until the mail link is followed the status screen shows the confirm-email section; the
        // wait covers the status request.
        View confirmSection = status.findViewById(R.id.ll_confirm_email);
        assertTrue(StandInSupport.waitFor(() -> confirmSection.getVisibility() == View.VISIBLE, 10000));
        assertEquals(sender.email, text(status.findViewById(R.id.tv_confirm_email)));
        // Resending answers with a toast, which is the only sign the request went through.
        tap(status.findViewById(R.id.tv_resend_email));
        assertTrue(StandInSupport.waitFor(() -> status.getString(R.string.has_send_confirm_mail_again)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The sender follows the link in the latest mail; refresh shows the packet open to share.
        assertTrue(standIn.homeRoutes().confirmRedPacket(packetId, standIn.accounts().lastCode(sender.email)));
        // The status screen does not learn of the confirmation on its own; the refresh tap reloads
        // it.
        tap(status.findViewById(R.id.tv_refresh));
        assertTrue(StandInSupport.waitFor(() -> status.findViewById(R.id.ll_qr_code).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_share_operation).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.ll_confirm_operation).getVisibility());

        // A friend grabs a share on the packet's page: it lands in their spot account.
        Accounts.User friend = standIn.accounts().register("friend" + System.nanoTime() + "@example.com", "Friend1234");
        // A null share would mean the grab was refused; the whole share must then appear as the
        // friend's spot balance.
        BigDecimal share = standIn.homeRoutes().grabRedPacket(packetId, friend);
        assertNotNull(share);
        assertEquals(0, share.compareTo(standIn.accounts().available(friend.userId, Accounts.SPOT, "USDT")));

        // The records (the send screen's record icon), sent tab: this year's packet, open.
        tap(screen.findViewById(R.id.iv_right_one));
        // The record icon starts the list screen, which the test builds from the started intent.
        Intent records = shadowOf(screen).getNextStartedActivity();
        RedPacketRecordListActivity list = StandInSupport.open(RedPacketRecordListActivity.class, records);
        ViewPager pager = list.findViewById(R.id.red_packet_record_list_viewpager);
        // Tab 1 is the sent list and tab 0 the received list; switching first is needed before the
        // sent fragment's view is read.
        pager.setCurrentItem(1, false);
        View sent = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(1).getView();
        // The year filter starts on the current year by the server's clock, not the device's.
        assertEquals(DateUtils.format(DateUtils.currentServerTime(), "yyyy"), text(sent.findViewById(R.id.tv_year)));
        ListView rows = sent.findViewById(R.id.listview);
        assertTrue("the sent packet listed", StandInSupport.waitFor(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount(), 10000));
        // Data rows follow any header views, so the first record sits at index
        // getHeaderViewsCount().
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("10.00 USDT", text(row.findViewById(R.id.tv_amount)));
        assertEquals(list.getString(R.string.red_packet_status_pass), text(row.findViewById(R.id.tv_status)));
        // Last year's records: none.
        tap(sent.findViewById(R.id.tv_year));
        ViewGroup years = ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom_list_items);
        // Child 1 of the bottom list is the year after the first; after choosing it, the list
        // holds one item that is not a send record.
        tap(years.getChildAt(1));
        assertTrue(StandInSupport.waitFor(() -> text(sent.findViewById(R.id.tv_year)).equals(text(years.getChildAt(1)))
                && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1
                && !(rows.getAdapter().getItem(rows.getHeaderViewsCount()) instanceof RedPacketSendRecord), 10000));

        // Its detail: one of four grabbed.
        tap(row);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RedpacketRecordSendDetailActivity.class.getName(), detail.getComponent().getClassName());
        RedpacketRecordSendDetailActivity details = StandInSupport.open(RedpacketRecordSendDetailActivity.class, detail);
        ListView grabs = details.findViewById(R.id.list_view);
        // One grab so far, so the detail list holds exactly one row after its headers.
        assertTrue(StandInSupport.waitFor(() -> grabs.getAdapter() != null
                && grabs.getAdapter().getCount() == grabs.getHeaderViewsCount() + 1, 10000));
        String progress = text(details.findViewById(R.id.tv_status_des));
        assertEquals("Happy trading!", text(details.findViewById(R.id.tv_greet)));
        // With 10 USDT across four packets and one grabbed, the progress reads "1/4 grabbed,
        // <share>/10.00 USDT".
        assertTrue(progress, progress.equals("1/4 grabbed, " + share.toPlainString() + "/10.00 USDT"));
    }

    @Test
    public void theSendChecksStopAPacketWithNoCoinOrMoreThanTheBalanceOrAWrongCode() {
        SendRedPacketActivity screen = openFromLink();
        // Counts the send requests before the checks; an equal count at the end shows that each
        // refused input was stopped before the server.
        long sends = standIn.httpRequests().stream().filter("/res/red_packet/send"::equals).count();
        type(screen, R.id.et_amount, "1");
        type(screen, R.id.et_count, "1");
        tap(screen.findViewById(R.id.btn_send));
        // No coin was chosen yet, so the first check to fail is the coin, ahead of any amount
        // check.
        assertEquals(screen.getString(R.string.select_red_packet_coin), ShadowToast.getTextOfLatestToast());

        choose(screen.findViewById(R.id.selector_view_coin_type), "USDT");
        // For "Lucky packets" 150 is the total, above the 100 available.
        type(screen, R.id.et_amount, "150");
        type(screen, R.id.et_count, "3");
        tap(screen.findViewById(R.id.btn_send));
        assertEquals(screen.getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());

        // Equal packets: the amount is each packet's, at least the coin's 0.01.
        choose(screen.findViewById(R.id.selector_view_red_packet_type), "Equal packets");
        // For "Equal packets" 0.001 is each packet's share, under the coin's least amount of 0.01.
        type(screen, R.id.et_amount, "0.001");
        type(screen, R.id.et_count, "3");
        tap(screen.findViewById(R.id.btn_send));
        assertEquals(screen.getString(R.string.input_min_red_packet, "0.01", "USDT"), ShadowToast.getTextOfLatestToast());
        assertEquals(sends, standIn.httpRequests().stream().filter("/res/red_packet/send"::equals).count());

        // A wrong SMS code: the stand-in refuses it, the loading dialog goes and nothing is taken.
        send(screen, "Lucky packets", "10", false);
        assertTrue(StandInSupport.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The latest dialog is the loading one the confirm tap opened; it must be closed after the
        // error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, new BigDecimal("100").compareTo(standIn.accounts().available(sender.userId, Accounts.SPOT, "USDT")));
    }

    @Test
    public void aPacketNotConfirmedYetIsCancelledAndRefunded() {
        SendRedPacketActivity screen = openFromLink();
        // 2.5 each × 4 = 10 USDT, which leaves the balance before the cancel.
        String packetId = send(screen, "Equal packets", "2.5", true);
        SendRedPacketStatusActivity status = StandInSupport.open(SendRedPacketStatusActivity.class,
                new Intent(screen, SendRedPacketStatusActivity.class).putExtra("red_packet_id", packetId));
        assertTrue(StandInSupport.waitFor(() -> status.findViewById(R.id.ll_confirm_email).getVisibility() == View.VISIBLE, 10000));
        // Cancelling is offered only while the packet waits for the mail, which the wait above
        // confirms.
        tap(status.findViewById(R.id.tv_cancel));
        assertTrue(StandInSupport.waitFor(() -> status.findViewById(R.id.ll_cancel).getVisibility() == View.VISIBLE, 10000));
        // Back to the full 100 USDT: the cancel refunded all 10.
        assertEquals(0, new BigDecimal("100").compareTo(standIn.accounts().available(sender.userId, Accounts.SPOT, "USDT")));
        // A cancelled packet can no more be confirmed.
        assertFalse(standIn.homeRoutes().confirmRedPacket(packetId, standIn.accounts().lastCode(sender.email)));
    }

    @Test
    public void aGrabShowsInTheReceiversRecordsAndDetail() {
        // Equal packets make each share exactly 2.5, so the grab below can be checked against a
        // fixed amount.
        String packetId = send(openFromLink(), "Equal packets", "2.5", true);
        assertTrue(standIn.homeRoutes().confirmRedPacket(packetId, standIn.accounts().lastCode(sender.email)));
        String email = "receiver" + System.nanoTime() + "@example.com";
        Accounts.User receiver = standIn.accounts().register(email, "Receiver1234");
        assertEquals(0, new BigDecimal("2.5").compareTo(standIn.homeRoutes().grabRedPacket(packetId, receiver)));
        // A second grab by the same receiver gets nothing.
        assertNull(standIn.homeRoutes().grabRedPacket(packetId, receiver));

        // The receiver signs in and opens the records from their link: the received tab lists it.
        StandInSupport.signIn(email, "Receiver1234");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("quarenia://app/red_packet_record?loginFlag=1"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RedPacketRecordListActivity list = StandInSupport.open(RedPacketRecordListActivity.class, link);
        ViewPager pager = list.findViewById(R.id.red_packet_record_list_viewpager);
        View received = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView();
        ListView rows = received.findViewById(R.id.listview);
        // Waits for a RedPacketReceiveRecord after the headers, not merely any item.
        assertTrue("the grab listed", StandInSupport.waitFor(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount()
                && rows.getAdapter().getItem(rows.getHeaderViewsCount()) instanceof RedPacketReceiveRecord, 10000));
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(sender.email, text(row.findViewById(R.id.tv_sender_address)));
        // Amounts show with two decimals: 2.5 is shown as "2.50 USDT".
        assertEquals("2.50 USDT", text(row.findViewById(R.id.tv_amount)));

        tap(row);
        Intent detail = shadowOf(list).getNextStartedActivity();
        RedPacketRecordReceiveDetailActivity details = StandInSupport.open(RedPacketRecordReceiveDetailActivity.class, detail);
        TextView amount = details.findViewById(R.id.tv_amount);
        assertTrue(StandInSupport.waitFor(() -> "2.50".equals(amount.getText().toString()), 10000));
        // The email is shown through the mine_email_prefix format, not as the raw address.
        assertEquals(list.getString(R.string.mine_email_prefix, sender.email), text(details.findViewById(R.id.tv_email)));
    }
}
