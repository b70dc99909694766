package unnamed;

import android.view.View;

/**
 * Click handler for the confirm button; it only dismisses the dialog.
 */
class ReminderDismissListener implements View.OnClickListener {

    private static AspectJoinPoint.StaticInfo staticInfo = null;
    final DrawerReminderDialog dialog;

    static {
        // Builds the join-point metadata once, at class initialization, for every onClick call.
        preClinit();
    }

    ReminderDismissListener(DrawerReminderDialog dialog) {
        this.dialog = dialog;
    }

    private static void preClinit() {
        AspectFactory factory;
        staticInfo = (factory = new AspectFactory("FunctionReminderDialog.java", ReminderDismissListener.class))
                .makeStaticInfo("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.quarenia.trade.widget.dialog.FunctionReminderDialog$1",
                "android.view.View", "v", "", "void"), 71);
    }

    private static final void onClickBody(ReminderDismissListener listener, View v, AspectJoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    // ignores clicks that follow the previous one within 600 ms
    private static final void onClickAround(ReminderDismissListener listener, View v, AspectJoinPoint joinPoint,
                                            ClickThrottleAspect aspect, AspectProceedingPoint proceedingPoint) {
        // The last click time is shared static state, so a recent click on the other reminder
        // button also blocks this one. The timestamp is set before the body runs, and exceptions
        // from the body are printed and swallowed.
        if (System.currentTimeMillis() - ClickThrottleAspect.getLastClickTime() >= 600L) {
            ClickThrottleAspect.setLastClickTime(System.currentTimeMillis());
            try {
                onClickBody(listener, v, proceedingPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        AspectJoinPoint joinPoint = AspectFactory.makeJoinPoint(staticInfo, this, this, v);
        onClickAround(this, v, joinPoint, ClickThrottleAspect.aspectOf(), (AspectProceedingPoint) joinPoint);
    }
}
