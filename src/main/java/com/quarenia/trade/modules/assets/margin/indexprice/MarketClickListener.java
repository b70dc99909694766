/*
 * Forwards clicks on the market header to the activity's onMarketClick, ignoring any click that
 * comes less than 600 ms after the last accepted one. onClick builds an AspectJ join point from a
 * static part made once in the static initializer and passes it to the throttle. The throttle
 * records the click time before calling through.
 */
package com.quarenia.trade.modules.assets.margin.indexprice;

import android.view.View;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

// 点击顶部市场切换；距上次点击不足600毫秒时忽略
class MarketClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final IndexPriceActivity activity;

    static {
        initStaticPart();
    }

    MarketClickListener(IndexPriceActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("IndexPriceActivity.java", MarketClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.assets.margin.indexprice.IndexPriceActivity$1",
                "android.view.View", "v", "", "void"), 172);
    }

    private static final void invokeOnClick(MarketClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.onMarketClick();
    }

    private static final void throttleOnClick(MarketClickListener listener, View view, JoinPoint joinPoint,
            ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time lives in ClickFilter rather than in this listener, so the 600 ms gap
        // is measured against any click that updated it.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                invokeOnClick(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        throttleOnClick(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
