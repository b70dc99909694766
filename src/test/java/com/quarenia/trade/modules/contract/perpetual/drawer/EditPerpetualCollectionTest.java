package com.quarenia.trade.modules.contract.perpetual.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.utils.PerpetualCollectionStore;
import com.quarenia.trade.utils.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/**
 * The perpetual favourites editor (forward contracts): moving a market to the top and deleting one
 * change only the screen's copy until save, which stores the new list (and, logged in, sends the
 * new order to the server stand-in first).
 */
@RunWith(RobolectricTestRunner.class)
public class EditPerpetualCollectionTest {

    @Before
    public void rearmClicks() {
        StandInSupport.rearmClicks();
    }

    /**
     * The Robolectric application is the Context for both the store and the Intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and read by every row helper, so open() must run before edit().
     */
    private EditPerpetualCollectionActivity screen;

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        UserSession.clearUserSession();
    }

    @Test
    public void loggedOutTheEditedListIsStoredOnSave() {
        StandInSupport.standIn();
        PerpetualCollectionStore.loadForward(app, true);
        PerpetualCollectionStore.setForward(app, favourites());
        open();

        edit();
        // Nothing is stored before save.
        assertEquals(Arrays.asList("BTCUSD", "ETHUSD", "XRPUSD"), markets(PerpetualCollectionStore.loadForward(app, false)));

        screen.findViewById(R.id.btn_save).performClick();
        // Moving XRPUSD to the top and deleting BTCUSD leaves XRPUSD then ETHUSD.
        assertEquals(Arrays.asList("XRPUSD", "ETHUSD"), markets(PerpetualCollectionStore.loadForward(app, false)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loggedInTheNewOrderGoesToTheServerThenIsStored() {
        ServerStandIn standIn = StandInSupport.standIn();
        // System.nanoTime gives each run a distinct address to sign in with.
        String userId = StandInSupport.signIn("perpetual" + System.nanoTime() + "@example.com", "Trader1234").userId;
        // The user's favourites on the stand-in, as the drawer's stars add them, and the same
        // list in the app's store, as the drawer keeps what it fetched.
        List<CollectMarketInfoItem> favourites = new ArrayList<>();
        for (String market : Arrays.asList("BTCUSD", "ETHUSD", "XRPUSD")) {
            favourites.add(new CollectMarketInfoItem(standIn.quotationRoutes()
                    .follow(userId, "direct_perpetual", market).get("follow_market_id").getAsString(), market));
        }
        PerpetualCollectionStore.loadForward(app, true);
        PerpetualCollectionStore.setForward(app, favourites);
        open();

        edit();
        screen.findViewById(R.id.btn_save).performClick();
        // Saving while logged in is checked in order: the server's order first, then the screen
        // finishing, then the store.
        assertTrue("order at the stand-in", StandInSupport.waitFor(
                () -> standIn.quotationRoutes().followedMarkets(userId, "direct_perpetual")
                        .equals(Arrays.asList("XRPUSD", "ETHUSD")), 10000));
        assertTrue(StandInSupport.waitFor(() -> screen.isFinishing(), 5000));
        assertEquals(Arrays.asList("XRPUSD", "ETHUSD"), markets(PerpetualCollectionStore.loadForward(app, false)));
    }

    private void open() {
        Intent intent = new Intent(app, EditPerpetualCollectionActivity.class).putExtra("contractType", 1);
        screen = StandInSupport.open(EditPerpetualCollectionActivity.class, intent);
    }

    /** XRPUSD to the top, then BTCUSD deleted. */
    private void edit() {
        // Worked trace: row 2 of BTCUSD, ETHUSD, XRPUSD is XRPUSD. After the top tap the order is
        // XRPUSD, BTCUSD, ETHUSD, so row 1 is BTCUSD, and deleting it leaves ETHUSD at position 1.
        row(2).findViewById(R.id.iv_top).performClick();
        assertEquals("XRPUSD", label(0));
        assertEquals("BTCUSD", label(1));
        row(1).findViewById(R.id.iv_delete).performClick();
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("ETHUSD", label(1));
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.rv_collection);
    }

    private View row(int position) {
        // Idles the main looper so the adapter's pending updates are applied. It then measures at
        // an exact width of 1080 and lays out at the measured height, because Robolectric does no
        // layout of its own and findViewHolderForAdapterPosition finds only laid-out rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String label(int position) {
        return ((android.widget.TextView) row(position).findViewById(R.id.tv_market)).getText().toString();
    }

    private static List<CollectMarketInfoItem> favourites() {
        return new ArrayList<>(Arrays.asList(new CollectMarketInfoItem("1", "BTCUSD"),
                new CollectMarketInfoItem("2", "ETHUSD"), new CollectMarketInfoItem("3", "XRPUSD")));
    }

    /**
     * Reduces the items to their market names, so the store's contents can be compared with plain
     * string lists.
     */
    private static List<String> markets(List<CollectMarketInfoItem> items) {
        List<String> names = new ArrayList<>();
        for (CollectMarketInfoItem item : items) {
            names.add(item.getMarketType());
        }
        return names;
    }
}
