/*
 * Opens the perpetual market info screen for the PerpetualMarketInfo stored in a clicked view's
 * tag, and drops clicks that come less than 600 ms apart. onClick wraps the click in an AspectJ
 * JoinPoint built from the static part set up in the static block. onClickThrottled then checks
 * and updates ClickFilter's static last click time and calls openPerpetualMarketInfo. That time is
 * shared with every other handler that uses ClickFilter, so a tap elsewhere just before can
 * swallow this one.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class PerpetualMarketClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointSignature = null;

    /**
     * Supplies the context the perpetual market screen is started from.
     */
    final CoinQuotationAdapter adapter;

    PerpetualMarketClickListener(CoinQuotationAdapter adapter) {
        this.adapter = adapter;
    }

    // Describes the woven onClick execution.
    private static void initJoinPoints() {
        Factory factory = new Factory("CoinQuotationAdapter.java", PerpetualMarketClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.CoinQuotationAdapter$2", "android.view.View", "v", "", "void"), 204);
    }

    private static void openPerpetualMarketInfo(PerpetualMarketClickListener perpetualMarketClickListener, View v, JoinPoint joinPoint) {
        // The tag must be a PerpetualMarketInfo or null; any other type throws ClassCastException,
        // which onClickThrottled catches and prints.
        PerpetualMarketInfo item = (PerpetualMarketInfo) v.getTag();
        // A view with no tag is ignored, and the last click time has still been updated.
        if (item == null) {
            return;
        }
        PerpetualMarketInfoActivity.start(perpetualMarketClickListener.adapter.context, item);
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static void onClickThrottled(PerpetualMarketClickListener perpetualMarketClickListener, View view, JoinPoint joinPoint, ClickFilter throttleClickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        long timeMillis = System.currentTimeMillis();
        // Example: last click at 3000 ms and this click at 3300 gives 300, so the click is
        // dropped; at 3700 it passes and 3700 becomes the last click time.
        if (timeMillis - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openPerpetualMarketInfo(perpetualMarketClickListener, view, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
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
