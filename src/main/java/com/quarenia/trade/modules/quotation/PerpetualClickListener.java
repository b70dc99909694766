/*
 * Handles clicks on perpetual market rows. onClick builds a join point, throttlePerpetualClick
 * rejects clicks inside the window of the last accepted one, and dispatchPerpetualClick casts the
 * view's tag to PerpetualMarketInfo and forwards it to the adapter's listener. The throttle time
 * is read and written through the same static ClickFilter methods that ExchangeClickListener uses.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class PerpetualClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    /**
     * Its listener field is looked up on every click, so changing it through
     * setMarketClickListener affects existing rows.
     */
    final PerpetualSwitchMarketAdapter adapter;

    PerpetualClickListener(PerpetualSwitchMarketAdapter adapter) {
        this.adapter = adapter;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PerpetualSwitchMarketAdapter.java", PerpetualClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.PerpetualSwitchMarketAdapter$2", "android.view.View", "v", "", "void"), 113);
    }

    private static final void dispatchPerpetualClick(PerpetualClickListener perpetualClickListener, View view, JoinPoint joinPoint2) {
        // The tag comes from onBindViewHolder. A different tag type would throw here, and
        // throttlePerpetualClick catches and prints that error.
        PerpetualMarketInfo tag = (PerpetualMarketInfo) view.getTag();
        if (perpetualClickListener.adapter.listener != null) {
            perpetualClickListener.adapter.listener.onPerpetualMarketClick(tag);
        }
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static final void throttlePerpetualClick(PerpetualClickListener perpetualClickListener, View view, JoinPoint joinPoint2, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // For example, with the last accepted click at 2000 ms, a click at 2599 gives 599 and is
        // ignored, while one at 2600 gives 600 and passes.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // Updated ahead of the dispatch, so a failing handler still counts as an accepted
            // click.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                dispatchPerpetualClick(perpetualClickListener, view, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, view);
        throttlePerpetualClick(this, view, joinPoint2, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint2);
    }
}
