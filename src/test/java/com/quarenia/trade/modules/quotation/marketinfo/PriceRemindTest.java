/*
 * Checks PriceRemindActivity for BTCUSDT with a newly signed-in user: a typed price is labelled
 * rise or fall against the market state, and adding or removing a reminder changes what standIn
 * keeps for that user. setUp signs in, then starts ExchangeDataService and waits until
 * TradeDataStore holds BTCUSDT state, because the direction label needs a last price. Only after
 * that does it open the screen, and it waits for the list's first adapter change. Each test enters
 * prices through type(), which drains the main looper so the screen's reaction is visible.
 * tearDown closes the screens, destroys the service and clears the session.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.ServerStandIn;

/**
 * A signed-in user's price reminders on BTCUSDT: the direction follows the last price from the
 * market socket, and adding or removing one changes what the server stand-in keeps for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceRemindTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> marketData;
    private PriceRemindActivity screen;
    /**
     * A new address in every setUp, made unique by System.nanoTime, keeps this user apart from the
     * users of other test methods.
     */
    private String userId;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        Application app = RuntimeEnvironment.getApplication();
        userId = StandInSupport.signIn("reminder" + System.nanoTime() + "@example.com", "Secret123").userId;
        // The wait below and the screen's rise/fall choice both read state that this running
        // service puts into TradeDataStore.
        marketData = Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        assertTrue("state from the stand-in", StandInSupport.waitFor(
                () -> TradeDataStore.getInstance().getState("BTCUSDT") != null, 10000));

        Intent intent = new Intent(app, PriceRemindActivity.class)
                .putExtra("marketInfo", MarketInfoUtils.getMarketInfo("BTCUSDT"));
        // An earlier test method asked for the reminders too, and a reply that lands after an add
        // sets the list as it was before it: the wait is for this screen's own list, the first
        // change of its adapter.
        ActivityController<PriceRemindActivity> opening = StandInSupport.track(
                Robolectric.buildActivity(PriceRemindActivity.class, intent).create());
        // The observer is registered before start() and resume(), so the screen's first list
        // update cannot come before it is listening.
        AtomicBoolean listed = new AtomicBoolean();
        ((RecyclerView) opening.get().findViewById(R.id.rv_price_remind)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        listed.set(true);
                    }
                });
        // The screen is driven through the full lifecycle up to top-resumed, so anything it begins
        // on resume has already begun when the wait starts.
        screen = opening.start().postCreate(null).resume().visible().topActivityResumed(true).get();
        assertTrue("reminders fetched", StandInSupport.waitFor(listed::get, 10000));
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        marketData.destroy();
        UserSession.clearUserSession();
    }

    @Test
    public void aReminderAboveTheLastPriceIsAddedAsRiseAndRemovedAgain() {
        // The test counts the reminders first instead of assuming none, and later expects the new
        // one at index before.
        int before = standIn.quotationRoutes().priceAlertList(userId).size();
        // 99999 is meant to sit above BTCUSDT's last price, so the label must read rise.
        type("99999");
        assertTrue(screen.findViewById(R.id.btn_add_price_remind).isEnabled());
        assertEquals(screen.getString(R.string.price_remind_rise_to), text(R.id.tv_direction));

        screen.findViewById(R.id.btn_add_price_remind).performClick();
        assertTrue("kept by the stand-in", StandInSupport.waitFor(
                () -> standIn.quotationRoutes().priceAlertList(userId).size() == before + 1, 10000));
        // The added reminder is appended after the existing ones, so it sits at index before.
        JsonObject alert = standIn.quotationRoutes().priceAlertList(userId).get(before);
        assertEquals("BTCUSDT", alert.get("market").getAsString());
        assertEquals("99999", alert.get("price").getAsString());
        assertEquals("rise", alert.get("direction").getAsString());
        RecyclerView list = screen.findViewById(R.id.rv_price_remind);
        // The input is cleared only after the add has gone through, so this wait also shows that
        // the screen received the reply.
        assertTrue(StandInSupport.waitFor(() -> text(R.id.et_input_price).isEmpty(), 5000));
        // With at least one reminder in the list, the empty hint is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty_tips).getVisibility());

        // The same reminder again is refused on the screen, without a request.
        int requests = standIn.httpRequests().size();
        type("99999");
        screen.findViewById(R.id.btn_add_price_remind).performClick();
        assertEquals(screen.getString(R.string.price_remind_exists), text(R.id.tv_error_tips));
        // The condition is never true, so this simply waits 300 ms, giving a stray request time to
        // reach standIn before the counts are compared.
        StandInSupport.waitFor(() -> false, 300);
        assertEquals(requests, standIn.httpRequests().size());

        // Its remove button deletes it on the stand-in and from the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // The last row is taken to be the reminder added above.
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        row.findViewById(R.id.iv_remove).performClick();
        assertTrue("removed on the stand-in", StandInSupport.waitFor(
                () -> standIn.quotationRoutes().priceAlertList(userId).size() == before, 10000));
        // The screen's list shrinks back to the count taken at the start.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == before, 5000));
    }

    @Test
    public void aPriceBelowTheLastIsAFallAndZeroIsRefused() {
        // A price of 1 is below the last price, so the label changes to fall and adding stays
        // allowed.
        type("1");
        assertEquals(screen.getString(R.string.price_remind_fall_to), text(R.id.tv_direction));
        assertTrue(screen.findViewById(R.id.btn_add_price_remind).isEnabled());

        // Zero is refused on the screen: the button is disabled and the invalid-price tip is
        // shown.
        type("0");
        assertFalse(screen.findViewById(R.id.btn_add_price_remind).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_error_tips).getVisibility());
        assertEquals(screen.getString(R.string.price_remind_invalid_price), text(R.id.tv_error_tips));
    }

    /**
     * setText fires the field's text watchers, and idling the main looper runs whatever they
     * posted before the caller asserts.
     */
    private void type(String price) {
        ((EditText) screen.findViewById(R.id.et_input_price)).setText(price);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
