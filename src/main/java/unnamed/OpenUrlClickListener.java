/*
 * Handles the confirm button by opening the dialog's url and then dismissing the dialog. It shares
 * the 600 ms throttle in ClickFilter with the dismiss listener, so a click on either button blocks
 * both buttons for 600 ms.
 */
package unnamed;

import android.view.View;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;

class OpenUrlClickListener implements View.OnClickListener {

    final CommonAttentionDialog dialog;

    OpenUrlClickListener(CommonAttentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that come within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openUrlAndDismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If opening the page throws, the dismiss call is skipped and the exception is printed in
     * onClick, so the dialog stays open.
     */
    private void openUrlAndDismiss() {
        CommonHybridActivity.startHybridPage(dialog.getContext(), dialog.url);
        dialog.dismiss();
    }
}
