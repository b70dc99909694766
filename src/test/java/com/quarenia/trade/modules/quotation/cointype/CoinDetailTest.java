package com.quarenia.trade.modules.quotation.cointype;

import static com.quarenia.trade.StandInSupport.laidOut;
import static com.quarenia.trade.StandInSupport.tap;
import static com.quarenia.trade.modules.quotation.QuotationTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.modules.quotation.QuotationTesting;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.ServerStandIn;

/**
 * The coin detail screen (as a coin row opens it) against the server stand-in: the header's rank
 * and the project's facts, the favourite star, the coin's spot and perpetual markets and the
 * introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinDetailTest {

    private ServerStandIn standIn;
    private ServiceController<ExchangeDataService> marketData;
    private CoinDetailActivity screen;

    @Before
    public void setUp() {
        // BTCUSDT must be in the store before a screen opens, since the market rows below are
        // found by their names.
        marketData = QuotationTesting.startMarketData("states from the stand-in",
                () -> TradeDataStore.getInstance().getState("BTCUSDT") != null);
        standIn = StandInSupport.standIn();
    }

    @After
    public void tearDown() {
        QuotationTesting.finish(marketData);
    }

    private void open(String coin) {
        // The same "coin" extra that a coin row sets.
        screen = StandInSupport.open(CoinDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoinDetailActivity.class).putExtra("coin", coin));
        // The rank stays empty until project info comes back, and every test reads the header only
        // after this point.
        assertTrue("project info", StandInSupport.waitFor(() -> !shown(R.id.tv_rank).isEmpty(), 10000));
    }

    private String shown(int id) {
        // Searches the whole window, so ids inside included layouts are found as well.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void theHeaderShowsTheRankByMarketCapAndAMissingIssuePriceShowsADash() {
        open("DOT");
        // By USD market cap among BTC, ETH, USDT and DOT.
        assertEquals("No.4", shown(R.id.tv_rank));
        assertEquals("Polkadot", shown(R.id.tv_name));
        // DOT's project data has no issue price, and the screen shows two dashes in its place.
        assertEquals("--", shown(R.id.tv_issue_price));
    }

    @Test
    public void theStarAddsTheCoinToTheFavouritesAndRemovesIt() {
        String userId = StandInSupport.signIn("coinfan" + System.nanoTime() + "@example.com", "Trader1234").userId;
        open("ETH");
        // Not asserted: the wait only gives the screen's first favourites call time to finish
        // before the tap.
        StandInSupport.waitFor(() -> standIn.httpRequests().contains("/res/quotes/favorite/assets"), 5000);
        tap(screen.findViewById(R.id.iv_mark_favorite));
        assertTrue("added", StandInSupport.waitFor(() -> standIn.quotationRoutes().favouriteCoins(userId)
                .equals(Arrays.asList("ETH")), 10000));
        // The star is lit once the stand-in's answer is in.
        ImageView star = screen.findViewById(R.id.iv_mark_favorite);
        Drawable.ConstantState lit = screen.getDrawable(2131231141).getConstantState();
        // Drawables loaded from the same resource share a ConstantState, so comparing by identity
        // tells whether the star shows the lit image.
        assertTrue(StandInSupport.waitFor(() -> star.getDrawable() != null
                && star.getDrawable().getConstantState() == lit, 10000));
        tap(screen.findViewById(R.id.iv_mark_favorite));
        assertTrue("removed", StandInSupport.waitFor(() -> standIn.quotationRoutes().favouriteCoins(userId)
                .equals(Collections.emptyList()), 10000));
    }

    @Test
    public void itsMarketsOpenTheirScreensAndMoreOpensTheIntroduction() {
        open("BTC");
        RecyclerView markets = screen.findViewById(R.id.rv_coin_market);
        // Rows must be laid out before findViewHolderForAdapterPosition can return them.
        laidOut(markets);
        int spot = -1;
        int perpetual = -1;
        for (int i = 0; i < markets.getAdapter().getItemCount(); i++) {
            View row = markets.findViewHolderForAdapterPosition(i).itemView;
            // Rows without margin_view are not market rows and are skipped.
            if (row.findViewById(R.id.margin_view) == null) {
                continue;
            }
            // Spaces are removed, so a label such as "BTC / USDT" compares equal to "BTC/USDT".
            String market = text(row, R.id.margin_view).replace(" ", "");
            if (market.equals("BTC/USDT")) {
                spot = i;
            } else if (market.equals("BTCUSD")) {
                perpetual = i;
            }
        }
        // spot > 0, so the spot market is never the first row; the perpetual row must also come
        // after it.
        assertTrue("BTC/USDT listed", spot > 0);
        assertTrue("BTCUSD listed", perpetual > spot);

        tap(markets.findViewHolderForAdapterPosition(spot).itemView);
        assertEquals(MarketInfoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The list is laid out again before the second lookup, since the first tap ran in between.
        tap(laidOut(markets).findViewHolderForAdapterPosition(perpetual).itemView);
        assertEquals(PerpetualMarketInfoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        tap(screen.findViewById(R.id.tv_more));
        assertEquals(CoinIntroductionActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
