/*
 * Exercises the safety screens through Robolectric with the inherited tap, touch, text and
 * nextStarted helpers and the standIn field. Each flow opens a screen from the intent the previous
 * one started and reads the codes that standIn.accounts() recorded for an email or a mobile.
 * Authenticator codes come from AccountRoutes.totp, applied to the secret the bind screen shows.
 * The safety page stays open during each flow, so its rows are checked afterwards for the new
 * state, and the Accounts.User returned by sign-in is checked for the stored mobile or secret. The
 * gesture test drives LockPatternView with the finger strokes that draw builds.
 */
package com.quarenia.trade.modules.account.safety;

import static com.quarenia.trade.modules.account.AccountScreens.nextStarted;
import static com.quarenia.trade.modules.account.AccountScreens.tap;
import static com.quarenia.trade.modules.account.AccountScreens.text;
import static com.quarenia.trade.modules.account.AccountScreens.toastEndsWith;
import static com.quarenia.trade.modules.account.AccountScreens.touch;
import static com.quarenia.trade.modules.account.AccountScreens.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.account.AccountCenterActivity;
import com.quarenia.trade.modules.account.AccountScreens;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.account.login.LoginVerificationActivity;
import com.quarenia.trade.modules.account.safety.gesture.SetGesturePwdActivity;
import com.quarenia.trade.modules.account.safety.gesture.UnlockGesturePwdActivity;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileActivity;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.BindTOTPActivity;
import com.quarenia.trade.modules.account.safety.totp.BindTOTPVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPTwoFAVerifyActivity;
import com.quarenia.trade.utils.GesturePwdPrefs;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.LockPatternView;
import com.quarenia.trade.widget.edittext.AccountEditLayout;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountRoutes;
import standin.Accounts;

