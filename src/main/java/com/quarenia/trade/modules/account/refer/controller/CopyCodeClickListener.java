/*
 * Copies one referral code to the clipboard, with a toast, when the row's copy icon is tapped.
 * onClick wraps the click in an AspectJ join point built from the class-wide static part, and
 * onClickFiltered runs performCopyCode only if enough time has passed since the last accepted
 * click, which it reads and updates through ClickFilter's static getter and setter.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;

import com.quarenia.trade.model.account.refer.ReferCodes;
import com.quarenia.trade.utils.ClipboardUtils;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class CopyCodeClickListener implements View.OnClickListener {

    /**
     * Set once by the static initializer and shared by every instance; Factory.makeJP in onClick
     * needs it, so it must exist before the first click.
     */
    private static JoinPoint.StaticPart staticPart = null;

    final ReferCodesAdapter adapter;
    final ReferCodes.ReferCode code;

    static {
        // Runs when the class loads, before any constructor, so staticPart is never null inside
        // onClick.
        initStaticPart();
    }

    CopyCodeClickListener(ReferCodesAdapter adapter, ReferCodes.ReferCode code) {
        this.adapter = adapter;
        this.code = code;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("ReferCodesAdapter.java", CopyCodeClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.account.refer.controller.ReferCodesAdapter$2",
                                "android.view.View", "v", "", "void"), 108);
    }

    private static final void performCopyCode(CopyCodeClickListener listener, View view, JoinPoint joinPoint) {
        // Uses the adapter's context and the code captured when this listener was made in
        // onBindViewHolder, so the copied text is always the code of the row as last bound.
        ClipboardUtils.copyTextWithToast(listener.adapter.context, listener.code.getCode());
    }

    private static final void onClickFiltered(CopyCodeClickListener listener, View view, JoinPoint joinPoint,
                                              ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignore clicks that come within 600 ms of the last accepted one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The clock is read again instead of reusing the checked value, and a rejected click
            // stores nothing: last accepted 1000, tap at 1500 is ignored, tap at 1600 gives 600 ≥
            // 600 and stores 1600.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performCopyCode(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                // Any Throwable from the copy is printed and swallowed, so it never reaches the
                // view's click dispatch.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The join point records this listener as both this and target, and the clicked view as
        // its only argument.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        onClickFiltered(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
