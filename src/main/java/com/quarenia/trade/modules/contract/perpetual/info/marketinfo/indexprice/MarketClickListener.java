/*
 * Forwards clicks on the market selector to the onMarketClick of the activity or fragment it was
 * built with, but only when enough time has passed since the last accepted click. The static
 * initializer builds one AspectJ static join-point part once. Each onClick wraps the click in a
 * join point and passes it, with ClickFilter's aspect instance, to handleClickWithThrottle. That
 * method checks and updates the last-click time held statically in ClickFilter, so the time is
 * shared rather than kept per listener, and only then calls invokeMarketClick.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice;

import android.view.View;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class MarketClickListener implements View.OnClickListener {

    /**
     * Set once by initJoinPoints from the static block, so it is ready before any onClick builds a
     * join point from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final PerpetualIndexPriceActivity activity;
    final PerpetualIndexPriceFragment fragment;

    MarketClickListener(PerpetualIndexPriceActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    MarketClickListener(PerpetualIndexPriceFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PerpetualIndexPriceActivity.java", MarketClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice.PerpetualIndexPriceActivity$1", "android.view.View", "v", "", "void"), 187);
    }

    /**
     * Each constructor sets exactly one owner, so one branch always has a non-null target; the
     * activity is checked first.
     */
    private static final void invokeMarketClick(MarketClickListener marketClickListener, View view, JoinPoint joinPoint) {
        if (marketClickListener.activity != null) {
            marketClickListener.activity.onMarketClick();
        } else {
            marketClickListener.fragment.onMarketClick();
        }
    }

    // ignores clicks that come within 600 ms of the previous one
    private static final void handleClickWithThrottle(MarketClickListener listener, View view, JoinPoint joinPoint,
                                                      ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // A click at 10,400 ms after one accepted at 10,000 ms gives 400 and is dropped; one at
        // 10,700 ms passes and stores 10,700 as the new last-click time.
        long timeInterval = System.currentTimeMillis() - ClickFilter.getLastClickTime();
        if (timeInterval >= 600) {
            // The time is stored before the handler runs, so a handler that throws still blocks
            // clicks for the next 600 ms.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                invokeMarketClick(listener, view, proceedingJoinPoint);
            } catch (Throwable throwable) {
                // Any failure in the owner's handler is printed and swallowed, so it never reaches
                // the view's click dispatch.
                throwable.printStackTrace();
            }
        }
    }

    static {
        initJoinPoints();
    }


    @Override
    public void onClick(View view) {
        JoinPoint mc = Factory.makeJP(clickJoinPoint, this, this, view);
        handleClickWithThrottle(this, view, mc, ClickFilter.aspectOf(), (ProceedingJoinPoint) mc);
    }
}
