/*
 * Opens the hybrid web page for a coin's promotion when the activity icon in a spot account row is
 * tapped. onClick wraps the call in an AspectJ join point and passes it to onClickThrottled.
 * onClickThrottled drops the tap if the last click time kept in ClickFilter is under 600 ms old.
 * Otherwise it records the new time and calls openActivityUrl, which reads the CoinActivityConfig
 * that SpotAccountAdapter.onBindViewHolder stored as the icon's tag.
 */
package com.quarenia.trade.modules.assets.wallet.pagecoin;

import android.view.View;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.model.activity.CoinActivityConfig;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class SpotAccountAdapter$ActivityClickListener implements View.OnClickListener {

    /**
     * Set once in the static initializer, so every onClick reuses the same static description of
     * the join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    final SpotAccountAdapter adapter;

    SpotAccountAdapter$ActivityClickListener(SpotAccountAdapter adapter) {
        this.adapter = adapter;
    }

    private static void initJoinPoints() {
        Factory factory =
            new Factory("SpotAccountAdapter.java", SpotAccountAdapter$ActivityClickListener.class);
        joinPointStaticPart =
            factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.quarenia.trade.modules.assets.wallet.pagecoin.SpotAccountAdapter$2",
                    "android.view.View",
                    "v",
                    "",
                    "void"),
                198);
    }

    static {
        // Runs when the class loads, so joinPointStaticPart is set before the first click reaches
        // onClick.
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

    private static final void openActivityUrl(
        SpotAccountAdapter$ActivityClickListener listener, View v, JoinPoint pjp) {
        // The cast requires the tag to be a CoinActivityConfig or null; a row whose config lookup
        // returned null stores null, and the tap then does nothing.
        CoinActivityConfig coinActivityConfig = (CoinActivityConfig) v.getTag();
        if (coinActivityConfig == null) {
            return;
        }
        CommonHybridActivity.startHybridPage(
            listener.adapter.context,
            coinActivityConfig.getUrl());
    }

    private static final void onClickThrottled(
        SpotAccountAdapter$ActivityClickListener listener,
        View v,
        JoinPoint pjp,
        ClickFilter throttled,
        ProceedingJoinPoint proceedingJoinPoint) {
        // Example: with the last click recorded at 10,000 ms, a tap at 10,450 ms is dropped and
        // one at 10,600 ms passes, because the check is inclusive.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime()
            >= 600L) {
            // Recorded before the page opens, so a tap that then throws still blocks further taps
            // for the next 600 ms.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openActivityUrl(
                    listener, v, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
