/*
 * Handles clicks on the blockchain selector of AddAddressActivity. Each click becomes an AspectJ
 * join point and passes the shared 600 ms ClickFilter throttle; an accepted click expands the
 * selector arrow and opens the chain-type dialog, whose dismissal collapses the arrow again. It
 * reads the activity's package-private selector field directly.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.view.View;

import com.quarenia.trade.widget.SelectorView;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class ChainTypeClickListener implements SelectorView.OnSelectorClickListener {
    /**
     * Built once in the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final AddAddressActivity activity;

    static {
        initStaticParts();
    }

    ChainTypeClickListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AddAddressActivity.java", ChainTypeClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quarenia.trade.modules.assets.spot.address.AddAddressActivity$3",
                        "android.view.View", "v", "", "void"), 318);
    }

    private static final void onClickBody(ChainTypeClickListener listener, View view, JoinPoint joinPoint) {
        // The arrow is expanded before the dialog opens. Without chain names,
        // showChainTypeSelector collapses it again at once.
        listener.activity.mSelectorViewPublicChainType.expandArrow();
        listener.activity.showChainTypeSelector();
    }

    // Ignores the click if the previous one was less than 600 ms ago
    private static final void onClickAround(ChainTypeClickListener listener, View view, JoinPoint joinPoint,
                                            ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Uses the same static timestamp as the commit button, so a click on either one blocks the
        // other for 600 ms.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onClickBody(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        onClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
