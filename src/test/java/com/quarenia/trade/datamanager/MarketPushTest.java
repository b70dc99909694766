package com.quarenia.trade.datamanager;

import static org.junit.Assert.assertTrue;

import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.model.assets.state.StateData;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.ServerStandIn;

/**
 * ExchangeDataService as the app starts it: it opens the spot socket to the stand-in, subscribes
 * the market states, and what the stand-in pushes lands in TradeDataStore.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPushTest {

    @Test
    public void aTradeOnTheStandInReachesTradeDataStore() {
        ServerStandIn standIn = StandInSupport.standIn();
        ServiceController<ExchangeDataService> service =
                Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        try {
            assertTrue("state subscribed", StandInSupport.waitFor(
                    () -> standIn.socketMethods().contains("state.subscribe"), 10000));
            assertTrue("first state push", StandInSupport.waitFor(
                    () -> TradeDataStore.getInstance().getState("BTCUSDT") != null, 10000));

            // A trade 5% above the open moves the last price far beyond the stand-in's 0.1% ticks.
            standIn.trade("BTCUSDT", "31500", "2");
            assertTrue("trade pushed", StandInSupport.waitFor(() -> new BigDecimal(
                    TradeDataStore.getInstance().getState("BTCUSDT").getLast()).compareTo(new BigDecimal("31000")) > 0, 10000));

            // The service derives the change from open and close (the stand-in's open is 30000); a
            // tick may land between two reads, so the check is made on one state as it stands.
            assertTrue("change from open and last", StandInSupport.waitFor(() -> {
                StateData state = TradeDataStore.getInstance().getState("BTCUSDT");
                BigDecimal priceChange = new BigDecimal(state.getLast()).subtract(new BigDecimal("30000"));
                return priceChange.compareTo(new BigDecimal(state.getPriceChange())) == 0
                        && priceChange.multiply(new BigDecimal("100")).divide(new BigDecimal("30000"), 2, RoundingMode.HALF_UP)
                        .toPlainString().equals(state.getChange());
            }, 5000));
        } finally {
            service.destroy();
        }
    }
}
