/*
 * Opens the market info screen for the MarketInfoItem stored in a clicked view's tag, and drops
 * clicks that come less than 600 ms apart. onClick wraps the click in an AspectJ JoinPoint built
 * from the static part set up in the static block. onClickThrottled then checks and updates
 * ClickFilter's static last click time and calls openMarketInfo. That time is shared with every
 * other handler that uses ClickFilter.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class MarketInfoClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointSignature = null;

    /**
     * Supplies the context the market info screen is started from.
     */
    final CoinQuotationAdapter adapter;

    MarketInfoClickListener(CoinQuotationAdapter adapter) {
        this.adapter = adapter;
    }

    private static void openMarketInfo(MarketInfoClickListener marketInfoClickListener, View v, JoinPoint joinPoint) {
        // The tag must be a MarketInfoItem or null; any other type throws ClassCastException,
        // which onClickThrottled catches and prints.
        MarketInfoItem item = (MarketInfoItem) v.getTag();
        // A view with no tag is ignored rather than opening an empty screen.
        if (item == null) {
            return;
        }
        MarketInfoActivity.start(marketInfoClickListener.adapter.context, item);
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static void onClickThrottled(MarketInfoClickListener marketInfoClickListener, View view, JoinPoint joinPoint, ClickFilter throttleClickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        long timeMillis = System.currentTimeMillis();
        // Example: last click at 2000 ms and this click at 2599 gives 599, so the click is
        // dropped; at 2600 it passes and 2600 becomes the last click time.
        if (timeMillis - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openMarketInfo(marketInfoClickListener, view, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    // Describes the woven onClick execution.
    private static void initJoinPoints() {
        Factory factory = new Factory("CoinQuotationAdapter.java", MarketInfoClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.CoinQuotationAdapter$1", "android.view.View", "v", "", "void"), 189);
    }

    static {
        // Runs once when the class loads, so joinPointSignature is set before any onClick can use
        // it.
        initJoinPoints();
    }

    @Override
    public void onClick(final View v) {
        final JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);
        onClickThrottled(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
