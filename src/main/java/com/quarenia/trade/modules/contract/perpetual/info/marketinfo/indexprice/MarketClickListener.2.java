package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice;

import android.view.View;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener for the market selector; repeat taps within 600 ms are dropped before the market
 * dialog opens.
 */
class MarketClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final PerpetualIndexPriceFragment fragment;

    static {
        initStaticPart();
    }

    MarketClickListener(PerpetualIndexPriceFragment fragment) {
        this.fragment = fragment;
    }

    // 构建 onClick 的切入点信息
    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("PerpetualIndexPriceFragment.java", MarketClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice.PerpetualIndexPriceFragment$1",
                "android.view.View", "v", "", "void"), 177);
    }

    private static final void invokeMarketClick(MarketClickListener target, View v, JoinPoint joinPoint) {
        target.fragment.onMarketClick();
    }

    // 600毫秒内的重复点击会被忽略
    private static final void throttleClick(MarketClickListener target, View v, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ClickFilter holds one shared last-click time, so a tap on any view using it also blocks
        // this one for 600 ms.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                invokeMarketClick(target, v, proceedingJoinPoint);
            } catch (Throwable throwable) {
                // Errors from the dialog are printed and swallowed, so a failed click never
                // crashes the screen.
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        throttleClick(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
