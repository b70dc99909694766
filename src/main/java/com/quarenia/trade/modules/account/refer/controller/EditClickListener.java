/*
 * Passes a tap on a referral row's edit control to the host through the adapter's
 * OnReferCodeActionListener.onEditClick, with that row's code. onClick builds a join point from
 * the shared static part, and onClickFiltered applies the 600 ms throttle kept through ClickFilter
 * before calling performEdit.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;

import com.quarenia.trade.model.account.refer.ReferCodes;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class EditClickListener implements View.OnClickListener {

    /**
     * Built once when the class loads and reused for every click; onClick cannot run before it is
     * set.
     */
    private static JoinPoint.StaticPart staticPart = null;

    final ReferCodesAdapter adapter;
    final ReferCodes.ReferCode code;

    static {
        initStaticPart();
    }

    EditClickListener(ReferCodesAdapter adapter, ReferCodes.ReferCode code) {
        this.adapter = adapter;
        this.code = code;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("ReferCodesAdapter.java", EditClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.account.refer.controller.ReferCodesAdapter$4",
                                "android.view.View", "v", "", "void"), 124);
    }

    private static final void performEdit(EditClickListener listener, View view, JoinPoint joinPoint) {
        // adapter.listener is the final listener given to the ReferCodesAdapter constructor; if it
        // were null the resulting exception would be caught and printed in onClickFiltered.
        listener.adapter.listener.onEditClick(listener.code);
    }

    private static final void onClickFiltered(EditClickListener listener, View view, JoinPoint joinPoint,
                                              ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignore clicks that come within 600 ms of the last accepted one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // Only accepted clicks move the stored time: last 2000, tap at 2599 (599 ms) is
            // dropped and leaves 2000, tap at 2600 runs the edit and stores 2600.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performEdit(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                // Failures in the host's onEditClick are printed and swallowed here, not rethrown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // This listener serves as both this and target of the join point; the view is its one
        // argument.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        onClickFiltered(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

}
