/*
 * Handles the click on the apply-listing row in the coin search results by opening the hybrid page
 * at UrlConstants.URL_APPLY_LISTING with the adapter's context. onClick combines a static AspectJ
 * join point, built once when the class loads, with the clicked view and passes both to
 * onClickAdvice. onClickAdvice runs onClickAction only when the 600 ms throttle shared through
 * ClickFilter lets the click through.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;

import unnamed.ClickFilter;
import unnamed.UrlConstants;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class ApplyClickListener implements View.OnClickListener {

    final CoinSearchResultAdapter adapter;

    ApplyClickListener(CoinSearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Builds the static part once per class load; the static block below fills clickJoinPoint
     * before any click can read it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CoinSearchResultAdapter.java", ApplyClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.quarenia.trade.modules.quotation.search.CoinSearchResultAdapter$1",
                "android.view.View", "v", "", "void"), 95);
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static final void onClickAction(ApplyClickListener listener, View v, JoinPoint joinPoint) {
        CommonHybridActivity.startHybridPage(listener.adapter.context, UrlConstants.URL_APPLY_LISTING);
    }

    /**
     * The last-click time is static in ClickFilter, so a click within 600 ms of one on another
     * throttled listener is dropped too. Throwables from the action are printed and swallowed
     * instead of escaping the click.
     */
    private static final void onClickAdvice(ApplyClickListener call, View v, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint){
        // Ignores clicks within 600 ms of the previous one.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onClickAction(call, v, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
