package unnamed;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ActivityMessageDialog dialog;

    private static vq0.a joinPointStaticPart;

    static {
        initTrace();
    }

    private static void initTrace() {
        dr0 factory = new dr0("ActivityMessageDialog.java", CloseClickListener.class);
        joinPointStaticPart = factory.h("method-execution", factory.g("1", "onClick", "com.quarenia.trade.widget.dialog.ActivityMessageDialog$3", "android.view.View", "v", "", "void"), 124);

    }

    @Override
    public void onClick(View v) {
        vq0 joinPoint = dr0.c(joinPointStaticPart, this, this, v);
        onClickThrottled(this, v, joinPoint, ClickFilter.aspectOf(), (xq0) joinPoint);
    }

    // Runs the click only when at least 600 ms passed since the last accepted click.
    private static void onClickThrottled(CloseClickListener closeClickListener, View v, vq0 joinPoint, ClickFilter aspect, xq0 proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performClick(closeClickListener, v, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private static void performClick(CloseClickListener closeClickListener, View view, vq0 joinPoint) {
        for(int i = 0; i < closeClickListener.dialog.messages.size(); i++) {
            closeClickListener.dialog.recordBean(closeClickListener.dialog.messages.get(i));
        }
        closeClickListener.dialog.dismiss();
    }

    CloseClickListener(ActivityMessageDialog dialog) {
        this.dialog = dialog;
    }
}
