package unnamed;

import android.view.View;

/**
 * Dismisses the dialog, sharing its click throttle with other listeners through ClickFilter.
 */
class DismissClickListener implements View.OnClickListener {

    final CommonAttentionDialog dialog;

    DismissClickListener(CommonAttentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that come within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stored before acting, so a second click during the work is still
            // ignored.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                dismissDialog();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissDialog() {
        dialog.dismiss();
    }
}
