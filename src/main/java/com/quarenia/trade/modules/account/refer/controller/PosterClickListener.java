/*
 * Hands a tap on a row's poster control to the host as onPosterClick with that row's referral
 * code. onClick builds a join point from the static part prepared when the class loads, and
 * onClickFiltered checks and updates the last-click time through ClickFilter so taps within 600 ms
 * of the last accepted one never reach performPoster.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;

import com.quarenia.trade.model.account.refer.ReferCodes;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class PosterClickListener implements View.OnClickListener {

    /**
     * Initialised once by the static block and reused by every instance and click.
     */
    private static JoinPoint.StaticPart staticPart = null;

    final ReferCodesAdapter adapter;
    final ReferCodes.ReferCode code;

    static {
        initStaticPart();
    }

    PosterClickListener(ReferCodesAdapter adapter, ReferCodes.ReferCode code) {
        this.adapter = adapter;
        this.code = code;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("ReferCodesAdapter.java", PosterClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.account.refer.controller.ReferCodesAdapter$6",
                                "android.view.View", "v", "", "void"), 140);
    }

    private static final void performPoster(PosterClickListener listener, View view, JoinPoint joinPoint) {
        // The code is captured per row in onBindViewHolder; the listener is the one passed to the
        // ReferCodesAdapter constructor.
        listener.adapter.listener.onPosterClick(listener.code);
    }

    private static final void onClickFiltered(PosterClickListener listener, View view, JoinPoint joinPoint,
                                              ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignore clicks that come within 600 ms of the last accepted one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // Rejected taps do not extend the window: last 3000, tap at 3400 dropped, tap at 3600
            // accepted and stored as 3600.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performPoster(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                // Errors from the host's onPosterClick are printed here, so the tap fails quietly.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The join point names this listener as this and target, with the clicked view as its
        // argument.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        onClickFiltered(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
