/*
 * Walks the sign-up and password-reset screens through Robolectric, opening each next screen from
 * the intent the previous one started and reading emailed codes from standIn.accounts(). The
 * sign-up test checks the password rule, the agreement dialog, a wrong code and then the right
 * one, and compares the stored account and the session with what was typed. An unknown invite code
 * must leave no account behind. The reset test registers an account directly in standIn and resets
 * its password from the login screen. The last test checks that the safety screen's password row
 * opens the same reset page with the email already filled in.
 */
package com.quarenia.trade.modules.account.register;

import static com.quarenia.trade.modules.account.AccountScreens.nextStarted;
import static com.quarenia.trade.modules.account.AccountScreens.tap;
import static com.quarenia.trade.modules.account.AccountScreens.toastEndsWith;
import static com.quarenia.trade.modules.account.AccountScreens.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.account.AccountScreens;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.account.safety.AccountSafetyActivity;
import com.quarenia.trade.modules.account.safety.resetpassword.ResetLoginPasswordActivity;
import com.quarenia.trade.modules.account.safety.resetpassword.ResetLoginPasswordSubmitActivity;
import com.quarenia.trade.modules.account.safety.resetpassword.ResetLoginPasswordVerifyActivity;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.edittext.CommonEditLayout;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;

/**
 * Signing up from the login screen (email, password rules, agreement, the emailed code) and
 * resetting the login password by an emailed code, from the login screen and from the safety
 * screen's password row.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetTest extends AccountScreens {

    @Test
    public void signingUpWithTheEmailedCodeSignsIn() {
        // A time-stamped address keeps each run's account new, so lastCode starts out null for it.
        String email = "erin" + System.nanoTime() + "@example.com";
        LoginActivity login = StandInSupport.open(LoginActivity.class, null);
        tap(login.findViewById(R.id.tv_register));
        // Robolectric records the intent the login screen started, and opening RegisterActivity
        // with it follows the same navigation a user's tap does.
        RegisterActivity register = StandInSupport.open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());

        ((TextView) register.findViewById(R.id.et_email)).setText(email);
        PasswordEditLayout password = register.findViewById(R.id.password_el);
        password.getEditText().setText("erin12345");
        // erin12345 has digits and lower case only, so the button stays disabled; Erin12345 adds
        // an upper-case letter and enables it.
        assertFalse("no upper-case letter", register.findViewById(R.id.btn_register).isEnabled());
        password.getEditText().setText("Erin12345");
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());

        // Without the agreement ticked the button asks for it first.
        tap(register.findViewById(R.id.btn_register));
        // Without the agreement ticked, the register tap shows a dialog instead of sending a code,
        // which is why lastCode is still null here.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertNull(standIn.accounts().lastCode(email));
        // Tapping the dialog's subtitle text carries the sign-up on: the verify screen is started
        // next and a code is then recorded.
        tap(agreement.findViewById(R.id.subtitle_text));

        Intent verifyIntent = nextStarted(register);
        assertEquals(RegisterVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        RegisterVerifyActivity verify = StandInSupport.open(RegisterVerifyActivity.class, verifyIntent);
        String code = standIn.accounts().lastCode(email);
        assertNotNull(code);
        TextView input = verify.findViewById(R.id.captcha_input_view);
        // A wrong code must end in the wrong-code toast and must not leave the progress dialog
        // showing.
        input.setText(wrong(code));
        assertTrue(toastEndsWith("Wrong email code"));
        assertFalse("the loading ends with the error", verify.isProgressDialogShowing());

        // The field is emptied before the right code goes in, so the correct code arrives as a new
        // entry after the failed one.
        input.setText("");
        input.setText(code);
        assertTrue(StandInSupport.waitFor(() -> UserSession.hasToken(verify), 10000));
        // standIn's stored user must hold the password that was typed, and the session must belong
        // to that user.
        Accounts.User user = standIn.accounts().find(email);
        assertEquals("Erin12345", user.password);
        assertEquals(user.userId, UserSession.getUserId());
    }

    @Test
    public void anUnknownInviteCodeIsRefused() {
        String email = "frank" + System.nanoTime() + "@example.com";
        RegisterActivity register = StandInSupport.open(RegisterActivity.class, null);
        ((TextView) register.findViewById(R.id.et_email)).setText(email);
        ((PasswordEditLayout) register.findViewById(R.id.password_el)).getEditText().setText("Frank12345");
        // Tapping the invite label shows the invite field; NOSUCH is a code no account was given.
        tap(register.findViewById(R.id.tv_invite_code));
        ((CommonEditLayout) register.findViewById(R.id.cel_invite)).getEditText().setText("NOSUCH");
        tap(((TextView) register.findViewById(R.id.cb_protocol)));
        tap(register.findViewById(R.id.btn_register));
        RegisterVerifyActivity verify = StandInSupport.open(RegisterVerifyActivity.class, nextStarted(register));
        ((TextView) verify.findViewById(R.id.captcha_input_view)).setText(standIn.accounts().lastCode(email));

        // The refusal comes at the code step: a toast, no token, and no account created for the
        // address.
        assertTrue(toastEndsWith("Unknown invite code"));
        assertFalse(UserSession.hasToken(verify));
        assertNull(standIn.accounts().find(email));
    }

    @Test
    public void resettingThePasswordByEmailCodeLetsTheNewOneSignIn() {
        String email = "grace" + System.nanoTime() + "@example.com";
        // The account is created in standIn directly, so only the reset flow goes through the
        // screens.
        standIn.accounts().register(email, "Grace12345");
        LoginActivity login = StandInSupport.open(LoginActivity.class, null);
        tap(login.findViewById(R.id.tv_forgot_password));
        ResetLoginPasswordActivity reset = StandInSupport.open(ResetLoginPasswordActivity.class, shadowOf(login).getNextStartedActivity());

        CommonEditLayout emailField = reset.findViewById(R.id.cel_email);
        // An unregistered address is refused with a toast before any code step.
        emailField.getEditText().setText("nobody" + System.nanoTime() + "@example.com");
        tap(reset.findViewById(R.id.btn_next));
        assertTrue(toastEndsWith("No account with this email"));

        emailField.getEditText().setText(email);
        tap(reset.findViewById(R.id.btn_next));
        // Each step's screen is opened from the intent the previous step started: the email, then
        // the code, then the new password.
        ResetLoginPasswordVerifyActivity verify = StandInSupport.open(ResetLoginPasswordVerifyActivity.class, nextStarted(reset));
        ((TextView) verify.findViewById(R.id.captcha_input_view)).setText(standIn.accounts().lastCode(email));
        ResetLoginPasswordSubmitActivity submit = StandInSupport.open(ResetLoginPasswordSubmitActivity.class, nextStarted(verify));
        ((PasswordEditLayout) submit.findViewById(R.id.pel_new_password)).getEditText().setText("Grace67890");
        ((PasswordEditLayout) submit.findViewById(R.id.pel_confirm_password)).getEditText().setText("Grace67890");
        tap(submit.findViewById(R.id.btn_confirm));

        // Confirming finishes both the submit screen and the first reset screen, and starts the
        // login screen.
        assertTrue(StandInSupport.waitFor(submit::isFinishing, 10000));
        assertTrue(reset.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        // The stored password changes, and signing in with it gives the session a token.
        assertEquals("Grace67890", standIn.accounts().find(email).password);
        StandInSupport.signIn(email, "Grace67890");
        assertTrue(UserSession.hasToken(submit));
    }

    @Test
    public void theSafetyScreensPasswordRowFillsInTheUsersEmail() {
        String email = "heidi" + System.nanoTime() + "@example.com";
        // The signed-in address must appear pre-filled on the reset page, with its next button
        // already enabled.
        StandInSupport.signIn(email, "Heidi12345");
        AccountSafetyActivity safety = StandInSupport.open(AccountSafetyActivity.class, null);
        tap(safety.findViewById(R.id.cl_password_strength));
        ResetLoginPasswordActivity reset = StandInSupport.open(ResetLoginPasswordActivity.class, shadowOf(safety).getNextStartedActivity());

        assertEquals(email, ((CommonEditLayout) reset.findViewById(R.id.cel_email)).getEditText().getText().toString());
        assertTrue(reset.findViewById(R.id.btn_next).isEnabled());
    }

}
