/*
 * Steps a MessageDialog through its queue of messages. It works directly on the dialog's
 * attentions list and currentAttention and calls its updateContent and notifyListener.
 */
package unnamed;

import android.view.View;

class MessageNextClickListener implements View.OnClickListener{
    final MessageDialog dialog;
    MessageNextClickListener(MessageDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MessageDialog messageDialog = this.dialog;
        // Removes the shown message from the dialog's list, then shows and reports the new head.
        // On the last message the dialog dismisses without reporting.
        if(messageDialog.attentions.size() > 1){
            // For example, with three messages the head is removed, the next one becomes current,
            // and two remain.
            messageDialog.attentions.remove(0);
            messageDialog.currentAttention = messageDialog.attentions.get(0);
            messageDialog.updateContent();
            messageDialog.notifyListener();
        }else{
            messageDialog.dismiss();
        }
    }
}
