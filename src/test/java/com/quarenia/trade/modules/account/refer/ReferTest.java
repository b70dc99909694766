/*
 * Tests of the referral page, driven through the real screens under Robolectric against the
 * backend reached through the inherited standIn object and StandInSupport. Each test signs in a
 * newly named user and reaches ReferActivity only through openRefer. The first test copies the
 * code, registers a second user with it from the clipboard, and then signs the first user back in
 * to check the count and the records list. The session is global, so it is cleared before every
 * change of user.
 */
package com.quarenia.trade.modules.account.refer;

import static com.quarenia.trade.modules.account.AccountScreens.nextStarted;
import static com.quarenia.trade.modules.account.AccountScreens.tap;
import static com.quarenia.trade.modules.account.AccountScreens.text;
import static com.quarenia.trade.modules.account.AccountScreens.toastEndsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.account.AccountCenterActivity;
import com.quarenia.trade.modules.account.AccountScreens;
import com.quarenia.trade.modules.account.refer.record.ReferRecordsActivity;
import com.quarenia.trade.modules.account.register.RegisterActivity;
import com.quarenia.trade.modules.account.register.RegisterVerifyActivity;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.edittext.CommonEditLayout;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;
import com.quarenia.trade.widget.trade.CellItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ImageBannerDialog;


