/*
 * Click listener for the reminder's confirm button that dismisses the dialog behind a click
 * throttle. onClick builds a join point from the static part created when the class loads and
 * calls onClickAround, which runs onClickBody only if enough time has passed since the last
 * accepted click.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReminderDismissListener implements View.OnClickListener {

    /**
     * Built once in the static block, before any instance exists, then reused for every click.
     */
    private static JoinPoint.StaticPart staticInfo = null;
    final DrawerReminderDialog dialog;

    static {
        preClinit();
    }

    ReminderDismissListener(DrawerReminderDialog dialog) {
        this.dialog = dialog;
    }

    private static void preClinit() {
        Factory factory;
        staticInfo = (factory = new Factory("FunctionReminderDialog.java", ReminderDismissListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quarenia.trade.widget.dialog.FunctionReminderDialog$1",
                "android.view.View", "v", "", "void"), 71);
    }

    private static final void onClickBody(ReminderDismissListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    // ignores clicks that follow the previous one within 600 ms
    private static final void onClickAround(ReminderDismissListener listener, View v, JoinPoint joinPoint,
                                            ClickFilter aspect, ProceedingJoinPoint proceedingPoint) {
        // The last-click time is held in ClickFilter, not per listener: after an accepted click at
        // 1000 ms, a click at 1500 ms is dropped and leaves the time at 1000, while one at 1600 ms
        // passes. Errors from the body are printed, not rethrown.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onClickBody(listener, v, proceedingPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticInfo, this, this, v);
        onClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
