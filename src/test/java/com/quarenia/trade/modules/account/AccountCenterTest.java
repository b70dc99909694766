/*
 * Drives the account centre, and the screens it leads to, under Robolectric with
 * StandInSupport.signIn sessions on the ServerStandIn. It uses AccountScreens' tap, text,
 * nextStarted and toastEndsWith helpers and its inherited standIn field. Each step opens the next
 * screen from the intent the previous screen started, and waitFor polls until the server's answer
 * reaches the views. Server-side state is read and changed directly through standIn.accounts() and
 * its Accounts.User records. Emails that sign up include System.nanoTime(), so accounts from other
 * tests in the same run don't collide.
 */
package com.quarenia.trade.modules.account;

import static com.quarenia.trade.modules.account.AccountScreens.nextStarted;
import static com.quarenia.trade.modules.account.AccountScreens.tap;
import static com.quarenia.trade.modules.account.AccountScreens.text;
import static com.quarenia.trade.modules.account.AccountScreens.toastEndsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.account.basicinfo.BasicInfoActivity;
import com.quarenia.trade.modules.account.basicinfo.nickname.EditNicknameActivity;
import com.quarenia.trade.modules.account.manage.ManageAccountActivity;
import com.quarenia.trade.modules.account.safety.email.EditEmailActivity;
import com.quarenia.trade.modules.account.safety.email.EditEmailTwoFAVerifyActivity;
import com.quarenia.trade.modules.account.safety.email.EditEmailVerifyActivity;
import com.quarenia.trade.modules.account.vip.VipDetailActivity;
import com.quarenia.trade.modules.setting.about.AboutActivity;
import com.quarenia.trade.utils.UserSession;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.ServerStandIn;
import unnamed.ImageBannerDialog;

