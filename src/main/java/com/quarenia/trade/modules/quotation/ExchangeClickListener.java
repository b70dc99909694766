/*
 * Handles clicks on exchange market rows. onClick builds a join point and passes it to
 * throttleExchangeClick, which drops clicks that come too soon and otherwise lets
 * dispatchExchangeClick read the MarketInfoItem tag off the clicked view and hand it to the
 * adapter's listener. The last-click time is read and written through ClickFilter's static
 * methods, the same ones PerpetualClickListener calls.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class ExchangeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    /**
     * Read at click time rather than copied, so a listener set on the adapter after rows exist
     * still gets clicks.
     */
    final PerpetualSwitchMarketAdapter adapter;

    ExchangeClickListener(PerpetualSwitchMarketAdapter adapter) {
        this.adapter = adapter;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PerpetualSwitchMarketAdapter.java", ExchangeClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.PerpetualSwitchMarketAdapter$1", "android.view.View", "v", "", "void"), 99);
    }

    private static final void dispatchExchangeClick(ExchangeClickListener exchangeClickListener, View view, JoinPoint joinPoint2) {
        // This is the tag onBindViewHolder set on mClMarket. A view with no tag yields null, and
        // the cast passes that null on to the listener.
        MarketInfoItem tag = (MarketInfoItem) view.getTag();
        if (exchangeClickListener.adapter.listener != null) {
            exchangeClickListener.adapter.listener.onExchangeMarketClick(tag);
        }
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static final void throttleExchangeClick(ExchangeClickListener exchangeClickListener, View view, JoinPoint joinPoint2, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // A dropped click leaves the stored time alone, so the window counts from the last
        // accepted click. If that click was at 1000 ms, clicks at 1500 and 1590 are dropped and
        // one at 1600 goes through.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // Stored before dispatch, so a click whose handler throws still opens a new window.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                dispatchExchangeClick(exchangeClickListener, view, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, view);
        throttleExchangeClick(this, view, joinPoint2, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint2);
    }
}
