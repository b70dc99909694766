package com.quarenia.trade.modules.contract.perpetual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The perpetual tab: a jump to a perpetual market (MainActivity.startPerpetualTrade, as the
 * market screens call it) opens the tab on that market and side, and its prices come from the
 * stand-in's perpetual socket.
 */
@RunWith(RobolectricTestRunner.class)
public class PerpetualTabTest {

    @Before
    public void rearmClicks() {
        StandInSupport.rearmClicks();
    }

    @After
    public void closeScreens() {
        StandInSupport.closeScreens();
    }

    @Test
    public void aJumpOpensThePerpetualTabOnTheMarketAndSide() {
        StandInSupport.standIn();
        // Stored before the activity is built, so the flag is already in place when MainActivity
        // sets itself up.
        MmkvUtils.putBoolean("welcome_page_showed", true);
        ActivityController<MainActivity> controller = StandInSupport.track(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = controller.get();

        MainActivity.startPerpetualTrade(main, PerpetualMarketUtils.getMarketByName("BTCUSD"), "sell");
        // Robolectric records started Intents rather than delivering them, so the jump is taken
        // from the shadow's queue and handed to the running MainActivity through newIntent.
        Intent jump = shadowOf(main).getNextStartedActivity();
        controller.newIntent(jump);
        // Runs the work the new intent posted to the main looper; without this the tab and the
        // fragment's views would still show the state before the jump.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, main.getCurrentTab());
        PerpetualFragment perpetual = (PerpetualFragment) main.getSupportFragmentManager()
                .findFragmentByTag("PerpetualFragment");
        // The jump asked for "sell", so the sell side is selected and the buy side is not.
        assertTrue(perpetual.isVisible());
        assertEquals("BTCUSD", text(perpetual, R.id.tv_market));
        assertTrue(perpetual.getView().findViewById(R.id.perpetual_trade_tv_sell).isSelected());
        assertFalse(perpetual.getView().findViewById(R.id.perpetual_trade_tv_buy).isSelected());

        // The buy tab switches the side back.
        perpetual.getView().findViewById(R.id.perpetual_trade_tv_buy).performClick();
        assertTrue(perpetual.getView().findViewById(R.id.perpetual_trade_tv_buy).isSelected());
    }

    @Test
    public void aJumpToAnUnknownMarketStaysWhereItIs() {
        StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        MainActivity main = StandInSupport.open(MainActivity.class, null);
        MainActivity.startPerpetualTradeByName(main, "NOSUCHUSD");
        // A null next Intent shows that the unknown name started no activity, and tab 0 shows that
        // the app stayed where it opened.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.market_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.getCurrentTab());
    }

    /**
     * Reads a TextView's text inside the fragment's view; a view of another type would fail with a
     * ClassCastException.
     */
    private static String text(PerpetualFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
