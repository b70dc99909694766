/*
 * Handles taps on a perpetual market row of ExchangeSwitchMarketAdapter by reading the
 * PerpetualMarketInfo stored as the row's tag and passing it to the adapter listener's
 * onPerpetualClick. Each tap becomes an AspectJ join point and goes through throttleClick. The
 * last accepted tap time lives in ClickFilter's static state, which the spot market listener
 * shares, so any accepted tap on either row kind blocks taps on both for 600 ms.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class ExchangeSwitchMarketAdapter$PerpetualMarketClickListener implements View.OnClickListener {

    final ExchangeSwitchMarketAdapter adapter;

    ExchangeSwitchMarketAdapter$PerpetualMarketClickListener(ExchangeSwitchMarketAdapter marketAdapter) {
        adapter = marketAdapter;
    }

    @Override
    public void onClick(android.view.View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);

        throttleClick(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Describes onClick for the join point and is created once, when the class loads.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ExchangeSwitchMarketAdapter.java", ExchangeSwitchMarketAdapter$PerpetualMarketClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.ExchangeSwitchMarketAdapter$2", "android.view.View", "v", "", "void"), 113);
    }

    // Ignores clicks that come within 600 ms of the previous one
    private static void throttleClick(ExchangeSwitchMarketAdapter$PerpetualMarketClickListener clickListener, android.view.View v, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Compares against the last accepted tap only: taps at 0, 500 and 650 ms run the first and
        // third, because the 500 ms tap neither runs nor resets the timer.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performClick(clickListener, v, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static void performClick(ExchangeSwitchMarketAdapter$PerpetualMarketClickListener clickListener, android.view.View v, JoinPoint joinPoint) {
        // The tag is the PerpetualMarketInfo bound to this row in onBindViewHolder. A null
        // listener makes the tap a no-op.
        PerpetualMarketInfo perpetualMarketInfo = (PerpetualMarketInfo) v.getTag();
        if (clickListener.adapter.listener != null) {
            clickListener.adapter.listener.onPerpetualClick(perpetualMarketInfo);
        }
    }
}
