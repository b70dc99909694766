/*
 * Sends a tap on a row's friends-record icon to the host as onFriendsRecordClick with that row's
 * referral code. onClick wraps the click in a join point from the static part set at class load,
 * and onClickFiltered throttles it with the last-click time read and written through ClickFilter
 * before performFriendsRecord reaches the adapter's listener.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;

import com.quarenia.trade.model.account.refer.ReferCodes;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class FriendsRecordClickListener implements View.OnClickListener {

    /**
     * Shared by all instances and prepared in the static block, so each click only builds the
     * dynamic join point.
     */
    private static JoinPoint.StaticPart staticPart = null;

    final ReferCodesAdapter adapter;
    final ReferCodes.ReferCode code;

    static {
        initStaticPart();
    }

    FriendsRecordClickListener(ReferCodesAdapter adapter, ReferCodes.ReferCode code) {
        this.adapter = adapter;
        this.code = code;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("ReferCodesAdapter.java", FriendsRecordClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.account.refer.controller.ReferCodesAdapter$3",
                                "android.view.View", "v", "", "void"), 116);
    }

    private static final void performFriendsRecord(FriendsRecordClickListener listener, View view, JoinPoint joinPoint) {
        // The code is the one captured in onBindViewHolder for this row; the listener is the
        // adapter's final field set in its constructor.
        listener.adapter.listener.onFriendsRecordClick(listener.code);
    }

    private static final void onClickFiltered(FriendsRecordClickListener listener, View view, JoinPoint joinPoint,
                                              ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignore clicks that come within 600 ms of the last accepted one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The stored time is refreshed only when a click passes: last 5000, tap at 5300 is
            // ignored, tap at 5700 passes and stores 5700.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performFriendsRecord(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                // An exception from the host's handler is printed and not passed on.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Wraps the click with this listener as this and target and the view as the argument.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        onClickFiltered(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
