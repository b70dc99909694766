/*
 * Opens the greeting picker of SendRedPacketActivity when its greeting selector is tapped, behind
 * the same 600 ms debounce as the other controls. onClick wraps the tap in a join point built from
 * the static clickPart. onClickAround then decides whether onClickBody runs. The body expands the
 * selector arrow and delegates to showGreetingPicker, whose item listener stores the chosen
 * greeting on the activity.
 */
package com.quarenia.trade.modules.redpacket;

import android.view.View;

import com.quarenia.trade.widget.SelectorView;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * onClick: show the greeting picker.
 */
class GreetingClickListener implements SelectorView.OnSelectorClickListener {

    /**
     * Initialized once in the static block, before any instance can receive a click.
     */
    private static JoinPoint.StaticPart clickPart = null;

    private final SendRedPacketActivity activity;

    static {
        initJoinPoint();
    }

    GreetingClickListener(SendRedPacketActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("SendRedPacketActivity.java", GreetingClickListener.class);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.redpacket.SendRedPacketActivity$3", "android.view.View",
                        "v", "", "void"), 159);
    }

    private static final void onClickBody(GreetingClickListener listener, View view, JoinPoint joinPoint) {
        // The dismiss listener installed by showGreetingPicker collapses this arrow, whether or
        // not a greeting was picked.
        listener.activity.mSelectorViewGreeting.expandArrow();
        listener.activity.showGreetingPicker();
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static final void onClickAround(GreetingClickListener listener, View view, JoinPoint joinPoint,
            ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // The time is stored before the body runs, so a body that throws still starts a new 600 ms
        // window; its exception is only printed, not passed on.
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
        JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
        onClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
