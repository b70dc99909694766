/*
 * Checks the display-currency screen for a user with no token: it loads the currencies, and
 * picking one stores it in UserSession, posts an UpdateCurrencyEvent on the default EventBus and
 * closes the screen. The test registers itself as a subscriber only around the pick, collecting
 * the events in a list.
 */
package com.quarenia.trade.modules.setting.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The display-currency setting as a guest: the currencies the server offers, and a pick kept on
 * the device and announced to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyActivityTest {

    /**
     * Filled by onCurrency while the test is registered; it should hold exactly one event after
     * the pick.
     */
    private final List<UpdateCurrencyEvent> events = new ArrayList<>();

    @Subscribe
    public void onCurrency(UpdateCurrencyEvent event) {
        events.add(event);
    }

    /** The row of the list that shows the currency, or -1. */
    public static int rowOf(ListView list, String unit) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (unit.equals(((TextView) row.findViewById(R.id.tv_currency_unit)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aGuestsPickIsKeptOnTheDevice() {
        StandInSupport.standIn();
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        // Skips the test when a token is present, since only a guest's pick is stored on the
        // device.
        assumeFalse(UserSession.hasToken(activity));
        ListView list = activity.findViewById(R.id.list_view);
        // Six currencies are expected from the server before a row is picked.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 10000));

        // Registered only after loading, so events posted earlier are not counted; the finally
        // block unregisters it even on failure.
        EventBus.getDefault().register(this);
        try {
            int row = rowOf(list, "EUR");
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            assertEquals("EUR", UserSession.getDisplayCurrency());
            assertEquals(1, events.size());
            assertEquals("EUR", events.get(0).getCurrency());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
