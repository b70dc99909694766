/*
 * Opens the coin detail screen when a view is clicked, passing the view's tag as the coin
 * argument, and drops clicks that come less than 600 ms apart. onClick wraps the click in an
 * AspectJ JoinPoint built from the static part set up in the static block. onClickThrottled then
 * checks ClickFilter's last click time and calls openCoinDetail. That time is read and written
 * through ClickFilter's static methods, so it is shared with every other handler that uses them.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class CoinDetailClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointSignature = null;

    /**
     * Supplies the context the detail screen is started from.
     */
    final CoinQuotationAdapter adapter;

    CoinDetailClickListener(CoinQuotationAdapter adapter) {
        this.adapter = adapter;
    }

    // Describes the woven onClick execution.
    private static void initJoinPoints() {
        Factory factory = new Factory("CoinQuotationAdapter.java", CoinDetailClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.CoinQuotationAdapter$3", "android.view.View", "v", "", "void"), 220);
    }

    private static void openCoinDetail(CoinDetailClickListener coinDetailClickListener, View v, JoinPoint joinPoint) {
        // The tag must be a String or null; any other type throws ClassCastException, which
        // onClickThrottled catches and prints.
        CoinDetailActivity.start(coinDetailClickListener.adapter.context, (String) v.getTag());
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static void onClickThrottled(CoinDetailClickListener coinDetailClickListener, View view, JoinPoint joinPoint, ClickFilter throttleClickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        long timeMillis = System.currentTimeMillis();
        // Example: last click at 1000 ms and this click at 1500 gives 500, so the click is
        // dropped; at 1600 it passes and 1600 becomes the last click time.
        if (timeMillis - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openCoinDetail(coinDetailClickListener, view, proceedingJoinPoint);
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
