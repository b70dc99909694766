/*
 * Static helpers that inflate the shared tip layout into a styled Dialog and show it. build fills
 * the title and message and wires the confirm button. The tip variants may change the message
 * gravity before showing; the confirm variant also reveals a cancel button. The canned tips only
 * pick strings and pass them on with start alignment.
 */
package com.quarenia.trade.base.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;

import java.math.BigDecimal;

/**
 * The app's plain dialogs: a tip (title, message, one button that closes it), a confirm (a cancel
 * and a confirm button), and a dialog around any view; and the tips the screens share (the
 * captcha help, the authenticator code, a market's trading rules). Each is made and shown on the
 * given context, which must be an Activity's.
 */
public class DialogUtils {

    public static Dialog showTipDialog(Context context, CharSequence message) {
        // A null title makes build hide the title view.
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
        // Gravity is changed after build and before show, so the dialog appears already aligned.
        if (alignStart) {
            ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setGravity(Gravity.START);
        }
        dialog.show();
        return dialog;
    }

    /**
     * What to do when a verification code does not arrive (the captcha screens' help icon).
     */
    public static Dialog showHelpDialog(Context context) {
        return showTipDialog(context, context.getString(R.string.captcha_help_title),
                context.getString(R.string.captcha_help_content), true);
    }

    /**
     * What the authenticator (TOTP) code is and where it comes from.
     */
    public static Dialog showSecurityDialog(Context context) {
        return showTipDialog(context, context.getString(R.string.security_dialog_title),
                context.getString(R.string.security_dialog_content), true);
    }

    /**
     * A market's trading rules: the minimum order, the price and amount decimals and the fees;
     * a rule the market does not give is left out.
     */
    public static Dialog showMarketInfoDialog(Context context, MarketInfoItem item) {
        StringBuilder message = new StringBuilder();
        // An empty minimum amount leaves its line out; the two decimal-place lines are always
        // included.
        if (!TextUtils.isEmpty(item.getLeastAmount())) {
            message.append(context.getString(R.string.market_info_min_amount, item.getLeastAmount(),
                    item.getSellAssetType())).append('\n');
        }
        message.append(context.getString(R.string.market_info_price_places, item.getBuyAssetTypePlaces())).append('\n');
        message.append(context.getString(R.string.market_info_amount_places, item.getSellAssetTypePlaces()));
        // Each fee line is prefixed with a newline, so the message never ends in a blank line.
        if (!TextUtils.isEmpty(item.getMakerFeeRate())) {
            message.append('\n').append(context.getString(R.string.market_info_maker_fee, percent(item.getMakerFeeRate())));
        }
        if (!TextUtils.isEmpty(item.getTakerFeeRate())) {
            message.append('\n').append(context.getString(R.string.market_info_taker_fee, percent(item.getTakerFeeRate())));
        }
        // The title joins the sell and buy asset types with a slash.
        return showTipDialog(context, item.getSellAssetType() + "/" + item.getBuyAssetType(), message, true);
    }

    /**
     * A rate as a percentage ("0.002" shows as "0.2%"); a value that is no number shows as given.
     */
    private static String percent(String rate) {
        try {
            // "0.002" moves to 0.2 and shows as "0.2%"; "0.0010" moves to 0.10 and is stripped to
            // "0.1%". toPlainString keeps "0.1", which strips to 1E+1, printing as "10%".
            return new BigDecimal(rate).movePointRight(2).stripTrailingZeros().toPlainString() + "%";
        } catch (NumberFormatException e) {
            return rate;
        }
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
        // Only confirm dialogs make the cancel view visible; tip dialogs leave it as the layout
        // has it.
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
        // A tap outside closes the dialog as cancel does, with no callback.
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static Dialog build(Context context, CharSequence title, CharSequence message,
                                View.OnClickListener onConfirm) {
        // Inflated without a parent, the view takes its size from the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_tip, null);
        Dialog dialog = createDialog(context, view);
        TextView titleView = view.findViewById(R.id.tv_dialog_title);
        titleView.setText(title);
        // A null or empty title is removed from the layout, not just left blank.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        // The dialog is closed before onConfirm runs, so a callback may open another dialog
        // without this one still showing.
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirm != null) {
                onConfirm.onClick(v);
            }
        });
        return dialog;
    }
}