/**
 * The security page from the account centre: what is bound, binding a mobile (the email code,
 * then the SMS to the new mobile), binding an authenticator (after which a sign-in asks for its
 * code, and a lost one leads to the reset page) and changing it, and the gesture password switched
 * on and off by real taps.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyTest extends AccountScreens {

    @Test
    public void bindingAMobilePassesTheEmailCodeAndTheSmsToTheNewMobile() {
        // One nanoTime value feeds both the address and the mobile; the mobile is 1777 followed by
        // the value modulo 1000000 with no padding, so 123456789012 gives 1777789012 and a
        // remainder of 42 gives 177742.
        long id = System.nanoTime();
        String email = "olga" + id + "@example.com";
        String mobile = "1777" + (id % 1000000);
        Accounts.User user = StandInSupport.signIn(email, "Olga12345");
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        tap(centre.findViewById(R.id.siv_safety_settings));
        AccountSafetyActivity safety = StandInSupport.open(AccountSafetyActivity.class, nextStarted(centre));
        // A fresh account's password shows normal strength once the page has loaded, hence the
        // wait; after that the mobile and authenticator rows must read not bound and to be bound.
        String medium = safety.getString(R.string.password_strength_normal);
        assertTrue(StandInSupport.waitFor(() -> medium.equals(text(safety, R.id.tv_password_strength_content)), 10000));
        assertEquals(safety.getString(R.string.not_bound), text(safety, R.id.tv_bind_mobile_content));
        assertEquals(safety.getString(R.string.to_be_bound), text(safety, R.id.tv_bind_totp_content));

        tap(safety.findViewById(R.id.cl_bind_mobile));
        EditMobileEmailVerifyActivity emailStep = StandInSupport.open(EditMobileEmailVerifyActivity.class, nextStarted(safety));
        // Binding a mobile first needs the code sent to the account's email.
        enterCode(emailStep, R.id.captcha_input_view, email);
        EditMobileActivity entry = StandInSupport.open(EditMobileActivity.class, nextStarted(emailStep));
        ((TextView) entry.findViewById(R.id.et_mobile)).setText(mobile);
        tap(entry.findViewById(R.id.tv_confirm));
        EditMobileVerifyActivity smsStep = StandInSupport.open(EditMobileVerifyActivity.class, nextStarted(entry));
        // The SMS code is sent only after the mobile is confirmed, so the test waits for standIn
        // to record one for the new number.
        assertTrue(StandInSupport.waitFor(() -> standIn.accounts().lastCode(mobile) != null, 10000));
        TextView input = smsStep.findViewById(R.id.captcha_input_view);
        input.setText(wrong(standIn.accounts().lastCode(mobile)));
        assertTrue(toastEndsWith("Wrong SMS code"));
        input.setText("");
        input.setText(standIn.accounts().lastCode(mobile));

        // The still-open safety page must show the new number, the user object from sign-in must
        // carry it, and the mobile entry screen must have finished.
        assertTrue(StandInSupport.waitFor(() -> mobile.equals(text(safety, R.id.tv_bind_mobile_content)), 10000));
        assertEquals(mobile, user.mobile);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void anAuthenticatorBoundHereIsAskedForAtTheNextSignIn() {
        String email = "pete" + System.nanoTime() + "@example.com";
        Accounts.User user = StandInSupport.signIn(email, "Pete12345");
        AccountSafetyActivity safety = StandInSupport.open(AccountSafetyActivity.class, null);
        tap(safety.findViewById(R.id.cl_bind_totp));
        TOTPEmailVerifyActivity emailStep = StandInSupport.open(TOTPEmailVerifyActivity.class, nextStarted(safety));
        enterCode(emailStep, R.id.captcha_input_view, email);
        BindTOTPActivity key = StandInSupport.open(BindTOTPActivity.class, nextStarted(emailStep));
        // The key appears after the screen opens, so the test waits for it; that text is the
        // secret used for every code below.
        assertTrue(StandInSupport.waitFor(() -> !text(key, R.id.tv_key).isEmpty(), 10000));
        String secret = text(key, R.id.tv_key);
        tap(key.findViewById(R.id.bt_next));
        // The code typed in next is AccountRoutes.totp of the shown secret at the current time.
        BindTOTPVerifyActivity verify = StandInSupport.open(BindTOTPVerifyActivity.class, nextStarted(key));
        ((TextView) verify.findViewById(R.id.captcha_input)).setText(AccountRoutes.totp(secret, System.currentTimeMillis()));

        String change = safety.getString(R.string.change);
        // Once bound, the row shows the change label and the user stores the same secret.
        assertTrue(StandInSupport.waitFor(() -> change.equals(text(safety, R.id.tv_bind_totp_content)), 10000));
        assertEquals(secret, user.totpSecret);
        assertTrue(key.isFinishing());

        UserSession.clearUserSession();
        LoginActivity login = StandInSupport.open(LoginActivity.class, null);
        ((AccountEditLayout) login.findViewById(R.id.account_edit_layout)).getEditText().setText(email);
        ((PasswordEditLayout) login.findViewById(R.id.password_edit_layout)).getEditText().setText("Pete12345");
        // With an authenticator bound, the password sign-in opens the verification screen titled
        // for the authenticator code instead of signing straight in.
        tap(login.findViewById(R.id.btn_login));
        LoginVerificationActivity twoFa = StandInSupport.open(LoginVerificationActivity.class, nextStarted(login));
        assertEquals(twoFa.getString(R.string.please_enter_google_captcha), text(twoFa, R.id.tv_captcha_title));

        // A user who lost the authenticator is led to its reset page.
        tap(twoFa.findViewById(R.id.tv_reset_safety_verification));
        ResetSafetyVerificationActivity lost = StandInSupport.open(ResetSafetyVerificationActivity.class, nextStarted(twoFa));
        // The confirm button stays disabled until an option is chosen; choosing the authenticator
        // option starts a link whose url parameter ends with the reset-totp page path.
        assertFalse(lost.findViewById(R.id.btn_confirm).isEnabled());
        tap(lost.findViewById(R.id.tv_choice_totp));
        tap(lost.findViewById(R.id.btn_confirm));
        assertTrue(nextStarted(lost).getData().getQueryParameter("url").endsWith("/h5/security/reset-totp"));

        ((TextView) twoFa.findViewById(R.id.captcha_input_view)).setText(AccountRoutes.totp(secret, System.currentTimeMillis()));
        // The code typed into the still-open verification screen completes the sign-in.
        assertTrue(StandInSupport.waitFor(() -> UserSession.hasToken(twoFa), 10000));

        // Changing it takes the current authenticator's code, the email code and the new key's code.
        AccountSafetyActivity again = StandInSupport.open(AccountSafetyActivity.class, null);
        tap(again.findViewById(R.id.cl_bind_totp));
        // Changing starts with the current authenticator's code, then asks for the email code.
        TOTPTwoFAVerifyActivity current = StandInSupport.open(TOTPTwoFAVerifyActivity.class, nextStarted(again));
        ((TextView) current.findViewById(R.id.captcha_input_view)).setText(AccountRoutes.totp(secret, System.currentTimeMillis()));
        TOTPEmailVerifyActivity changeEmailStep = StandInSupport.open(TOTPEmailVerifyActivity.class, nextStarted(current));
        enterCode(changeEmailStep, R.id.captcha_input_view, email);
        BindTOTPActivity newKey = StandInSupport.open(BindTOTPActivity.class, nextStarted(changeEmailStep));
        assertTrue(StandInSupport.waitFor(() -> !text(newKey, R.id.tv_key).isEmpty(), 10000));
        // The key screen is titled for updating, and its new key must become the user's secret
        // once its code is entered.
        assertEquals(newKey.getString(R.string.update_google_authenticator), text(newKey, R.id.tv_totp_title));
        String newSecret = text(newKey, R.id.tv_key);
        tap(newKey.findViewById(R.id.bt_next));
        BindTOTPVerifyActivity newCode = StandInSupport.open(BindTOTPVerifyActivity.class, nextStarted(newKey));
        ((TextView) newCode.findViewById(R.id.captcha_input)).setText(AccountRoutes.totp(newSecret, System.currentTimeMillis()));
        assertTrue(StandInSupport.waitFor(() -> newSecret.equals(user.totpSecret), 10000));
    }

    @Test
    public void theGestureSwitchTappedOnSetsAPatternAndTappedOffClosesIt() {
        StandInSupport.signIn("quinn" + System.nanoTime() + "@example.com", "Quinn12345");
        AccountSafetyActivity safety = StandInSupport.open(AccountSafetyActivity.class, null);
        SwitchButton gesture = safety.findViewById(R.id.switch_gesture_password);
        // The switch starts off for a new account.
        assertFalse(gesture.isChecked());

        touch(gesture);
        Intent set = nextStarted(safety);
        assertEquals(SetGesturePwdActivity.class.getName(), set.getComponent().getClassName());
        // Touching the switch only starts the set-up screen; the switch itself stays off until a
        // pattern is saved.
        assertFalse("on only once a pattern is set", gesture.isChecked());
        SetGesturePwdActivity setScreen = StandInSupport.open(SetGesturePwdActivity.class, set);
        LockPatternView pattern = setScreen.findViewById(R.id.lock_pattern_view);
        // Two dots fall below the minimum of four named in the hint, so nothing is saved; the
        // four-dot pattern drawn twice is saved and closes the set-up screen.
        draw(pattern, 0, 1);
        assertEquals(setScreen.getString(R.string.gesture_pwd_too_short, 4), text(setScreen, R.id.tv_gesture_hint));
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 5);
        assertTrue(setScreen.isFinishing());
        assertTrue(gesture.isChecked());
        assertTrue(GesturePwdPrefs.isGestureEnabled(safety));

        // Turning the lock off also goes through a screen: drawing the saved pattern on the unlock
        // screen clears both the switch and the stored pattern.
        touch(gesture);
        Intent unlock = nextStarted(safety);
        assertEquals(UnlockGesturePwdActivity.class.getName(), unlock.getComponent().getClassName());
        assertTrue("off only once the pattern is drawn", gesture.isChecked());
        UnlockGesturePwdActivity unlockScreen = StandInSupport.open(UnlockGesturePwdActivity.class, unlock);
        draw(unlockScreen.findViewById(R.id.lock_pattern_view), 0, 1, 2, 5);
        assertFalse(gesture.isChecked());
        assertFalse(GesturePwdPrefs.hasGesturePwd(safety));
    }

    /**
     * Waits up to ten seconds for standIn to record a code for target (an email address or a
     * mobile), then types that code into the given field.
     */
    private void enterCode(Activity screen, int inputId, String target) {
        assertTrue(StandInSupport.waitFor(() -> standIn.accounts().lastCode(target) != null, 10000));
        ((TextView) screen.findViewById(inputId)).setText(standIn.accounts().lastCode(target));
    }

    /** Draws a pattern through the dots (0 to 8, row by row) with one finger. */
    private static void draw(LockPatternView view, int... dots) {
        // Needs a measured view, so it waits for a width above zero.
        assertTrue(StandInSupport.waitFor(() -> view.getWidth() > 0, 10000));
        // The area inside the padding is split into a 3 by 3 grid, and each dot is touched at its
        // cell's centre: dot 5 is column 5 % 3 = 2 and row 5 / 3 = 1, giving x at 2.5 cells and y
        // at 1.5 cells past the padding.
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = view.getPaddingLeft() + cellWidth * (dots[i] % 3 + 0.5f);
            float y = view.getPaddingTop() + cellHeight * (dots[i] / 3 + 0.5f);
            // The first dot is the finger going down and the rest are moves 20 ms apart; after the
            // last dot the finger lifts 10 ms later at the same spot.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20L, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20L + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        StandInSupport.waitFor(() -> true, 0);
    }
}
