/*
 * Opens the deposit and withdrawal record screen when tapped, passing a value chosen from one
 * RecentDepositWithdrawInfo fixed at construction. onClick builds an AspectJ join point and hands
 * it to onClickThrottled. onClickThrottled skips the tap if the shared ClickFilter time was set
 * under 600 ms ago. Otherwise it records the time and calls openDepositWithdrawRecord.
 */
package com.quarenia.trade.modules.assets.wallet.pagecoin;

import android.view.View;

import com.quarenia.trade.model.assets.RecentDepositWithdrawInfo;
import com.quarenia.trade.modules.assets.spot.record.DepositWithdrawRecordActivity;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class SpotAccountFragment$DepositWithdrawClickListener
    implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointStaticPart;

    final SpotAccountFragment fragment;
    /**
     * Captured once, so this listener keeps using this record even if the fragment later holds
     * newer data.
     */
    final RecentDepositWithdrawInfo info;

    SpotAccountFragment$DepositWithdrawClickListener(
        SpotAccountFragment fragment, RecentDepositWithdrawInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    private static void initJoinPoints() {
        Factory factory =
            new Factory("SpotAccountFragment.java", SpotAccountFragment$DepositWithdrawClickListener.class);
        joinPointStaticPart =
            factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.quarenia.trade.modules.assets.wallet.pagecoin.SpotAccountFragment$7",
                    "android.view.View",
                    "v",
                    "",
                    "void"),
                519);
    }

    static {
        // Prepares the static join point description at class load, before any click.
        initJoinPoints();
    }

    @Override
    public void onClick(View v) {
        JoinPoint pjp =
            Factory.makeJP(joinPointStaticPart, this, this, v);
        onClickThrottled(
            this,
            v,
            pjp,
            ClickFilter.aspectOf(),
            (ProceedingJoinPoint) pjp);
    }

    private static final void openDepositWithdrawRecord(
        SpotAccountFragment$DepositWithdrawClickListener listener,
        View v,
        JoinPoint pjp) {
        // Exact, case-sensitive match: only the type "deposit" picks 0, while "Deposit",
        // "withdraw" or a null type all pick 1.
        boolean isDeposit =
            "deposit".equals(listener.info.getType());
        // The fragment's context is read at tap time, not when the listener is built.
        DepositWithdrawRecordActivity.start(
            listener.fragment.getContext(),
            isDeposit ? 0 : 1,
            null);
    }

    private static final void onClickThrottled(
        SpotAccountFragment$DepositWithdrawClickListener listener,
        View v,
        JoinPoint pjp,
        ClickFilter throttled,
        ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime()
            >= 600L) {
            // Stored first, so a failing start still holds the 600 ms window.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openDepositWithdrawRecord(
                    listener, v, proceedingJoinPoint);
            } catch (Throwable throwable) {
                // Exceptions are printed and swallowed, so they never leave the click handler.
                throwable.printStackTrace();
            }
        }
    }
}
