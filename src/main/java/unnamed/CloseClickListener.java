/*
 * Handles the close button. Every message still in the list, including the one on screen, is
 * recorded under its frequency rule, and then the dialog is dismissed. Clicks pass a 600 ms
 * throttle whose timestamp is held in ClickFilter.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseClickListener implements View.OnClickListener {

    final ActivityMessageDialog dialog;

    /**
     * Static join point metadata, built once when the class loads and passed to the throttle with
     * each click.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initTrace();
    }

    private static void initTrace() {
        Factory factory = new Factory("ActivityMessageDialog.java", CloseClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.widget.dialog.ActivityMessageDialog$3", "android.view.View", "v", "", "void"), 124);

    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        onClickThrottled(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click only when at least 600 ms passed since the last accepted click.
    private static void onClickThrottled(CloseClickListener closeClickListener, View v, JoinPoint joinPoint, ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time is read from ClickFilter statically, so an accepted click on any
        // listener that uses it blocks the others as well. For example, a last click at 1000 and
        // now at 1500 gives 500, and the click is dropped without updating the time.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performClick(closeClickListener, v, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private static void performClick(CloseClickListener closeClickListener, View view, JoinPoint joinPoint) {
        // Records from index 0 up to the end of the list, but leaves the list itself unchanged.
        for(int i = 0; i < closeClickListener.dialog.messages.size(); i++) {
            closeClickListener.dialog.recordBean(closeClickListener.dialog.messages.get(i));
        }
        closeClickListener.dialog.dismiss();
    }

    CloseClickListener(ActivityMessageDialog dialog) {
        this.dialog = dialog;
    }
}
