/*
 * Signs users in through LoginActivity against standIn's accounts. The first test registers a user
 * with a mobile and fails once with a wrong password. It then counts standIn's request log to show
 * that the second try fetched the geetest captcha, before LoginVerificationActivity accepts the
 * SMS code read back from standIn. The second test sets newDeviceCheck, so the login leads to
 * LoginNewDeviceVerificationActivity with only the email field. A later sign-in on the same device
 * then succeeds directly.
 */
package com.quarenia.trade.modules.account.login;

import static com.quarenia.trade.modules.account.AccountScreens.nextStarted;
import static com.quarenia.trade.modules.account.AccountScreens.tap;
import static com.quarenia.trade.modules.account.AccountScreens.toastEndsWith;
import static com.quarenia.trade.modules.account.AccountScreens.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.account.AccountScreens;
import com.quarenia.trade.modules.account.AccountCenterActivity;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.edittext.AccountEditLayout;
import com.quarenia.trade.widget.edittext.CommonEditLayout;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;

/**
 * Signing in from the account centre's login row: a wrong password is refused, the next try asks
 * for the captcha, and a user with a bound mobile passes the SMS step; a user whose account checks
 * new devices passes the email-code step once per device.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AccountScreens {

    @Test
    public void aWrongPasswordThenTheCaptchaAndTheSmsStepSignIn() {
        String account = "carol" + System.nanoTime() + "@example.com";
        // Registering directly on standIn, rather than through signIn, leaves the app signed out,
        // so the centre offers the login row.
        Accounts.User user = standIn.accounts().register(account, "Carol1234");
        user.mobile = "1555" + (System.nanoTime() % 1000000);
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        tap(centre.findViewById(R.id.cl_login_info));
        LoginActivity login = StandInSupport.open(LoginActivity.class, shadowOf(centre).getNextStartedActivity());

        logIn(login, account, "Carol9999");
        // The whole toast text is compared here, whereas the code-step toast below is matched only
        // by its ending.
        assertTrue(StandInSupport.waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(UserSession.hasToken(login));

        // Taking the count just before the correct try makes the assert measure only that try. For
        // example, 1 before must become 2 after, which means exactly one geetest request.
        int geetest = count("/res/user/sign/geetest");
        logIn(login, account, "Carol1234");
        Intent second = nextStarted(login);
        assertEquals(LoginVerificationActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(geetest + 1, count("/res/user/sign/geetest"));

        LoginVerificationActivity verify = StandInSupport.open(LoginVerificationActivity.class, second);
        // The SMS code is issued asynchronously after the verification screen opens. It is read
        // from standIn only once lastCode for the mobile is non-null.
        assertTrue(StandInSupport.waitFor(() -> standIn.accounts().lastCode(user.mobile) != null, 10000));
        String code = standIn.accounts().lastCode(user.mobile);
        TextView input = verify.findViewById(R.id.captcha_input_view);
        // Setting the text alone triggers the check, with no submit tap. wrong(code) guarantees
        // six different digits.
        input.setText(wrong(code));
        assertTrue(toastEndsWith("Wrong verification code"));
        assertFalse(UserSession.hasToken(verify));

        input.setText(code);
        assertTrue(StandInSupport.waitFor(() -> UserSession.hasToken(verify), 10000));
        assertTrue(verify.isFinishing());
        TextView name = centre.findViewById(R.id.tv_user_name);
        // The centre updates after the verification screen finishes, showing the name from the
        // signed-in user's record in place of the login row.
        assertTrue(StandInSupport.waitFor(() -> user.name.equals(name.getText().toString()), 10000));
        assertEquals(View.GONE, centre.findViewById(R.id.cl_login_info).getVisibility());
    }

    @Test
    public void aNewDeviceAsksForTheEmailCodeOnce() {
        String account = "dave" + System.nanoTime() + "@example.com";
        Accounts.User user = standIn.accounts().register(account, "Dave12345");
        // With newDeviceCheck on the user record, this first sign-in must go through the
        // email-code screen.
        user.newDeviceCheck = true;
        LoginActivity login = StandInSupport.open(LoginActivity.class, null);
        logIn(login, account, "Dave12345");
        Intent next = nextStarted(login);
        assertEquals(LoginNewDeviceVerificationActivity.class.getName(), next.getComponent().getClassName());

        LoginNewDeviceVerificationActivity verify = StandInSupport.open(LoginNewDeviceVerificationActivity.class, next);
        CommonEditLayout emailCode = verify.findViewById(R.id.cel_email_captcha);
        assertEquals(View.VISIBLE, emailCode.getVisibility());
        // The TOTP and SMS fields stay hidden because this user has neither an authenticator nor a
        // mobile.
        assertEquals(View.GONE, verify.findViewById(R.id.cel_totp_captcha).getVisibility());
        assertEquals(View.GONE, verify.findViewById(R.id.cel_sms_captcha).getVisibility());
        // The email field's end text requests the code, which lastCode then returns under the
        // email address.
        tap(emailCode.getEndTextView());
        assertTrue(StandInSupport.waitFor(() -> standIn.accounts().lastCode(account) != null, 10000));
        emailCode.getEditText().setText(standIn.accounts().lastCode(account));
        tap(verify.findViewById(R.id.btn_submit));
        assertTrue(StandInSupport.waitFor(() -> UserSession.hasToken(verify), 10000));

        // The device is now known: the next sign-in takes the plain path.
        UserSession.clearUserSession();
        StandInSupport.signIn(account, "Dave12345");
        // A token right after clearUserSession shows that signIn completed without the device
        // step.
        assertTrue(UserSession.hasToken(verify));
    }

    private static void logIn(LoginActivity login, String account, String password) {
        ((AccountEditLayout) login.findViewById(R.id.account_edit_layout)).getEditText().setText(account);
        ((PasswordEditLayout) login.findViewById(R.id.password_edit_layout)).getEditText().setText(password);
        tap(login.findViewById(R.id.btn_login));
    }

    private int count(String path) {
        // Only log entries exactly equal to the path are counted, so an entry carrying a query
        // string would not match.
        return (int) standIn.httpRequests().stream().filter(path::equals).count();
    }
}
