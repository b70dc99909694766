/*
 * Forwards a tap on a row's invite control to the host as onInviteClick with that row's code.
 * onClick creates a join point from the static part made at class load, and onClickFiltered lets
 * the call through to performInvite only when at least 600 ms have passed since the last accepted
 * click recorded through ClickFilter.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;

import com.quarenia.trade.model.account.refer.ReferCodes;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class InviteClickListener implements View.OnClickListener {

    /**
     * Created once in the static initializer; every instance passes the same object to
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart staticPart = null;

    final ReferCodesAdapter adapter;
    final ReferCodes.ReferCode code;

    static {
        initStaticPart();
    }

    InviteClickListener(ReferCodesAdapter adapter, ReferCodes.ReferCode code) {
        this.adapter = adapter;
        this.code = code;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("ReferCodesAdapter.java", InviteClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.account.refer.controller.ReferCodesAdapter$5",
                                "android.view.View", "v", "", "void"), 132);
    }

    private static final void performInvite(InviteClickListener listener, View view, JoinPoint joinPoint) {
        // Calls the host via the adapter's final listener field with the code fixed at bind time.
        listener.adapter.listener.onInviteClick(listener.code);
    }

    private static final void onClickFiltered(InviteClickListener listener, View view, JoinPoint joinPoint,
                                              ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignore clicks that come within 600 ms of the last accepted one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // A dropped click leaves the stored time alone: last 8000, tap at 8100 is ignored, tap
            // at 8650 is accepted and stores 8650.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performInvite(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                // Anything thrown by the host's onInviteClick is printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Builds the join point with this listener as this and target and the view as its
        // argument.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        onClickFiltered(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
