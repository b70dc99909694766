/*
 * Cancel-button click handler for RegisterProtocolConfirmDialog, with click throttling driven
 * through AspectJ join-point objects. onClick builds a join point for the call and passes it to
 * onClickDebounced, which runs the cancel action only when at least 600 ms have passed since the
 * last click time stored in ClickFilter. The action dismisses the dialog and then reports onCancel
 * to its listener.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener
        implements View.OnClickListener {

    /**
     * The null initializer runs before the static block below because it comes earlier in the
     * text; the block then fills this in.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final RegisterProtocolConfirmDialog dialog;

    CancelClickListener(RegisterProtocolConfirmDialog paramRegisterProtocolConfirmDialog) {
        this.dialog = paramRegisterProtocolConfirmDialog;
    }

    private static void initJoinPoint() {
        Factory localJoinPointFactory = new Factory("RegisterProtocolConfirmDialog.java", CancelClickListener.class);
        // Describes this onClick method so every join point made in onClick shares one static
        // part.
        joinPointStaticPart = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.quarenia.trade.widget.dialog.RegisterProtocolConfirmDialog$3", "android.view.View", "v", "", "void"), 74);
    }

    /**
     * Dismisses first, then calls onCancel only if selectionListener is set; the view and join
     * point are not read.
     */
    private static final void cancelAndDismiss(CancelClickListener paramCancelClickListener, View paramView, JoinPoint paramJoinPoint) {
        paramCancelClickListener.dialog.dismiss();
        if (paramCancelClickListener.dialog.selectionListener != null) {
            paramCancelClickListener.dialog.selectionListener.onCancel(paramCancelClickListener.dialog);
        }
    }

    private static final void onClickDebounced(CancelClickListener paramCancelClickListener, View paramView, JoinPoint paramJoinPoint, ClickFilter paramClickFilter, ProceedingJoinPoint paramProceedingJoinPoint) {
        // ClickFilter's last-click time is static, so a click handled within 600 ms by another
        // listener using it blocks this one: a click at 1000 ms after one at 600 ms is dropped,
        // since 400 < 600.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stored before the action, so a failing action still starts a new 600 ms
            // window.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                cancelAndDismiss(paramCancelClickListener, paramView, paramProceedingJoinPoint);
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
        // The same join point is passed both as JoinPoint and, by cast, as ProceedingJoinPoint.
        onClickDebounced(this, paramView, localJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) localJoinPoint);
    }
}
