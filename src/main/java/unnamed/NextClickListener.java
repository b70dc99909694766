/*
 * Serves a "next" button for one of two dialogs. Built with an ActivityMessageDialog, it advances
 * that dialog's message queue. Built with a ReferShareTextDialog, it raises that dialog's index
 * and redraws it. The constructor used decides which of the two fields is set; the other is null.
 * Clicks pass the 600 ms throttle shared through ClickFilter.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NextClickListener implements View.OnClickListener {

    final ActivityMessageDialog dialog;

    // the refer share dialog's next button (NextClickListener.3.java): the next share text
    final ReferShareTextDialog shareTextDialog;

    /**
     * Static join point metadata, created once in the static block.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initTrace();
    }

    private static void initTrace() {
        Factory factory = new Factory("ActivityMessageDialog.java", NextClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.widget.dialog.ActivityMessageDialog$2", "android.view.View", "v", "", "void"), 116);

    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        onClickThrottled(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click only when at least 600 ms passed since the last accepted click.
    private static void onClickThrottled(NextClickListener nextClickListener, View v, JoinPoint joinPoint, ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The time is the last accepted click of any listener reading ClickFilter. A rejected
        // click is dropped rather than delayed, and it does not update the time.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performClick(nextClickListener, v, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private static void performClick(NextClickListener nextClickListener, View view, JoinPoint joinPoint) {
        // The share dialog is checked first. When it is null, dialog is the one set by the first
        // constructor.
        if (nextClickListener.shareTextDialog != null) {
            // updateContent removes this listener at the last index, so index stays within the list.
            nextClickListener.shareTextDialog.index++;
            nextClickListener.shareTextDialog.updateContent();
            return;
        }
        // Advances to the next queued message, or dismisses the dialog when only one is left.
        nextClickListener.dialog.showNext();
    }

    NextClickListener(ActivityMessageDialog dialog) {
        this.dialog = dialog;
        this.shareTextDialog = null;
    }

    /**
     * Leaves dialog null, so performClick always takes the share branch.
     */
    NextClickListener(ReferShareTextDialog dialog) {
        this.dialog = null;
        this.shareTextDialog = dialog;
    }
}
