package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quarenia.trade.R;

/**
 * A tip shown before an order goes out (for example a price far from the last price). Confirming
 * tells the host (parent fragment first, then the activity) through Callback.onTipConfirmed, so
 * the order is placed; cancelling drops it.
 */
public class TradeTipDialogFragment extends com.trello.rxlifecycle2.components.support.RxDialogFragment {
    private static final String ARG_MESSAGE = "arg_message";

    public interface Callback {
        void onTipConfirmed();
    }

    public static TradeTipDialogFragment newInstance(String message) {
        TradeTipDialogFragment fragment = new TradeTipDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments() == null ? null : getArguments().getString(ARG_MESSAGE);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.trade_tip_title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    Callback callback = findCallback();
                    if (callback != null) {
                        callback.onTipConfirmed();
                    }
                })
                .create();
    }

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
