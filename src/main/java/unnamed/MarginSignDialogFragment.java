/*
 * Runs the margin agreement sign-up as a dialog whose agree button stays wired to a network
 * request rather than closing the dialog. onCreateDialog builds the alert and, once it is shown,
 * replaces the positive button's click handling. A click disables the button and calls signMargin.
 * Success updates UserSession, looks up the host Callback, dismisses and then notifies the host.
 * Failure shows the error and re-enables the button so the user can retry.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

/**
 * Asks the user to sign the margin trading agreement. Agreeing posts the sign request; on
 * success the session's margin flag becomes "open" and the host (parent fragment first, then the
 * activity) is told through Callback.onMarginSignSuccess. A failed request shows its message and
 * leaves the flag as it was.
 */
public class MarginSignDialogFragment extends com.trello.rxlifecycle2.components.support.RxDialogFragment {

    /**
     * Implemented by the host. It is looked up only when the request succeeds, not when the dialog
     * is attached.
     */
    public interface Callback {
        void onMarginSignSuccess();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.margin_sign_title)
                .setMessage(R.string.margin_sign_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.margin_sign_agree, null)
                .create();
        // The positive button is wired after show so the dialog stays up while the request runs.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Disabling the button stops a double tap from sending a second sign request. Only
            // onError turns it back on.
            v.setEnabled(false);
            signMargin();
        }));
        return dialog;
    }

    private void signMargin() {
        HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().signMargin(),
                new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onSuccess(HttpResult<Void> data) {
                        UserSession.setMargin("open");
                        // The callback is looked up before dismissal begins, while the fragment is
                        // still attached to its parent and activity.
                        Callback callback = findCallback();
                        // The state-loss variant lets the dismiss go through even if the response
                        // arrives after the host has saved its state.
                        dismissAllowingStateLoss();
                        if (callback != null) {
                            callback.onMarginSignSuccess();
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                        // The cast holds because onCreateDialog returns an AlertDialog. If the
                        // dialog is already gone there is no button to re-enable.
                        AlertDialog dialog = (AlertDialog) getDialog();
                        if (dialog != null) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        }
                    }
                });
    }

    /**
     * The parent fragment takes precedence over the activity. When neither implements Callback,
     * null is returned and success only updates the session and dismisses.
     */
    private Callback findCallback() {
        Fragment parent = getParentFragment();
        if (parent instanceof Callback) {
            return (Callback) parent;
        }
        if (getActivity() instanceof Callback) {
            return (Callback) getActivity();
        }
        return null;
    }
}
