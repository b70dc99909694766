/*
 * Click handler for the icon at the end of the TOTP title on the account security screen: a tap
 * opens the security dialog for the held activity. The tap passes through the same 600 ms filter
 * as the screen's rows, reading and writing ClickFilter's shared last-click time. The join-point
 * static part it needs is set by the static initializer when the class loads.
 */
package com.quarenia.trade.modules.account.safety;

import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class DrawableEndClickHandler implements TextWithDrawableView.OnDrawableEndClickListener {

    /**
     * Passed to DialogUtils as the host of the security dialog.
     */
    final AccountSafetyActivity activity;

    DrawableEndClickHandler(AccountSafetyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawableEndClick() {
        JoinPoint joinPoint = Factory.makeJP(drawableEndClickStaticPart, this, this);
        onDrawableEndClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Declared above the static block because static initializers run in text order; if it were
     * placed after the block, its = null would undo initJoinPoint.
     */
    private static JoinPoint.StaticPart drawableEndClickStaticPart = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("AccountSafetyActivity.java", DrawableEndClickHandler.class);
        drawableEndClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDrawableEndClick", "com.quarenia.trade.modules.account.safety" +
                        ".AccountSafetyActivity$1", "", "", "", "void"), 97);
    }

    private static final void onDrawableEndClickProceed(DrawableEndClickHandler handler, JoinPoint joinPoint) {
        DialogUtils.showSecurityDialog(handler.activity);
    }

    // Ignores the click if the previous accepted one was less than 600 ms ago
    private static final void onDrawableEndClickAround(DrawableEndClickHandler handler, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // A tap within 600 ms of any accepted click on the screen is dropped. Otherwise the time
        // is recorded before the dialog opens, and any throwable from opening it is printed and
        // swallowed.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600) {
            return;
        }
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            onDrawableEndClickProceed(handler, proceedingJoinPoint);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
