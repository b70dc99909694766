package com.quarenia.trade.modules.assets.wallet.pagecoin;

import android.view.View;

import com.quarenia.trade.model.assets.RecentDepositWithdrawInfo;
import com.quarenia.trade.modules.assets.spot.record.DepositWithdrawRecordActivity;

import unnamed.ClickFilter;
import unnamed.dr0;
import unnamed.vq0;
import unnamed.xq0;

/**
 * Opens the deposit or withdraw record list for the recent-transfer banner. The info it holds is
 * fixed when the listener is created.
 */
class SpotAccountFragment$DepositWithdrawClickListener
    implements View.OnClickListener {

    private static vq0.a joinPointStaticPart;

    final SpotAccountFragment fragment;
    final RecentDepositWithdrawInfo info;

    SpotAccountFragment$DepositWithdrawClickListener(
        SpotAccountFragment fragment, RecentDepositWithdrawInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    private static void initJoinPoints() {
        dr0 factory =
            new dr0("SpotAccountFragment.java", SpotAccountFragment$DepositWithdrawClickListener.class);
        joinPointStaticPart =
            factory.h(
                "method-execution",
                factory.g(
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
        initJoinPoints();
    }

    @Override
    public void onClick(View v) {
        vq0 pjp =
            dr0.c(joinPointStaticPart, this, this, v);
        onClickThrottled(
            this,
            v,
            pjp,
            ClickFilter.aspectOf(),
            (xq0) pjp);
    }

    private static final void openDepositWithdrawRecord(
        SpotAccountFragment$DepositWithdrawClickListener listener,
        View v,
        vq0 pjp) {
        // Only the exact type "deposit" selects tab 0. Any other value, including null, opens tab
        // 1.
        boolean isDeposit =
            "deposit".equals(listener.info.getType());
        DepositWithdrawRecordActivity.start(
            listener.fragment.getContext(),
            isDeposit ? 0 : 1,
            null);
    }

    private static final void onClickThrottled(
        SpotAccountFragment$DepositWithdrawClickListener listener,
        View v,
        vq0 pjp,
        ClickFilter throttled,
        xq0 proceedingJoinPoint) {
        // Taps less than 600 ms after the last accepted click anywhere are ignored. Exceptions
        // from opening are printed and dropped.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime()
            >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openDepositWithdrawRecord(
                    listener, v, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
