/*
 * Both callbacks are empty, so a subclass that overrides only onConfirm does nothing on the
 * negative button beyond what the dialog itself does.
 */
package unnamed;

/**
 * A BaseDialog button listener to extend when only some buttons need work; each button already
 * closes its dialog, so the defaults do nothing more.
 */
public class ConfirmDialogListener implements BaseDialog.OnButtonClickListener {

    @Override
    public void onConfirm(BaseDialog dialog) {
    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }
}
