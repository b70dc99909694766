package com.quarenia.trade.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/**
 * The account centre: signed out it offers the sign-in and asks the server for nothing of the
 * account; signed in it shows the user and VIP level the server stand-in keeps for the session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    @Before
    public void rearmClicks() {
        StandInSupport.rearmClicks();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        UserSession.clearUserSession();
    }

    @Test
    public void signedOutItOffersTheSignIn() {
        ServerStandIn standIn = StandInSupport.standIn();
        int requests = standIn.httpRequests().size();
        AccountCenterActivity screen = StandInSupport.open(AccountCenterActivity.class, null);
        StandInSupport.waitFor(() -> false, 500);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_login_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_vip_info).getVisibility());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isEnabled());
        for (String path : standIn.httpRequests().subList(requests, standIn.httpRequests().size())) {
            assertFalse(path, path.startsWith("/res/user/") || path.startsWith("/res/vip/"));
        }

        screen.findViewById(R.id.cl_login_info).performClick();
        assertEquals("com.quarenia.trade.modules.account.login.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInItShowsTheUserAndVipLevelOfTheSession() {
        StandInSupport.signIn("alice@example.com", "Alice1234").vipLevel = 3;

        AccountCenterActivity screen = StandInSupport.open(AccountCenterActivity.class, null);
        assertEquals(View.GONE, screen.findViewById(R.id.cl_login_info).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_user_info).getVisibility());
        assertTrue(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isEnabled());

        TextView name = screen.findViewById(R.id.tv_user_name);
        assertTrue("user from the stand-in", StandInSupport.waitFor(() -> "alice".equals(name.getText().toString()), 10000));
        TextView vip = screen.findViewById(R.id.tv_vip_level);
        String level3 = screen.getString(R.string.account_center_activity_text, "3");
        assertTrue(vip.getText().toString(), StandInSupport.waitFor(() -> level3.equals(vip.getText().toString()), 10000));
    }

    @Test
    public void aSessionTheServerDoesNotKnowShowsVipLevelZero() {
        StandInSupport.standIn();
        UserInfo user = new UserInfo();
        user.setUserId("1003");
        user.setToken("expired-session");
        UserSession.saveUserInfoAndToken(app, "bob@example.com", user);

        AccountCenterActivity screen = StandInSupport.open(AccountCenterActivity.class, null);
        TextView vip = screen.findViewById(R.id.tv_vip_level);
        String level0 = screen.getString(R.string.account_center_activity_text, "0");
        assertTrue(vip.getText().toString(), StandInSupport.waitFor(() -> level0.equals(vip.getText().toString()), 10000));
    }
}
