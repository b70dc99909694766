/*
 * Asks the host to make a row's code the default, via the adapter listener's onSetDefaultClick,
 * when the row's set-default button is tapped. onBindViewHolder attaches it only to non-default
 * rows. onClick builds a join point from the static part made at class load, and onClickFiltered
 * runs performSetDefault only after at least 600 ms since the last accepted click, tracked through
 * ClickFilter.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;

import com.quarenia.trade.model.account.refer.ReferCodes;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class SetDefaultClickListener implements View.OnClickListener {

    /**
     * Prepared once by the static block and shared by all instances.
     */
    private static JoinPoint.StaticPart staticPart = null;

    final ReferCodesAdapter adapter;
    final ReferCodes.ReferCode code;

    static {
        initStaticPart();
    }

    SetDefaultClickListener(ReferCodesAdapter adapter, ReferCodes.ReferCode code) {
        this.adapter = adapter;
        this.code = code;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("ReferCodesAdapter.java", SetDefaultClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.account.refer.controller.ReferCodesAdapter$1",
                                "android.view.View", "v", "", "void"), 92);
    }

    private static final void performSetDefault(SetDefaultClickListener listener, View view, JoinPoint joinPoint) {
        // The code was captured when the row was bound as non-default; the host receives that
        // object even if the list has since changed.
        listener.adapter.listener.onSetDefaultClick(listener.code);
    }

    private static final void onClickFiltered(SetDefaultClickListener listener, View view, JoinPoint joinPoint,
                                              ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignore clicks that come within 600 ms of the last accepted one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The stored time moves only on accepted clicks: last 4000, tap at 4550 ignored, tap
            // at 4600 passes and stores 4600.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performSetDefault(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                // Exceptions from the host's handler are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // This listener is both this and target of the join point; the tapped view is its
        // argument.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        onClickFiltered(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
