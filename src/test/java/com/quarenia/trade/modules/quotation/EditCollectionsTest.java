package com.quarenia.trade.modules.quotation;

import static com.quarenia.trade.StandInSupport.laidOut;
import static com.quarenia.trade.StandInSupport.tap;
import static com.quarenia.trade.modules.quotation.QuotationTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;
import com.quarenia.trade.utils.MarketCollectionUtils;
import com.quarenia.trade.utils.MarketInfoUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.ServerStandIn;

/**
 * The favourites editors against the server stand-in: a signed-in user's favourite coins
 * (EditCoinCollectionActivity) and favourite spot markets (EditCollectionActivity) moved to the
 * top, deleted and saved, which the stand-in then keeps in the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCollectionsTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> marketData;
    private String userId;

    @Before
    public void setUp() {
        // The service counts as started only once the data store holds a BTCUSDT state, the market
        // the second test opens its market screen on.
        marketData = QuotationTesting.startMarketData("states from the stand-in",
                () -> TradeDataStore.getInstance().getState("BTCUSDT") != null);
        standIn = StandInSupport.standIn();
        // System.nanoTime in the address gives each run a new account, so favourites from an
        // earlier test never carry over into this one.
        userId = StandInSupport.signIn("editor" + System.nanoTime() + "@example.com", "Trader1234").userId;
    }

    @After
    public void tearDown() {
        QuotationTesting.finish(marketData);
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so laidOut runs
     * first; a position past the end of the list still ends in a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void favouriteCoinsAreMovedDeletedAndSavedInTheNewOrder() {
        // The user's favourites at the stand-in, as the stars added them.
        standIn.quotationRoutes().favouriteCoins(userId).addAll(Arrays.asList("BTC", "ETH", "DOT"));
        EditCoinCollectionActivity editor = StandInSupport.open(EditCoinCollectionActivity.class, null);
        RecyclerView list = editor.findViewById(R.id.rv_collection);
        assertTrue("favourites fetched", StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 3, 10000));

        // Traced from BTC, ETH, DOT: top on row 2 moves DOT first, giving DOT, BTC, ETH. Delete on
        // row 2 then drops ETH, leaving DOT, BTC, which is the list the save must produce.
        tap(row(list, 2).findViewById(R.id.iv_top));
        assertEquals("DOT", text(row(list, 0), R.id.tv_coin));
        tap(row(list, 2).findViewById(R.id.iv_delete));
        assertEquals(2, list.getAdapter().getItemCount());
        // Nothing changes at the stand-in before save.
        assertEquals(Arrays.asList("BTC", "ETH", "DOT"), standIn.quotationRoutes().favouriteCoins(userId));

        tap(editor.findViewById(R.id.btn_save));
        assertTrue("saved", StandInSupport.waitFor(() -> standIn.quotationRoutes().favouriteCoins(userId)
                .equals(Arrays.asList("DOT", "BTC")), 10000));
        // The editor closes itself after a save; isFinishing is polled so the test doesn't race
        // that close.
        assertTrue(StandInSupport.waitFor(editor::isFinishing, 5000));
    }

    @Test
    public void favouriteMarketsAreMovedDeletedAndSavedInTheNewOrder() {
        // follow records each market under the spot type, in the order BTCUSDT then ETHUSDT, which
        // is the order the editor starts from.
        for (String market : Arrays.asList("BTCUSDT", "ETHUSDT")) {
            standIn.quotationRoutes().follow(userId, "spot", market);
        }
        // A market screen fetches the user's favourite markets, which the editor then shows.
        StandInSupport.open(MarketInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MarketInfoActivity.class).putExtra("marketInfo", MarketInfoUtils.getMarketInfo("BTCUSDT")));
        // The editor reads its rows from MarketCollectionUtils' local list, so the test waits
        // until the market screen's fetch has put both markets there before opening the editor.
        assertTrue(StandInSupport.waitFor(() -> MarketCollectionUtils.getCollectionList(
                RuntimeEnvironment.getApplication(), false).size() == 2, 10000));
        EditCollectionActivity editor = StandInSupport.open(EditCollectionActivity.class, null);
        RecyclerView list = editor.findViewById(R.id.rv_collection);
        assertEquals(2, list.getAdapter().getItemCount());

        tap(row(list, 1).findViewById(R.id.iv_top));
        // Spaces around the slash are stripped so the check holds however the label is spaced.
        assertEquals("ETH/USDT", text(row(list, 0), R.id.tv_market).replace(" ", ""));
        tap(editor.findViewById(R.id.btn_save));
        assertTrue("reordered", StandInSupport.waitFor(() -> standIn.quotationRoutes()
                .followedMarkets(userId, "spot").equals(Arrays.asList("ETHUSDT", "BTCUSDT")), 10000));
        // The editor stores the new order once the stand-in's answer is in, then closes.
        assertTrue(StandInSupport.waitFor(editor::isFinishing, 5000));

        // A second editor starts from the stored ETHUSDT, BTCUSDT, so deleting row 1 removes
        // BTCUSDT and the save leaves only ETHUSDT.
        EditCollectionActivity again = StandInSupport.open(EditCollectionActivity.class, null);
        RecyclerView second = again.findViewById(R.id.rv_collection);
        tap(row(second, 1).findViewById(R.id.iv_delete));
        tap(again.findViewById(R.id.btn_save));
        assertTrue("deleted", StandInSupport.waitFor(() -> standIn.quotationRoutes()
                .followedMarkets(userId, "spot").equals(Arrays.asList("ETHUSDT")), 10000));
    }
}
