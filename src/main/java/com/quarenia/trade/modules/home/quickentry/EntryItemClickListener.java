/*
 * Handles taps on an EntryItemView by opening the view's jumpUri through DeepLinkUtils, after a
 * 600 ms throttle. A static JoinPoint.StaticPart describing an onClick method execution is built
 * once when the class loads. onClick wraps it into a JoinPoint for the tap and hands control to
 * performThrottledClick. That method opens the link only when the last-click time held by
 * ClickFilter is old enough.
 */
package com.quarenia.trade.modules.home.quickentry;

import android.content.Context;
import android.view.View;

import com.quarenia.trade.utils.DeepLinkUtils;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class EntryItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPointcut = null;
    final Context context;
    final EntryItemView entryItemView;

    EntryItemClickListener(EntryItemView entryItemView, Context context) {
        super();
        this.entryItemView = entryItemView;
        this.context = context;
    }

    private static void initClickPointcut() {
        Factory factory = new Factory("EntryItemView.java", EntryItemClickListener.class);
        clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.home.quickentry.EntryItemView$1","android.view.View", "v", "", "void"), 59);
    }

    private static final void openJumpUri(EntryItemClickListener entryItemClickListener, View v, JoinPoint jp) {
        DeepLinkUtils.openUrl(entryItemClickListener.context, entryItemClickListener.entryItemView.jumpUri);
    }

    // ignores clicks that come within 600 ms of the previous one
    private static final void performThrottledClick(EntryItemClickListener entryItemClickListener, View v, JoinPoint jp, ClickFilter filter, ProceedingJoinPoint pjp) {
        // The last-click time comes from a static ClickFilter call with no view argument, so one
        // timestamp covers every listener. Example: with the last accepted tap at 1000 ms, a tap
        // at 1500 is dropped (500 < 600) and a tap at 1600 passes.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // The time is stored before the link opens, so a failing open still starts a new
                // window. jumpUri is read at tap time, so a value set later by setData is the one
                // opened.
                EntryItemClickListener.openJumpUri(entryItemClickListener, v, pjp);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    static {
        EntryItemClickListener.initClickPointcut();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
        EntryItemClickListener.performThrottledClick(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }
}