/**
 * The account centre: signed out it offers the sign-in and asks the server for nothing of the
 * account; signed in it shows the user and VIP level the server stand-in keeps for the session,
 * and leads to the basic info (nickname, email, log out), the account list, about, sharing and
 * the VIP detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest extends AccountScreens {

    /**
     * The Robolectric application, used to read the session token from UserSession.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signedOutItOffersTheSignIn() {
        ServerStandIn standIn = StandInSupport.standIn();
        // Counted before opening, so only the requests this screen makes are checked.
        int requests = standIn.httpRequests().size();
        AccountCenterActivity screen = StandInSupport.open(AccountCenterActivity.class, null);
        // The condition is never true, so this is a fixed half-second wait for any request the
        // screen would send.
        StandInSupport.waitFor(() -> false, 500);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_login_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_vip_info).getVisibility());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isEnabled());
        for (String path : standIn.httpRequests().subList(requests, standIn.httpRequests().size())) {
            // Nothing under /res/user/ or /res/vip/ may be requested without a session.
            assertFalse(path, path.startsWith("/res/user/") || path.startsWith("/res/vip/"));
        }

        screen.findViewById(R.id.cl_login_info).performClick();
        // Compared by class name.
        assertEquals("com.quarenia.trade.modules.account.login.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutThePageScrollsUnderTheBar() {
        AccountCenterActivity screen = StandInSupport.open(AccountCenterActivity.class, null);
        NestedScrollView page = screen.findViewById(R.id.nested_scroll_view);
        page.scrollTo(0, 40);

        assertEquals(40, page.getScrollY());
        // After a 40 px scroll, the bar's background is fully opaque, with alpha 255.
        assertEquals(255, ((ColorDrawable) screen.findViewById(R.id.cl_action_bar).getBackground()).getAlpha());
    }

    @Test
    public void signedInItShowsTheUserAndVipLevelOfTheSession() {
        // vipLevel is set on the ServerStandIn's user record after sign-in and before the screen
        // asks for it, so level 3 can only come from the server's reply.
        StandInSupport.signIn("alice@example.com", "Alice1234").vipLevel = 3;

        AccountCenterActivity screen = StandInSupport.open(AccountCenterActivity.class, null);
        assertEquals(View.GONE, screen.findViewById(R.id.cl_login_info).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_user_info).getVisibility());
        assertTrue(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isEnabled());

        TextView name = screen.findViewById(R.id.tv_user_name);
        // The expected name is the part of the sign-in email before the @.
        assertTrue("user from the stand-in", StandInSupport.waitFor(() -> "alice".equals(name.getText().toString()), 10000));
        TextView vip = screen.findViewById(R.id.tv_vip_level);
        String level3 = screen.getString(R.string.account_center_activity_text, "3");
        assertTrue(vip.getText().toString(), StandInSupport.waitFor(() -> level3.equals(vip.getText().toString()), 10000));
    }

    @Test
    public void aSessionTheServerClosedShowsVipLevelZero() {
        StandInSupport.signIn("bob" + System.nanoTime() + "@example.com", "Bob123456");
        // Closing the session on the server leaves the token in UserSession; the screen then shows
        // level 0 rather than the user's level.
        standIn.accounts().closeSession(UserSession.getToken(app));

        AccountCenterActivity screen = StandInSupport.open(AccountCenterActivity.class, null);
        TextView vip = screen.findViewById(R.id.tv_vip_level);
        String level0 = screen.getString(R.string.account_center_activity_text, "0");
        assertTrue(vip.getText().toString(), StandInSupport.waitFor(() -> level0.equals(vip.getText().toString()), 10000));
    }

    @Test
    public void basicInfoChangesTheNicknameAndLogsOut() {
        String email = "ivan" + System.nanoTime() + "@example.com";
        Accounts.User user = StandInSupport.signIn(email, "Ivan12345");
        // Kept so that, after log-out, the test can check the server no longer knows this token.
        String token = UserSession.getToken(app);
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        tap(centre.findViewById(R.id.ll_user_info));
        BasicInfoActivity info = StandInSupport.open(BasicInfoActivity.class, nextStarted(centre));
        assertEquals(email, text(info, R.id.coin_info_binding_title_view));
        assertEquals(user.name, text(info, R.id.value_two_view));

        // Without a mobile or an authenticator the email can't be changed.
        tap(info.findViewById(R.id.frame_second));
        assertTrue(toastEndsWith(info.getString(R.string.basic_info_activity_toast)));

        tap(info.findViewById(R.id.frame_first));
        EditNicknameActivity edit = StandInSupport.open(EditNicknameActivity.class, nextStarted(info));
        TextView nickname = edit.findViewById(R.id.et_nickname);
        assertEquals(user.name, nickname.getText().toString());
        // An empty nickname is refused with a toast, and the screen stays open for the next
        // attempt.
        nickname.setText("");
        tap(edit.findViewById(R.id.btn_confirm));
        assertTrue(toastEndsWith(edit.getString(R.string.edit_nickname_activity_toast)));
        nickname.setText("Ivy");
        tap(edit.findViewById(R.id.btn_confirm));
        // The info screen refreshes once the server has accepted the new nickname.
        assertTrue(StandInSupport.waitFor(() -> "Ivy".equals(text(info, R.id.value_two_view)), 10000));
        // The server-side user record carries the new name too, and the centre shows it without
        // another tap.
        assertEquals("Ivy", user.name);
        assertEquals("Ivy", text(centre, R.id.tv_user_name));

        // value_one_view is the log-out entry.
        tap(info.findViewById(R.id.value_one_view));
        assertTrue(StandInSupport.waitFor(() -> !UserSession.hasToken(app), 10000));
        // The server has dropped the old token.
        assertNull(standIn.accounts().userByToken(token));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.cl_login_info).getVisibility());
    }

    @Test
    public void theEmailChangesAfterTheSmsStepAndTheNewEmailsCode() {
        long id = System.nanoTime();
        String newEmail = "judy.new" + id + "@example.com";
        Accounts.User user = StandInSupport.signIn("judy" + id + "@example.com", "Judy12345");
        // A mobile is put on the server record, so the email change goes through the SMS step
        // instead of the toast the previous test gets.
        user.mobile = "1666" + (id % 1000000);
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        // Waits until the session has learnt the mobile from the server; tapping sooner would take
        // the no-mobile path.
        assertTrue(StandInSupport.waitFor(UserSession::hasMobile, 10000));
        tap(centre.findViewById(R.id.ll_user_info));
        BasicInfoActivity info = StandInSupport.open(BasicInfoActivity.class, nextStarted(centre));

        tap(info.findViewById(R.id.frame_second));
        EditEmailTwoFAVerifyActivity twoFa = StandInSupport.open(EditEmailTwoFAVerifyActivity.class, nextStarted(info));
        // The ServerStandIn records the code sent to the mobile; lastCode stays null until the
        // screen has asked for one.
        assertTrue(StandInSupport.waitFor(() -> standIn.accounts().lastCode(user.mobile) != null, 10000));
        ((TextView) twoFa.findViewById(R.id.captcha_input_view)).setText(standIn.accounts().lastCode(user.mobile));
        // Entering the code is enough: the verify screen starts the email screen without a button
        // tap.
        EditEmailActivity edit = StandInSupport.open(EditEmailActivity.class, nextStarted(twoFa));
        ((TextView) edit.findViewById(R.id.et_email)).setText(newEmail);
        tap(edit.findViewById(R.id.btn_next));
        EditEmailVerifyActivity verify = StandInSupport.open(EditEmailVerifyActivity.class, nextStarted(edit));
        assertTrue(StandInSupport.waitFor(() -> standIn.accounts().lastCode(newEmail) != null, 10000));
        ((TextView) verify.findViewById(R.id.captcha_input_view)).setText(standIn.accounts().lastCode(newEmail));

        // The new email's code completes the change, and the info screen then shows the new
        // address.
        assertTrue(StandInSupport.waitFor(() -> newEmail.equals(text(info, R.id.coin_info_binding_title_view)), 10000));
        assertEquals(newEmail, user.email);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theAccountListSwitchesToAnotherSignedInAccount() {
        long id = System.nanoTime();
        // After two sign-ins the second is the current account, as the wait on its name below
        // shows.
        Accounts.User kim = StandInSupport.signIn("kim" + id + "@example.com", "Kim123456");
        Accounts.User leo = StandInSupport.signIn("leo" + id + "@example.com", "Leo123456");
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        assertTrue(StandInSupport.waitFor(() -> leo.name.equals(text(centre, R.id.tv_user_name)), 10000));

        tap(centre.findViewById(R.id.iv_account_exchange));
        ManageAccountActivity manage = StandInSupport.open(ManageAccountActivity.class, nextStarted(centre));
        RecyclerView list = manage.findViewById(R.id.rv_account);
        // A one-element array lets the lambda hand the found row out, because a lambda can't
        // assign a local variable.
        View[] row = new View[1];
        // Rows are bound asynchronously, so the search repeats until the row has been laid out.
        assertTrue(StandInSupport.waitFor(() -> (row[0] = rowNamed(list, kim.name)) != null, 10000));
        tap(row[0]);

        // The session has switched to the other account's userId.
        assertTrue(StandInSupport.waitFor(() -> kim.userId.equals(UserSession.getUserId()), 10000));
        assertTrue(StandInSupport.waitFor(() -> kim.name.equals(text(centre, R.id.tv_user_name)), 10000));
        // The account list closes itself after switching.
        assertTrue(manage.isFinishing());
    }

    @Test
    public void aboutOpensAndSharingOffersTheReferralPosters() {
        StandInSupport.signIn("mia" + System.nanoTime() + "@example.com", "Mia123456");
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        tap(centre.findViewById(R.id.siv_about));
        assertEquals(AboutActivity.class.getName(), nextStarted(centre).getComponent().getClassName());

        tap(centre.findViewById(R.id.tv_share_app));
        // The share dialog appears asynchronously, so the latest dialog is polled until it is an
        // ImageBannerDialog that is showing.
        assertTrue(StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageBannerDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ViewPager posters = ShadowDialog.getLatestDialog().findViewById(R.id.id_7f090a40);
        // The dialog's pager holds two referral posters.
        assertEquals(2, posters.getAdapter().getCount());
    }

    @Test
    public void vipDetailShowsTheLevelHoldingsAndFeeRates() {
        Accounts.User user = StandInSupport.signIn("noah" + System.nanoTime() + "@example.com", "Noah12345");
        // 60000 CET credited to the spot account puts the user at VIP 2, between the 50000 and
        // 200000 CET bounds the detail screen shows.
        standIn.accounts().credit(user.userId, Accounts.SPOT, "CET", new BigDecimal("60000"));
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        String level2 = centre.getString(R.string.account_center_activity_text, "2");
        assertTrue(StandInSupport.waitFor(() -> level2.equals(text(centre, R.id.tv_vip_level)), 10000));

        tap(centre.findViewById(R.id.fl_vip_info));
        VipDetailActivity detail = StandInSupport.open(VipDetailActivity.class, nextStarted(centre));
        assertTrue(StandInSupport.waitFor(() -> "VIP 2".equals(text(detail, R.id.tv_vip_level)), 10000));
        assertEquals(detail.getString(R.string.vip_detail_activity_cet_amount, "60000"), text(detail, R.id.tv_cet_amount));
        assertEquals("50000 CET", text(detail, R.id.tv_left_level_cet));
        assertEquals("200000 CET", text(detail, R.id.tv_right_level_cet));
        assertEquals(6, ((ProgressBar) detail.findViewById(R.id.pb_progress)).getProgress());
        ViewPager levels = detail.findViewById(R.id.viewpager);
        assertEquals(4, levels.getAdapter().getCount());
        // The level pager opens on the user's own level, index 2.
        assertEquals(2, levels.getCurrentItem());
        // getPage returns the page view for position 2, and its spot fee rate is checked.
        View page = ((ViewPagerItemAdapter) levels.getAdapter()).getPage(2);
        assertEquals(detail.getString(R.string.vip_detail_activity_spot_fee_rate, "0.1600"),
                ((TextView) page.findViewById(R.id.tv_spot_fee_rate)).getText().toString());
    }

    /** The account list's row showing the name, once laid out. */
    private static View rowNamed(RecyclerView list, String name) {
        // Looks only at the children the RecyclerView has laid out, so it returns null until the
        // row is bound, and the caller's waitFor tries again.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nickname = list.getChildAt(i).findViewById(R.id.tv_nickname);
            // Rows without a tv_nickname view are skipped.
            if (nickname != null && name.equals(nickname.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
