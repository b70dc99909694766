package unnamed;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.account.refer.ReferCodes;
import com.quarenia.trade.utils.ToastUtils;

import java.math.BigDecimal;

/**
 * The refer screen's dialogs for a recommend code: generate a new one or edit one, each with the
 * share rate (the part of the base proportion given to the invited friend), the default flag and
 * a remark. The values reach the listener only when the share rate is a number from 0 to the base
 * proportion.
 */
public final class ReferCodeDialogs {

    public interface OnCodeGenerated {
        void onGenerated(String shareRate, boolean isDefault, String remark);
    }

    public interface OnCodeEdited {
        void onEdited(String code, String shareRate, boolean isDefault, String remark);
    }

    private ReferCodeDialogs() {
    }

    public static void showGenerateDialog(Context context, String baseProportion, OnCodeGenerated listener) {
        new ReferCodeDialog(context, context.getString(R.string.refer_code_dialog_generate_title), baseProportion,
                null, (shareRate, isDefault, remark) -> listener.onGenerated(shareRate, isDefault, remark)).show();
    }

    public static void showEditDialog(Context context, String baseProportion, ReferCodes.ReferCode code,
                                      OnCodeEdited listener) {
        new ReferCodeDialog(context, context.getString(R.string.refer_code_dialog_edit_title, code.getCode()),
                baseProportion, code,
                (shareRate, isDefault, remark) -> listener.onEdited(code.getCode(), shareRate, isDefault, remark)).show();
    }

    /** The share rate, if it lies within 0..baseProportion; else null. */
    static String validShareRate(String input, String baseProportion) {
        try {
            BigDecimal rate = new BigDecimal(input.trim());
            BigDecimal max = new BigDecimal(baseProportion.trim());
            if (rate.signum() < 0 || rate.compareTo(max) > 0) {
                return null;
            }
            return rate.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class ReferCodeDialog extends BaseDialog {
        private final String title;
        private final String baseProportion;
        private final ReferCodes.ReferCode code;
        private final OnCodeGenerated listener;

        ReferCodeDialog(Context context, String title, String baseProportion, ReferCodes.ReferCode code,
                        OnCodeGenerated listener) {
            super(context, R.style.CommonDialogStyle);
            this.title = title;
            this.baseProportion = baseProportion;
            this.code = code;
            this.listener = listener;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_refer_code;
        }

        @Override
        protected void initViews() {
            ((TextView) findViewById(R.id.tv_refer_code_title)).setText(title);
            EditText shareRate = findViewById(R.id.et_share_rate);
            shareRate.setHint(getContext().getString(R.string.refer_code_dialog_share_rate_hint, baseProportion));
            if (code != null) {
                shareRate.setText(code.getShareRate());
                ((CheckBox) findViewById(R.id.cb_default_code)).setChecked(code.isDefault());
                ((EditText) findViewById(R.id.et_remark)).setText(code.getRemark());
            }
        }

        @Override
        protected void bindListeners() {
            findViewById(R.id.tv_refer_code_cancel).setOnClickListener(v -> dismiss());
            findViewById(R.id.tv_refer_code_confirm).setOnClickListener(v -> {
                String rate = validShareRate(((EditText) findViewById(R.id.et_share_rate)).getText().toString(),
                        baseProportion);
                if (rate == null) {
                    ToastUtils.show(getContext().getString(R.string.refer_code_dialog_share_rate_hint, baseProportion));
                    return;
                }
                dismiss();
                listener.onGenerated(rate, ((CheckBox) findViewById(R.id.cb_default_code)).isChecked(),
                        ((EditText) findViewById(R.id.et_remark)).getText().toString().trim());
            });
        }
    }
}
