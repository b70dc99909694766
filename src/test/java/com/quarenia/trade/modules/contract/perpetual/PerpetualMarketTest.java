/*
 * Tests of switching the perpetual tab's market and of collecting markets. Each test runs on a
 * PerpetualTabDriver that setUp builds and tearDown closes. The drawer opens from tv_market as a
 * DialogFragment tagged PerpetualDrawerDialogFragment in the tab's child fragment manager.
 * drawerRow searches the drawer's pages, and hotSearchStar opens its hot searches. A collect is
 * checked twice: in the followed markets of standIn's quotation routes and in
 * PerpetualCollectionStore.
 */
package com.quarenia.trade.modules.contract.perpetual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.contract.perpetual.drawer.PerpetualDrawerQuotationListFragment;
import com.quarenia.trade.utils.HotSearchCache;
import com.quarenia.trade.utils.PerpetualCollectionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The perpetual tab's market against the stand-in: it starts on the first forward (type 1) market
 * the stand-in serves, the drawer switches it (and comes back when the screen is rebuilt), an
 * inverse market collected from the drawer's hot searches shows collected there, and the function
 * menu's collect adds it to the user's favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class PerpetualMarketTest {

    private PerpetualTabDriver driver;

    @Before
    public void setUp() {
        // Credits 10000 USDT to a new user's perpetual account. The constructor returns only once
        // that balance and the tab's last price have arrived.
        driver = new PerpetualTabDriver("10000");
    }

    @After
    public void tearDown() {
        // Closes the screens, destroys both data services and clears the session.
        driver.close();
    }

    /** The drawer's row of the market, on whichever of its pages lists it; null when none does. */
    private View drawerRow(DialogFragment drawer, String market) {
        ViewPager pages = drawer.requireView().findViewById(R.id.vp_quotation);
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            // Selecting a page and idling the looper attaches that page's fragment before the
            // child fragments are searched.
            pages.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : drawer.getChildFragmentManager().getFragments()) {
                // Skips other child fragments, as well as list fragments whose view is not created
                // yet.
                if (!(fragment instanceof PerpetualDrawerQuotationListFragment) || fragment.getView() == null) {
                    continue;
                }
                RecyclerView list = fragment.getView().findViewById(R.id.rv_perpetual);
                // findViewHolderForAdapterPosition gives null for rows without a view, and those
                // rows are skipped, so a row that is not laid out reads as not found.
                StandInSupport.laidOut(list);
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                    if (row != null && market.equals(((TextView) row.itemView.findViewById(R.id.tv_market)).getText().toString())) {
                        return row.itemView;
                    }
                }
            }
        }
        // Reached only after every page has been searched; callers turn the null into a failed
        // assertNotNull.
        return null;
    }

    @Test
    public void theTabStartsOnAForwardMarketAndTheDrawerSwitchesIt() {
        assertEquals("BTCUSDT", driver.text(R.id.tv_market));
        assertEquals("BTC", driver.text(R.id.perpetual_trade_tv_amount_unit));

        StandInSupport.tap(driver.view(R.id.tv_market));
        DialogFragment drawer = (DialogFragment) driver.tab.getChildFragmentManager().findFragmentByTag("PerpetualDrawerDialogFragment");
        // The drawer lists the forward markets, as the tab's market is one.
        View row = drawerRow(drawer, "ETHUSDT");
        assertNotNull("ETHUSDT in the drawer", row);
        StandInSupport.tap(row);

        // The switch is asynchronous, so the market name is polled for up to 10000 ms.
        assertTrue("the tab on ETHUSDT", StandInSupport.waitFor(() -> "ETHUSDT".equals(driver.text(R.id.tv_market)), 10000));
        // Its amounts in ETH, at its own default leverage, its prices from the stand-in.
        assertEquals("ETH", driver.text(R.id.perpetual_trade_tv_amount_unit));
        assertEquals("Isolated 5X", driver.text(R.id.tv_leverage));
        // Only a prefix of the last price is checked, so later digits may differ.
        assertTrue("its prices", StandInSupport.waitFor(() -> driver.text(R.id.perpetual_trade_tv_last_price).startsWith("19"), 10000));
    }

    @Test
    public void theDrawerComesBackOnItsMarketsWhenTheScreenIsRebuilt() {
        StandInSupport.tap(driver.view(R.id.tv_market));
        // Turning the phone builds the screen again from its saved state, the open drawer with it.
        driver.screen.recreate();
        // Idling lets the rebuilt activity restore its fragments, the open drawer included, before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // driver.tab still holds the fragment from before the rebuild, so the new tab and drawer
        // are fetched again by tag.
        Fragment tab = driver.screen.get().getSupportFragmentManager().findFragmentByTag("PerpetualFragment");
        DialogFragment drawer = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("PerpetualDrawerDialogFragment");
        assertEquals(tab.getString(R.string.title_forward_perpetual),
                ((TextView) drawer.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertNotNull("ETHUSDT in the drawer", drawerRow(drawer, "ETHUSDT"));
    }

    /** The star of the market's row in the drawer's hot searches, shown as the search box takes focus. */
    private ImageView hotSearchStar(String market) {
        StandInSupport.tap(driver.view(R.id.tv_market));
        DialogFragment drawer = (DialogFragment) driver.tab.getChildFragmentManager().findFragmentByTag("PerpetualDrawerDialogFragment");
        // Focusing the search box shows the hot-search section, which is checked visible before
        // its list is read.
        drawer.requireView().findViewById(R.id.et_search).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, drawer.requireView().findViewById(R.id.cl_hot_search).getVisibility());
        RecyclerView list = StandInSupport.laidOut(drawer.requireView().findViewById(R.id.rv_hot_search_market));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (market.equals(((TextView) row.findViewById(R.id.tv_market)).getText().toString())) {
                return row.findViewById(R.id.iv_collection);
            }
        }
        return null;
    }

    @Test
    public void anInverseMarketCollectedFromTheHotSearchesShowsCollectedThere() {
        // Hot searches load in the background into HotSearchCache, and BTCUSD must be there before
        // its star is looked for.
        assertTrue("the hot searches", StandInSupport.waitFor(() -> HotSearchCache.getPerpetualMarkets().contains("BTCUSD"), 10000));
        StandInSupport.tap(hotSearchStar("BTCUSD"));
        assertTrue("followed at the stand-in", StandInSupport.waitFor(() -> driver.standIn.quotationRoutes()
                .followedMarkets(driver.user.userId, "inverse_perpetual").contains("BTCUSD"), 10000));
        assertTrue(StandInSupport.waitFor(() -> PerpetualCollectionStore.findInverse(RuntimeEnvironment.getApplication(), "BTCUSD") != null, 10000));
        // Closing the drawer makes hotSearchStar open it afresh, so the star reflects what was
        // stored.
        StandInSupport.tap(driver.tab.getChildFragmentManager().findFragmentByTag("PerpetualDrawerDialogFragment")
                .requireView().findViewById(R.id.iv_close));

        // Opened again, the drawer shows it collected.
        assertEquals(R.drawable.collection_on, shadowOf(hotSearchStar("BTCUSD").getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theFunctionMenusCollectAddsTheMarketToTheFavourites() {
        StandInSupport.tap(driver.view(R.id.iv_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandInSupport.tap(menu.getContentView().findViewById(R.id.tv_collection));

        // The tab is still on BTCUSDT, so the menu's collect follows it under direct_perpetual and
        // stores it as a forward market.
        assertTrue("followed at the stand-in", StandInSupport.waitFor(() -> driver.standIn.quotationRoutes()
                .followedMarkets(driver.user.userId, "direct_perpetual").contains("BTCUSDT"), 10000));
        assertTrue("kept by the app", StandInSupport.waitFor(
                () -> PerpetualCollectionStore.findForward(RuntimeEnvironment.getApplication(), "BTCUSDT") != null, 10000));
    }
}
