package com.quarenia.trade.base.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;

/**
 * The app's plain dialogs: a tip (title, message, one button that closes it), a confirm (a cancel
 * and a confirm button), and a dialog around any view. Each is made and shown on the given
 * context, which must be an Activity's.
 */
public class DialogUtils {

    public static Dialog showTipDialog(Context context, CharSequence message) {
        return showTipDialog(context, null, message);
    }

    public static Dialog showTipDialog(Context context, CharSequence title, CharSequence message) {
        return showTipDialog(context, title, message, false);
    }

    /**
     * alignStart lays a long message out from the start edge instead of centred.
     */
    public static Dialog showTipDialog(Context context, CharSequence title, CharSequence message,
                                       boolean alignStart) {
        Dialog dialog = build(context, title, message, null);
        if (alignStart) {
            ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setGravity(Gravity.START);
        }
        dialog.show();
        return dialog;
    }

    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message) {
        return showConfirmDialog(context, title, message, null);
    }

    /**
     * The confirm button closes the dialog and then calls onConfirm with the button; cancel only
     * closes it.
     */
    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                           View.OnClickListener onConfirm) {
        Dialog dialog = build(context, title, message, onConfirm);
        TextView cancel = dialog.findViewById(R.id.tv_dialog_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * A dialog holding the given view; the caller shows it and wires its buttons.
     */
    public static Dialog createDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static Dialog build(Context context, CharSequence title, CharSequence message,
                                View.OnClickListener onConfirm) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_tip, null);
        Dialog dialog = createDialog(context, view);
        TextView titleView = view.findViewById(R.id.tv_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirm != null) {
                onConfirm.onClick(v);
            }
        });
        return dialog;
    }
}
