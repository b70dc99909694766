package unnamed;

import android.view.View;

/**
 * Cancel button handler: dismisses the dialog, then calls onCancel if a listener is set.
 */
class CancelClickListener
        implements View.OnClickListener {

    private static vq0.a joinPointStaticPart = null;
    final RegisterProtocolConfirmDialog dialog;

    CancelClickListener(RegisterProtocolConfirmDialog paramRegisterProtocolConfirmDialog) {
        this.dialog = paramRegisterProtocolConfirmDialog;
    }

    private static void initJoinPoint() {
        JoinPointFactory localJoinPointFactory = new JoinPointFactory("RegisterProtocolConfirmDialog.java", CancelClickListener.class);
        joinPointStaticPart = localJoinPointFactory.makeStaticPart("method-execution", localJoinPointFactory.makeMethodSignature("1", "onClick", "com.quarenia.trade.widget.dialog.RegisterProtocolConfirmDialog$3", "android.view.View", "v", "", "void"), 74);
    }

    private static final void cancelAndDismiss(CancelClickListener paramCancelClickListener, View paramView, vq0 paramJoinPoint) {
        // With no listener set, cancelling only closes the dialog.
        paramCancelClickListener.dialog.dismiss();
        if (paramCancelClickListener.dialog.selectionListener != null) {
            paramCancelClickListener.dialog.selectionListener.onCancel(paramCancelClickListener.dialog);
        }
    }

    /**
     * The 600 ms window is shared with the other handlers, so cancelling right after another
     * filtered click is ignored.
     */
    private static final void onClickDebounced(CancelClickListener paramCancelClickListener, View paramView, vq0 paramJoinPoint, ClickFilter paramClickFilter, xq0 paramProceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is recorded before running, so an exception still blocks taps for the next
            // 600 ms.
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
        vq0 localJoinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this, paramView);
        onClickDebounced(this, paramView, localJoinPoint, ClickFilter.aspectOf(), (xq0) localJoinPoint);
    }
}