/**
 * Refer a friend from the account centre's row (the quarenia://app/refer link): the default code
 * and link are copied and shared; a friend who signs up with the code shows in the referral
 * records and the overview.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferTest extends AccountScreens {

    @Test
    public void aFriendSigningUpWithTheCopiedCodeShowsInTheRecords() {
        // The nanoTime suffix gives each run a new address, so runs do not reuse an account.
        String sam = "sam" + System.nanoTime() + "@example.com";
        StandInSupport.signIn(sam, "Sam123456");
        ReferActivity refer = openRefer();
        // The code arrives asynchronously, and waitFor polls for up to 10000 ms; the assertTrue
        // fails if the code never shows.
        assertTrue(StandInSupport.waitFor(() -> !text(refer, R.id.tv_default_code).isEmpty(), 10000));
        String code = text(refer, R.id.tv_default_code);
        // The link must end with the same code: a code of AB12 needs a link ending in
        // refer_code=AB12.
        assertTrue(text(refer, R.id.tv_default_link).endsWith("refer_code=" + code));
        assertEquals("0", text(refer, R.id.tv_invited_friends_count));

        tap(refer.findViewById(R.id.iv_copy_code));
        assertTrue(toastEndsWith(refer.getString(R.string.copy_success)));
        // clipboard reads the first item of the primary clip, so this proves the copy tap placed
        // exactly the code there.
        assertEquals(code, clipboard(refer));
        tap(refer.findViewById(R.id.tv_invite_now));
        // The share dialog is built after the tap, so the wait also requires it to be showing and
        // to contain tv_text before that view is read.
        assertTrue(StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_text) != null, 10000));
        String invitation = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString();
        // The whole invitation is the failure message, so a mismatch prints it.
        assertTrue(invitation, invitation.startsWith("Trade with me and we both save on fees.") && invitation.contains(code));
        ShadowDialog.getLatestDialog().dismiss();

        // A friend signs up with the copied code.
        String friend = "tess" + System.nanoTime() + "@example.com";
        // Clearing the session makes the registration run as a signed-out visitor rather than as
        // the first user.
        UserSession.clearUserSession();
        RegisterActivity register = StandInSupport.open(RegisterActivity.class, null);
        ((TextView) register.findViewById(R.id.et_email)).setText(friend);
        ((PasswordEditLayout) register.findViewById(R.id.password_el)).getEditText().setText("Tess12345");
        tap(register.findViewById(R.id.tv_invite_code));
        ((CommonEditLayout) register.findViewById(R.id.cel_invite)).getEditText().setText(clipboard(register));
        tap(register.findViewById(R.id.cb_protocol));
        tap(register.findViewById(R.id.btn_register));
        // nextStarted returns the intent the register tap started, and the verify screen is opened
        // with that intent.
        RegisterVerifyActivity verify = StandInSupport.open(RegisterVerifyActivity.class, nextStarted(register));
        ((TextView) verify.findViewById(R.id.captcha_input_view)).setText(standIn.accounts().lastCode(friend));
        assertTrue(StandInSupport.waitFor(() -> UserSession.hasToken(verify), 10000));

        UserSession.clearUserSession();
        StandInSupport.signIn(sam, "Sam123456");
        ReferActivity again = openRefer();
        // The page is newly opened, so its count must reach 1 for the one friend.
        assertTrue(StandInSupport.waitFor(() -> "1".equals(text(again, R.id.tv_invited_friends_count)), 10000));
        tap(again.findViewById(R.id.btn_records));
        Intent recordsIntent = nextStarted(again);
        assertEquals(ReferRecordsActivity.class.getName(), recordsIntent.getComponent().getClassName());
        ReferRecordsActivity records = StandInSupport.open(ReferRecordsActivity.class, recordsIntent);
        RecyclerView list = records.findViewById(R.id.record_list);
        // A one-element array lets the lambda below keep the first row, because a lambda cannot
        // assign a local variable.
        View[] row = new View[1];
        assertTrue(StandInSupport.waitFor(() -> list.getChildCount() > 0 && (row[0] = list.getChildAt(0)) != null, 10000));
        assertEquals(friend.substring(0, 2) + "***" + friend.substring(friend.indexOf('@')),
                ((CellItemView) row[0].findViewById(R.id.cit_inviter_user)).getContentView().getText().toString());
        assertEquals(records.getString(R.string.status_ineffective),
                ((CellItemView) row[0].findViewById(R.id.cit_status)).getContentView().getText().toString());
    }

    @Test
    public void invitingWhenTheServerHasNoShareTextsKeepsThePage() {
        StandInSupport.signIn("ray" + System.nanoTime() + "@example.com", "Ray123456");
        ReferActivity refer = openRefer();
        assertTrue(StandInSupport.waitFor(() -> !text(refer, R.id.tv_default_code).isEmpty(), 10000));
        // Counts the copywritings requests already made, so the wait below can tell a new request
        // from any sent while the page loaded.
        long asked = standIn.httpRequests().stream().filter("/res/referral/copywritings"::equals).count();
        standIn.accountRoutes().serveCopyWritings(false);
        try {
            tap(refer.findViewById(R.id.tv_invite_now));
            assertTrue(StandInSupport.waitFor(() -> standIn.httpRequests().stream()
                    .filter("/res/referral/copywritings"::equals).count() > asked && !refer.isProgressDialogShowing(), 10000));
        } finally {
            // Restored in finally even if the wait fails, so later tests get share texts again.
            standIn.accountRoutes().serveCopyWritings(true);
        }
        assertFalse(refer.isFinishing());
    }

    @Test
    public void invitingViaPosterShowsThePostersForTheDefaultCodeAndARecommendedOne() {
        StandInSupport.signIn("una" + System.nanoTime() + "@example.com", "Una123456");
        ReferActivity refer = openRefer();
        assertTrue(StandInSupport.waitFor(() -> !text(refer, R.id.tv_default_code).isEmpty(), 10000));
        tap(refer.findViewById(R.id.tv_invite_via_poster));
        assertPostersShow();
        // Dismissed so the next wait only passes once a newly shown banner dialog appears.
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView codes = refer.findViewById(R.id.rv_recommend_code);
        assertTrue(StandInSupport.waitFor(() -> codes.getChildCount() > 0, 10000));
        tap(codes.getChildAt(0).findViewById(R.id.tv_poster));
        assertPostersShow();
    }

    private static void assertPostersShow() {
        // The latest dialog must be a showing ImageBannerDialog, and its ViewPager must hold
        // exactly two pages.
        assertTrue(StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageBannerDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ViewPager posters = ShadowDialog.getLatestDialog().findViewById(R.id.id_7f090a40);
        assertEquals(2, posters.getAdapter().getCount());
    }

    /** The refer page as the account centre's row opens it (its link). */
    private static ReferActivity openRefer() {
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        tap(centre.findViewById(R.id.fl_refer));
        Intent link = nextStarted(centre);
        // The row starts a link rather than naming an activity, and only the link's path is
        // checked. ReferActivity is then opened with that intent, so the page receives the link's
        // data.
        assertEquals("/refer", link.getData().getPath());
        return StandInSupport.open(ReferActivity.class, link);
    }

    private static String clipboard(Context context) {
        // getPrimaryClip returns null when nothing was copied, so this helper relies on a clip
        // being present.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
