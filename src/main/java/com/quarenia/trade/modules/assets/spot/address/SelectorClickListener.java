/*
 * Handles a click on a selector of AddAddressActivity by expanding the chain-id selector's arrow
 * and asking the activity to show the chain-id choice. onClick builds a join point and passes it
 * to onClickAroundAdvice. That method runs the body only when at least 600 ms have passed since
 * the last click recorded by ClickFilter. The static part describing onClick is built once, when
 * the class loads.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.view.View;

import com.quarenia.trade.widget.SelectorView;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class SelectorClickListener implements SelectorView.OnSelectorClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * The activity whose chain-id selector the body uses. Its views must be bound before a click
     * arrives.
     */
    final AddAddressActivity activity;

    static {
        initStaticParts();
    }

    SelectorClickListener(AddAddressActivity addAddressActivity) {
        this.activity = addAddressActivity;
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("AddAddressActivity.java", SelectorClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.assets.spot.address.AddAddressActivity$4",
                "android.view.View", "v", "", "void"), 327);
    }

    private static final void onClickBody(SelectorClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.mSelectorViewChainId.expandArrow();
        listener.activity.showChainIdSelector();
    }

    // Ignores a click that comes within 600 ms of the previous one
    private static final void onClickAroundAdvice(SelectorClickListener listener, View view, JoinPoint joinPoint,
            ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Example: the last recorded click was at 10 000 ms and now is 10 450 ms, so 450 < 600 and
        // the click is dropped without updating the time. A click at 10 700 ms then runs. The
        // recorded time is held in ClickFilter, not in this listener.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Any Throwable from the body is printed and not rethrown, so a failing handler does
            // not reach the view that dispatched the click.
            try {
                onClickBody(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        onClickAroundAdvice(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
