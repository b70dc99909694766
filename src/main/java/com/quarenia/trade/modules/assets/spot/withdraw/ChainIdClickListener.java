/*
 * Handles taps on the withdraw fragment's chain-ID selector by expanding its arrow and opening the
 * chain-ID picker, but only when the tap passes a 600 ms throttle. onClick builds a join point
 * from the static part prepared in the class initializer and passes it to onClickAround.
 * onClickAround checks and stamps the ClickFilter time before calling onClickBody.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.view.View;

import com.quarenia.trade.widget.SelectorView;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class ChainIdClickListener implements SelectorView.OnSelectorClickListener {
    /**
     * Set once by the static initializer before any instance exists, and reused for every tap.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final WithdrawFragment fragment;

    static {
        initJoinPoints();
    }

    ChainIdClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WithdrawFragment.java", ChainIdClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawFragment$6",
                        "android.view.View", "v", "", "void"), 255);
    }

    private static final void onClickBody(ChainIdClickListener listener, View v, JoinPoint joinPoint) {
        listener.fragment.mSelectorViewChainId.expandArrow();
        listener.fragment.showChainIdPicker();
    }

    // Runs the click only if at least 600 ms passed since the last accepted click.
    private static final void onClickAround(ChainIdClickListener listener, View v, JoinPoint joinPoint,
                                            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Example: the last accepted tap was at 1000 ms and a new tap comes at 1500, a gap of 500,
        // so the tap is dropped and the stamp stays 1000. A tap at 1650 gives 650 and runs.
        // Dropped taps never move the stamp.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onClickBody(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                // A failure in the picker is printed and swallowed, so it never reaches the view's
                // click dispatch.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        onClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
