/*
 * Click listener for the reminder's ignore button: it stores true under the dialog's tipKey
 * through MmkvUtils, then dismisses the dialog. It uses the same click throttle and the same
 * static join-point setup as the confirm button's listener.
 */
package unnamed;

import android.view.View;

import com.quarenia.trade.utils.MmkvUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReminderIgnoreListener implements View.OnClickListener {

    private static JoinPoint.StaticPart staticInfo = null;
    final DrawerReminderDialog dialog;

    static {
        preClinit();
    }

    ReminderIgnoreListener(DrawerReminderDialog dialog) {
        this.dialog = dialog;
    }

    private static void preClinit() {
        Factory factory;
        staticInfo = (factory = new Factory("FunctionReminderDialog.java", ReminderIgnoreListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quarenia.trade.widget.dialog.FunctionReminderDialog$2",
                "android.view.View", "v", "", "void"), 79);
    }

    private static final void onClickBody(ReminderIgnoreListener listener, View v, JoinPoint joinPoint) {
        // The flag is written before dismiss, so it stays stored even if dismissing throws; the
        // throttle's catch then prints the error.
        MmkvUtils.putBoolean(listener.dialog.tipKey, true);
        listener.dialog.dismiss();
    }

    // ignores clicks that follow the previous one within 600 ms
    private static final void onClickAround(ReminderIgnoreListener listener, View v, JoinPoint joinPoint,
                                            ClickFilter aspect, ProceedingJoinPoint proceedingPoint) {
        // Both reminder listeners share ClickFilter's last-click time, so tapping ignore within
        // 600 ms of an accepted confirm tap does nothing.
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
