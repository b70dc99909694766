/*
 * Checks the settings screens against a ServerStandIn by opening them the way a user reaches them:
 * from the account centre, the language screen and the spot and perpetual function menus. Switches
 * get real touch events through tap, and assertTapTakes waits for the request to change the user's
 * stored preference and for the loading dialog to close before it compares the switch with the
 * server. openNext builds whichever screen the previous one started. tearDown restores the
 * language, the default locale and night mode, since these outlive a test's screens.
 */
package com.quarenia.trade.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.account.AccountCenterActivity;
import com.quarenia.trade.modules.setting.language.ChangeLanguageActivity;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.popupwindow.ExchangeFunctionAreaPopupWindow;
import com.quarenia.trade.widget.popupwindow.PerpetualFunctionAreaPopupWindow;
import com.google.gson.JsonElement;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.ServerStandIn;
import unnamed.NightModeHelper;

/**
 * The settings a user changes: the language and night mode (from the account centre), and the
 * fee and order-confirmation switches of the preference settings and of the spot and perpetual
 * transaction settings, each a real tap on the switch, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Captured when the test instance is made, before any test changes it, so tearDown can put the
     * default back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void rearmClicks() {
        StandInSupport.rearmClicks();
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        UserSession.clearUserSession();
        // The language, default locale and night mode are set back together; the language test
        // changes the first two and the night test the last.
        LanguageUtils.setLanguage(-1);
        Locale.setDefault(locale);
        MmkvUtils.putBoolean("nightMode", false);
        NightModeHelper.setNightMode(false);
    }

    /** A finger's tap in the middle of the view: touch down, and up 50 ms later. */
    private static void tap(View view) {
        // Touch events rather than performClick, so the switch's own touch handling runs; both
        // events use one down time, with the up 50 ms later.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted on the main looper, such as the request's loading dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openNext(Activity from) {
        // Takes the next intent off the started-activity queue, so each call returns a different
        // screen, in the order they were started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        try {
            // The screen class is loaded by name from the intent, so the caller's T must match it
            // or the cast fails at the caller.
            return StandInSupport.open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static PreferenceSettingsActivity openPreferenceSettings() {
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        // A click within 500 ms of the last one (the sign-in's) is dropped as a repeat.
        StandInSupport.waitFor(() -> false, 600);
        // performClick here, since the row only needs a click after the 600 ms wait has passed the
        // repeat window.
        centre.findViewById(R.id.siv_preference_settings).performClick();
        return openNext(centre);
    }

    /**
     * Taps the switch and waits until the stand-in holds the user's preference and the request's
     * loading dialog has closed; the stand-in and the switch then hold the state the tap asked for.
     */
    private static void assertTapTakes(ServerStandIn standIn, Accounts.User user, SwitchButton button, String preference) {
        // The shown state and the stored value are read before the tap; the wait below needs a
        // changed stored value.
        boolean shown = button.isChecked();
        JsonElement before = standIn.settingsRoutes().preferences(user.userId).get(preference);
        // A tap within 500 ms of the last click is dropped as a repeat.
        StandInSupport.waitFor(() -> false, 600);
        tap(button);
        assertTrue(preference + " sent", StandInSupport.waitFor(() -> {
            JsonElement now = standIn.settingsRoutes().preferences(user.userId).get(preference);
            // Requires a loading dialog to exist and be closed, so a tap that opened no request
            // keeps the wait going until it times out.
            return now != null && !now.equals(before) && ShadowDialog.getLatestDialog() != null
                    && !ShadowDialog.getLatestDialog().isShowing();
        }, 10000));
        // The stored value and the switch must both be the opposite of what was shown before the
        // tap, e.g. false becomes true.
        assertEquals(preference, !shown, standIn.settingsRoutes().preferences(user.userId).get(preference).getAsBoolean());
        assertEquals(preference, !shown, button.isChecked());
    }

    @Test
    public void aChosenLanguageReachesTheScreensResourcesAndFormats() {
        // The returned standIn is not needed here; the call makes sure one exists before the
        // screens load.
        StandInSupport.standIn();
        PreferenceSettingsActivity settings = openPreferenceSettings();
        settings.findViewById(R.id.fl_language).performClick();
        ChangeLanguageActivity languages = openNext(settings);

        // Choosing a language restarts the app, so the language screen starts further screens
        // instead of returning.
        languages.findViewById(R.id.rb_arabic).performClick();

        // The app restarts into the main screen with the settings on top, in the new language.
        Intent top = shadowOf(languages).getNextStartedActivity();
        assertEquals(PreferenceSettingsActivity.class.getName(), top.getComponent().getClassName());
        Activity main = openNext(languages);
        assertEquals("com.quarenia.trade.modules.MainActivity", main.getClass().getName());
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        // The main screen's first tab label is checked for its Arabic text, which proves the new
        // language reached the main screen's resources.
        assertEquals("الرئيسية", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        PreferenceSettingsActivity again = StandInSupport.open(PreferenceSettingsActivity.class, top);
        // A fresh settings screen built from the kept intent carries the new configuration: locale
        // ar, right-to-left layout and the default Locale.
        Configuration configuration = again.getResources().getConfiguration();
        assertEquals("ar", configuration.getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.getWindow().getDecorView().getLayoutDirection());
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals(again.getString(R.string.language_ar),
                ((TextView) again.findViewById(R.id.tv_language)).getText().toString());
    }

    @Test
    public void theNightSwitchGivesTheScreensTheirNightColours() {
        StandInSupport.standIn();
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        // The switch is tapped on the account centre, and night mode must be set at once, before
        // another screen opens.
        tap(centre.findViewById(R.id.switch_night_mode));
        assertTrue(NightModeHelper.isNightMode());

        PreferenceSettingsActivity settings = openPreferenceSettings();
        // Only the night bits of uiMode are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                settings.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The page background is the parent of the language row; it and the title must take the
        // night colours named here.
        View page = (View) settings.findViewById(R.id.fl_language).getParent();
        assertEquals(Color.parseColor("#14171C"), ((ColorDrawable) page.getBackground()).getColor());
        TextView title = settings.findViewById(R.id.tv_title);
        assertEquals(Color.parseColor("#EAECEF"), title.getCurrentTextColor());
    }

    @Test
    public void preferenceSwitchesTakeTheTappedState() {
        ServerStandIn standIn = StandInSupport.standIn();
        Accounts.User user = StandInSupport.signIn("prefs" + System.nanoTime() + "@example.com", "Prefs1234");
        PreferenceSettingsActivity settings = openPreferenceSettings();

        // Paired by index with the switches below: each switch's tap must change the preference at
        // the same index.
        String[] preferences = {"order_confirmation", "perpetual_order_confirmation", "cet_discount"};
        int[] switches = {R.id.sw_spot_order_confirm, R.id.sw_perpetual_order_confirm, R.id.sw_use_cet_as_fees};
        for (int i = 0; i < switches.length; i++) {
            SwitchButton button = settings.findViewById(switches[i]);
            // The switch's row must be shown for a signed-in user before it is tapped.
            assertEquals(View.VISIBLE, ((View) button.getParent()).getVisibility());
            assertTapTakes(standIn, user, button, preferences[i]);
        }
    }

    @Test
    public void tradeSettingsSwitchesTakeTheTappedStateAndAutoRepaymentAsksFirst() {
        ServerStandIn standIn = StandInSupport.standIn();
        Accounts.User user = StandInSupport.signIn("trade" + System.nanoTime() + "@example.com", "Trade1234");
        Activity host = StandInSupport.open(AccountCenterActivity.class, null);
        // The menu is built directly on the account centre so its transaction-settings row can
        // start the spot trade-settings screen.
        ExchangeFunctionAreaPopupWindow menu = new ExchangeFunctionAreaPopupWindow(host, null, 0, 600, -2, null);
        menu.getContentView().findViewById(R.id.ll_transaction_settings).performClick();
        Activity trade = openNext(host);

        assertTapTakes(standIn, user, trade.findViewById(R.id.switch_one), "cet_discount");
        assertTapTakes(standIn, user, trade.findViewById(R.id.switch_two), "order_confirmation");

        // Turning auto repayment on asks first; cancelling sends nothing and leaves it off.
        SwitchButton repayment = trade.findViewById(R.id.switch_three);
        // Auto repayment starts off for a new user; turning it on must ask first.
        assertFalse(repayment.isChecked());
        StandInSupport.waitFor(() -> false, 600);
        tap(repayment);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // While the question shows, the switch stays off, and cancelling keeps it off.
        assertFalse(repayment.isChecked());
        ask.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(repayment.isChecked());
        // No value means no request for this preference ever reached the standIn.
        assertEquals(null, standIn.settingsRoutes().preferences(user.userId).get("auto_flat_margin_loan_order"));
    }

    @Test
    public void perpetualSettingsSwitchTakesTheTappedStateAndARefusalLeavesIt() {
        ServerStandIn standIn = StandInSupport.standIn();
        Accounts.User user = StandInSupport.signIn("perp" + System.nanoTime() + "@example.com", "Perp12345");
        AccountCenterActivity host = StandInSupport.open(AccountCenterActivity.class, null);
        PerpetualFunctionAreaPopupWindow menu = new PerpetualFunctionAreaPopupWindow(host,
                host.getSupportFragmentManager(), null, 600, -2, null);
        menu.getContentView().findViewById(R.id.tv_transaction_settings).performClick();
        Activity perpetual = openNext(host);

        SwitchButton confirm = perpetual.findViewById(R.id.switch_41_over_over);
        assertTapTakes(standIn, user, confirm, "perpetual_order_confirmation");

        // A refused request (the session ended on the server) leaves the switch as it was.
        boolean shown = confirm.isChecked();
        // Ending the session on the server makes the next settings request fail with "not signed
        // in".
        standIn.accounts().closeSession(UserSession.getToken(perpetual));
        StandInSupport.waitFor(() -> false, 600);
        tap(confirm);
        // The failed request still closes its loading dialog before the checks.
        assertTrue(StandInSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(shown, confirm.isChecked());
        assertEquals(shown, standIn.settingsRoutes().preferences(user.userId).get("perpetual_order_confirmation").getAsBoolean());
        assertEquals("not signed in", ShadowToast.getTextOfLatestToast());
    }
}
