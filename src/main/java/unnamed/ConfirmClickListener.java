/*
 * Confirm-button click handler for RegisterProtocolConfirmDialog, throttled through AspectJ
 * join-point objects. onClick makes a join point from the static part built at class load and
 * calls onClickDebounced, which checks ClickFilter's stored last-click time and, when at least 600
 * ms have passed, records the current time and runs the confirm action. That action dismisses the
 * dialog and then tells its listener through onConfirm.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener
        implements View.OnClickListener {

    /**
     * Stays null until the static block below, which runs after this initializer because it
     * follows it in the text.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final RegisterProtocolConfirmDialog dialog;

    ConfirmClickListener(RegisterProtocolConfirmDialog paramRegisterProtocolConfirmDialog) {
        this.dialog = paramRegisterProtocolConfirmDialog;
    }

    private static void initJoinPoint() {
        Factory localJoinPointFactory = new Factory("RegisterProtocolConfirmDialog.java", ConfirmClickListener.class);
        // Built once at class load; every click reuses it to make a fresh join point.
        joinPointStaticPart = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.quarenia.trade.widget.dialog.RegisterProtocolConfirmDialog$2", "android.view.View", "v", "", "void"), 63);
    }

    /**
     * The dialog is dismissed before onConfirm runs; with no listener set, confirming only
     * dismisses.
     */
    private static final void confirmAndDismiss(ConfirmClickListener paramConfirmClickListener, View paramView, JoinPoint paramJoinPoint) {
        paramConfirmClickListener.dialog.dismiss();
        if (paramConfirmClickListener.dialog.selectionListener != null) {
            paramConfirmClickListener.dialog.selectionListener.onConfirm(paramConfirmClickListener.dialog);
        }
    }

    private static final void onClickDebounced(ConfirmClickListener paramConfirmClickListener, View paramView, JoinPoint paramJoinPoint, ClickFilter paramClickFilter, ProceedingJoinPoint paramProceedingJoinPoint) {
        // The gate is shared through ClickFilter's static time: a click 599 ms after any recorded
        // click is ignored, one at 600 ms or later goes through.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // Recording the time before running the action means an exception still blocks clicks
            // for the next 600 ms.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                confirmAndDismiss(paramConfirmClickListener, paramView, paramProceedingJoinPoint);
                return;
            } catch (Throwable paramView2) {
                paramView2.printStackTrace();
            }
        }
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View paramView) {
        JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, paramView);
        // The join point is cast to ProceedingJoinPoint so it fits both join-point parameters.
        onClickDebounced(this, paramView, localJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) localJoinPoint);
    }
}
