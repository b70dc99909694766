/*
 * Opens the pledge mining hybrid page for a coin when the mining icon in a spot account row is
 * tapped. onClick builds an AspectJ join point and hands it to onClickThrottled. onClickThrottled
 * ignores the tap if ClickFilter's last click time is under 600 ms old. Otherwise it stores the
 * current time and calls openPledgeMiningPage, which reads the activity bean that
 * SpotAccountAdapter.onBindViewHolder set as the icon's tag.
 */
package com.quarenia.trade.modules.assets.wallet.pagecoin;

import android.view.View;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.model.activity.ActivityBean;

import unnamed.ClickFilter;
import unnamed.UrlConstants;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class SpotAccountAdapter$PledgeMiningClickListener
    implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointStaticPart;

    final SpotAccountAdapter adapter;

    SpotAccountAdapter$PledgeMiningClickListener(SpotAccountAdapter adapter) {
        this.adapter = adapter;
    }

    static {
        // Fills joinPointStaticPart when the class loads, before any onClick can run.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory =
            new Factory("SpotAccountAdapter.java", SpotAccountAdapter$PledgeMiningClickListener.class);
        joinPointStaticPart =
            factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.quarenia.trade.modules.assets.wallet.pagecoin.SpotAccountAdapter$3",
                    "android.view.View",
                    "v",
                    "",
                    "void"),
                209);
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

    private static final void openPledgeMiningPage(
        SpotAccountAdapter$PledgeMiningClickListener listener, View v, JoinPoint pjp) {
        ActivityBean.PledgeMiningActivityBean pledgeMiningActivityBean =
            (ActivityBean.PledgeMiningActivityBean) v.getTag();
        if (pledgeMiningActivityBean == null) {
            return;
        }
        CommonHybridActivity.startHybridPage(
            listener.adapter.context,
            UrlConstants.PLEDGE_MINING_URL
                + pledgeMiningActivityBean.getMining_activity_id());
    }

    private static final void onClickThrottled(
        SpotAccountAdapter$PledgeMiningClickListener listener,
        View v,
        JoinPoint pjp,
        ClickFilter throttled,
        ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime()
            >= 600L) {
            // Set before the page opens, so the 600 ms window starts even if opening the page
            // fails.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openPledgeMiningPage(
                    listener, v, proceedingJoinPoint);
            } catch (Throwable throwable) {
                // Failures are printed and swallowed, so a bad tag or a failed page start does not
                // escape the click handler.
                throwable.printStackTrace();
            }
        }
    }
}
