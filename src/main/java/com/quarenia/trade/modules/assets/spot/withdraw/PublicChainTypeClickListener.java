/*
 * Handles taps on the withdraw fragment's public-chain-type selector by expanding its arrow and
 * showing the chain-type picker behind the same 600 ms ClickFilter throttle. The static part is
 * built once at class load. Each onClick wraps it in a new join point and goes through
 * onClickAround, which stamps the filter time and only then runs onClickBody.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.view.View;

import com.quarenia.trade.widget.SelectorView;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class PublicChainTypeClickListener implements SelectorView.OnSelectorClickListener {
    /**
     * Built once in the static block, so it is ready before the first onClick.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final WithdrawFragment fragment;

    static {
        initJoinPoints();
    }

    PublicChainTypeClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WithdrawFragment.java", PublicChainTypeClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawFragment$5",
                        "android.view.View", "v", "", "void"), 246);
    }

    private static final void onClickBody(PublicChainTypeClickListener listener, View v, JoinPoint joinPoint) {
        // Reads package-visible fragment fields directly, so this listener depends on sharing the
        // fragment's package.
        listener.fragment.mSelectorViewPublicChainType.expandArrow();
        listener.fragment.showChainTypePicker();
    }

    // Runs the click only if at least 600 ms passed since the last accepted click.
    private static final void onClickAround(PublicChainTypeClickListener listener, View v, JoinPoint joinPoint,
                                            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // The check and the stamp use static ClickFilter calls, so one timestamp covers every
        // click routed this way. A tap on another filtered control within 600 ms suppresses this
        // one too.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onClickBody(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                // Errors from the picker are only printed; the tap then counts as accepted because
                // the stamp was already set.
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
