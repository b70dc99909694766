/*
 * Handles taps on market rows of PerpetualMarketSelectorAdapter. Each click becomes an AspectJ
 * join point, passes a 600 ms throttle based on ClickFilter's timestamp, and then hands the row's
 * SelectorItem to the adapter's listener. The item comes from the view tag set in
 * onBindViewHolder, so the single listener created per holder reports whatever item that row shows
 * at the moment.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.adapter;

import android.view.View;

import com.quarenia.trade.model.common.SelectorItem;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class ItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart tracePoint = null;
    final PerpetualMarketSelectorAdapter adapter;

    static {
        initTracePoints();
    }

    ItemClickListener(PerpetualMarketSelectorAdapter perpetualMarketSelectorAdapter) {
        this.adapter = perpetualMarketSelectorAdapter;
    }

    private static void initTracePoints() {
        Factory factory = new Factory("PerpetualMarketSelectorAdapter.java", ItemClickListener.class);
        tracePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quarenia.trade.modules.contract.perpetual.orderlist.adapter.PerpetualMarketSelectorAdapter$1",
                        "android.view.View", "v", "", "void"),
                90);
    }

    private static final void handleClick(ItemClickListener listener, View view, JoinPoint joinPoint) {
        SelectorItem tag = (SelectorItem) view.getTag();
        // A row without a tag, or an adapter without a listener, turns the click into a no-op,
        // though it still counts as the latest accepted click.
        if (tag != null && listener.adapter.itemClickListener != null) {
            listener.adapter.itemClickListener.onItemClick(tag);
        }
    }

    // Ignores clicks that arrive within 600 ms of the previous accepted one.
    private static final void throttledClick(ItemClickListener listener, View view, JoinPoint joinPoint,
            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Example: after an accepted tap at 5000 ms, a tap at 5300 ms is ignored and one at 5600
        // ms is handled.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                handleClick(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                // A listener that throws has its error printed and swallowed instead of
                // propagating out of onClick.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(tracePoint, this, this, view);
        throttledClick(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
