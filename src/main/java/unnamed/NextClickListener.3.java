package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Moves the dialog to the next share text, wrapped with a click-rate filter.
 */
class NextClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$initFor$$0 = null;
    final ReferShareTextDialog dialog;

    static {
        ajc$preClinit();
    }

    NextClickListener(ReferShareTextDialog dialog) {
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ReferShareTextDialog.java", NextClickListener.class);
        // Describes the wrapped onClick for the join point passed to the advice.
        ajc$initFor$$0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.account.refer.dialog.ReferShareTextDialog$2", "android.view.View", "v", "", "void"), 87);
    }

    private static final void onClick_aroundBody0(NextClickListener listener, View view, JoinPoint joinPoint) {
        // updateContent removes this listener at the last index, so index stays within the list.
        listener.dialog.index++;
        listener.dialog.updateContent();
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static final void onClick_aroundBody1$advice(NextClickListener listener, View view, JoinPoint joinPoint, ClickFilter clickFilter,
                                                 ProceedingJoinPoint proceedingJoinPoint) {
        // The last click time is static on ClickFilter. A click within 600 ms of any recorded
        // click is ignored, including clicks on the previous button.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onClick_aroundBody0(listener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                // Any failure in the click body is logged and swallowed, so it never reaches the
                // view.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$initFor$$0, this, this, view);
        onClick_aroundBody1$advice(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
