/*
 * Static helpers that the quotation tests share. startMarketData prepares the app and starts the
 * market data service in setUp, finish undoes this in tearDown, and text reads a TextView under a
 * root view. startMarketData runs before any screen opens, and finish should be given every
 * controller it returned.
 */
package com.quarenia.trade.modules.quotation;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;


/**
 * What the quotation screens' tests share: the spot market data service started as the splash
 * starts it, a tap past the app's click filter, a list laid out on a phone's screen, a view's text.
 */
public final class QuotationTesting {

    /**
     * Private, so the class is used only through its static methods.
     */
    private QuotationTesting() {
    }

    /**
     * Re-arms clicks, starts the stand-in and, past the welcome pages, the market data service;
     * waits until what the test needs from it has come.
     */
    public static ServiceController<ExchangeDataService> startMarketData(String what, BooleanSupplier ready) {
        // Reset first, so the app's click filter does not drop a tap that comes soon after an
        // earlier test's tap.
        StandInSupport.rearmClicks();
        StandInSupport.standIn();
        // Marks the welcome pages as seen, so starting up goes straight past them.
        MmkvUtils.putBoolean("welcome_page_showed", true);
        ServiceController<ExchangeDataService> service =
                Robolectric.buildService(ExchangeDataService.class).create().startCommand(0, 1);
        // Fails with the given label if ready does not hold within ten seconds.
        assertTrue(what, StandInSupport.waitFor(ready, 10000));
        return service;
    }

    /** Closes the test's screens, stops its services and signs out, as each test leaves. */
    public static void finish(ServiceController<?>... services) {
        // Screens first, then each service, then the session, so the next test starts signed out.
        StandInSupport.closeScreens();
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        UserSession.clearUserSession();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if no view
     * with that id is under root.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
