/*
 * Fills the confirm dialog's title, message and buttons from an AlertDialogData. It also keeps its
 * own Back and outside-tap flags, which the dialog reads back through canCancel and
 * isCanceledOnTouchOutside when it is created.
 */
package unnamed;

import android.content.Context;

import com.quarenia.trade.model.dialog.AlertDialogData;

/**
 * A plain alert: the title, text and button labels of an AlertDialogData on the confirm dialog's
 * layout. Without a cancel label it shows the confirm button only. Whether Back or an outside tap
 * closes it is set before show().
 */
public class AlertMessageDialog extends ConfirmDialog {
    /**
     * Both flags start true. Each setter stores its flag and also applies it to the dialog right
     * away, so the choice holds whether it is made before or after the dialog is created.
     */
    private boolean cancelOnBack = true;
    private boolean cancelOnTouchOutside = true;

    public AlertMessageDialog(Context context) {
        super(context);
    }

    public void setData(AlertDialogData data) {
        setTitle(data.getTitle());
        setMessage(data.getContent());
        // A null confirm label leaves the positive text as it already was. A null cancel label,
        // below, does the same for the negative text.
        if (data.getConfirmText() != null) {
            setPositiveText(data.getConfirmText());
        }
        if (data.getCancelText() != null) {
            setNegativeText(data.getCancelText());
        }
        setShowNegativeButton(data.getCancelText() != null);
    }

    public void setCancelOnBack(boolean cancelOnBack) {
        this.cancelOnBack = cancelOnBack;
        setCancelable(cancelOnBack);
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * Returns the stored flag rather than the parent's default, so a dialog created after
     * setCancelOnBack(false) stays uncancelable.
     */
    @Override
    protected boolean canCancel() {
        return cancelOnBack;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return cancelOnTouchOutside;
    }
}
