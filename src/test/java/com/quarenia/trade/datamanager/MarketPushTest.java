/*
 * Starts ExchangeDataService under Robolectric against the shared ServerStandIn, makes trades
 * there and polls TradeDataStore until the pushed states show them. StandInSupport.waitFor polls a
 * condition for up to the given number of milliseconds, and its result is asserted, so each step
 * waits for pushes that arrive asynchronously instead of sleeping a fixed time. Each test destroys
 * the service in finally, so its onDestroy runs even when an assertion fails.
 */
package com.quarenia.trade.datamanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.model.assets.state.StateData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.ServerStandIn;
import unnamed.DepthConfig;

/**
 * ExchangeDataService as the app starts it: it opens the spot socket to the stand-in, subscribes
 * the market states, and what the stand-in pushes lands in TradeDataStore.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPushTest {

    @Test
    public void aTradeOnTheStandInReachesTradeDataStore() {
        ServerStandIn standIn = StandInSupport.standIn();
        // create().startCommand(0, 1) runs onCreate and then onStartCommand with no flags and
        // start id 1, as a started service would receive them.
        ServiceController<ExchangeDataService> service =
                Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        try {
            // The subscription is checked first, so a missing state push below points at the push
            // itself rather than at a subscribe that never went out.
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

    @Test
    public void pricesGoOnAfterTheServerClosesTheSocket() {
        ServerStandIn standIn = StandInSupport.standIn();
        // The system lists the service as running, which the app asks before it connects again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), ExchangeDataService.class);
        // setServices replaces the list of running services that the shadow ActivityManager
        // reports.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        ServiceController<ExchangeDataService> service =
                Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        try {
            assertTrue("first state push", StandInSupport.waitFor(
                    () -> TradeDataStore.getInstance().getState("ETHUSDT") != null, 10000));
            // A baseline count of state.subscribe calls, because the recorded calls include the
            // first connection's and any made before this test.
            long subscribed = subscriptions(standIn);

            standIn.closeSockets();
            // The reconnect is looked for only once DepthConfig reports that the socket is no
            // longer open.
            assertTrue("the closed socket let go", StandInSupport.waitFor(() -> !DepthConfig.getInstance().isOpen(), 10000));
            // It connects again 2.5 s on, well before its 15 s watchdog would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // A count above the baseline shows a new subscription on the new socket.
            assertTrue("subscribed again", StandInSupport.waitFor(() -> subscriptions(standIn) > subscribed, 10000));
            standIn.trade("ETHUSDT", "2200", "1");
            assertTrue("trade pushed", StandInSupport.waitFor(() -> new BigDecimal(
                    TradeDataStore.getInstance().getState("ETHUSDT").getLast()).compareTo(new BigDecimal("2100")) > 0, 10000));
        } finally {
            service.destroy();
        }
    }

    /**
     * Counts every recorded state.subscribe call, so callers compare it with a count taken earlier
     * rather than with an absolute number.
     */
    private static long subscriptions(ServerStandIn standIn) {
        return standIn.socketMethods().stream().filter("state.subscribe"::equals).count();
    }
}
