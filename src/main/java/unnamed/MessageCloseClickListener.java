/*
 * Closes a MessageDialog when its close view is clicked, first calling onCloseClicked on the
 * dialog's listener.
 */
package unnamed;

import android.view.View;

class MessageCloseClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    MessageCloseClickListener(MessageDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; the dialog closes either way.
        if(dialog.listener!=null){
            dialog.listener.onCloseClicked();
        }
        dialog.dismiss();
    }
}
