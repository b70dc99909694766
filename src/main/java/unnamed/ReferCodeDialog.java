/*
 * Dialog for creating or editing a referral code's share rate, default flag and remark. The user
 * types a whole percentage into editPercent, and the share rate sent back is its complement, (100
 * - input) / 100 at two decimals. Every accepted edit refreshes the rate labels through
 * resetAllViewOfPercent. mode selects the flow: 1 (via showCreate) reports to an
 * OnReferCreateListener, and 2 (via showEdit) prefills from the existing code and reports to an
 * OnReferEditListener along with that code. Confirm dismisses the dialog and then fires the
 * matching listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quarenia.trade.R;
import com.quarenia.trade.model.account.refer.ReferCodes;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ReferralFormatUtil;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.filter.MaxLengthFilter;
import com.quarenia.trade.widget.SimpleTextWatcher;

import java.math.BigDecimal;

public class ReferCodeDialog extends BaseDialog {

    public interface OnReferCreateListener {
        void onConfirm(String shareRate, boolean isDefault, String remark);
    }

    public interface OnReferEditListener {
        void onConfirm(String code, String shareRate, boolean isDefault, String remark);
    }

    TextView title;
    EditText editPercent;
    TextView textRate;
    TextView textRateDesc;
    TextView textRate1;
    TextView textRate2;
    TextView textRate3;
    EditText etRemark;
    AppCompatCheckBox cbDefault;
    TextView tvConfirm;

    private final String coin;
    // 1: create, 2: edit
    private final int mode;
    /**
     * Code being edited; it is null in create mode and is only read when mode is 2.
     */
    private final ReferCodes.ReferCode referEdit;
    private OnReferCreateListener createAction;
    private OnReferEditListener editAction;

    public ReferCodeDialog(Context context, String coin, int mode, ReferCodes.ReferCode referCode) {
        super(context, R.style.SimpleDialog);

        this.coin = coin;
        this.mode = mode;
        this.referEdit = referCode;
    }

    /**
     * Returning false keeps the dialog open on outside taps, so it closes only through cancel or
     * confirm.
     */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_refer_code;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        super.initViews();

        // Views must be looked up before the mode-2 prefill and resetAllViewOfPercent, because
        // both write to them.
        setUpInitWindow();
        setUpInitViews();

        // The prefill inverts getShareRate: a stored share rate of 0.70 becomes 70, and 100 - 70 =
        // 30 is shown in the percent field.
        if (this.mode == 2) {
            BigDecimal old = DecimalUtils.subtract("100", DecimalUtils
                    .multiplyScale(referEdit.getShareRate(), "100", 0).toPlainString());
            editPercent.setText(old.toPlainString());
            etRemark.setText(referEdit.getRemark());
            cbDefault.setChecked(referEdit.isDefault());
            // A code that is already default has its checkbox hidden but left checked, so
            // confirming still reports isDefault as true.
            if (referEdit.isDefault()) {
                cbDefault.setVisibility(View.GONE);
            }
        }

        resetAllViewOfPercent();

        editPercent.addTextChangedListener(new SimpleTextWatcher() {
            // start and count record where the latest change began and how many characters it
            // inserted. They are captured in onTextChanged so afterTextChanged can undo that
            // insertion.
            int start;//起始位置
            int count;
            @Override
            public void afterTextChanged(Editable s) {
                String percentStr = s.toString();
                // A leading zero on a nonzero number is stripped, e.g. "05" becomes "5". The
                // setText call re-enters this watcher, and that pass then refreshes the labels.
                if (percentStr.startsWith("0") && Integer.parseInt(s.toString()) != 0) {
                    editPercent.setText(s.subSequence(1, s.length()));
                    editPercent.setSelection(editPercent.getText().length());
                } else if (s.length() != 0 && Integer.parseInt(s.toString()) > 100) {
                    editPercent.setText(s.delete(start, count + start));
                    editPercent.setSelection(editPercent.getText().length());
                } else {
                    resetAllViewOfPercent();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                this.start = start;
                this.count = count;
            }
        });

        // Remark input gets a MaxLengthFilter with a limit of 10, whose callback shows the remark
        // max-length toast.
        etRemark.setFilters(new InputFilter[]{new MaxLengthFilter(10
                , () -> ToastUtils.show(getContext().getString(R.string.refer_remark_max_length)))});

        tvConfirm.setOnClickListener(v -> {
            // The dialog is dismissed first, and then only the listener matching mode is called;
            // with no listener set, confirm just closes the dialog.
            dismiss();
            if (mode == 1 && createAction != null) {
                createAction.onConfirm(getShareRate(), cbDefault.isChecked(), etRemark.getText().toString());
            }
            if (mode == 2 && editAction != null) {
                editAction.onConfirm(referEdit.getCode(), getShareRate(), cbDefault.isChecked(), etRemark.getText().toString());
            }
        });
    }

    private void setUpInitWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int width = DensityUtils.dp2px(getContext(), 40f);
        // Window width is the screen width minus 40dp, with the 40dp converted to pixels for the
        // current density.
        attributes.width = screenWidth - width;
        window.setAttributes(attributes);
    }

    private void setUpInitViews() {
        title = findViewById(R.id.title);
        editPercent = findViewById(R.id.edit_percent);
        textRate = findViewById(R.id.text_rate);
        textRateDesc = findViewById(R.id.text_rate_desc);
        textRate1 = findViewById(R.id.text_rate_1);
        textRate2 = findViewById(R.id.text_rate_2);
        textRate3 = findViewById(R.id.text_rate_3);
        etRemark = findViewById(R.id.et_remark);
        cbDefault = findViewById(R.id.cb_default);
        tvConfirm = findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void resetAllViewOfPercent(){
        // title and textRate1 show the coin's percent string, while textRate2 and textRate3 both
        // show the discount computed from the current share rate.
        title.setText(ReferralFormatUtil.toPercentString(coin));
        textRate.setText(getRateText());
        String shareRate = getShareRate();
        String discountRate = ReferralFormatUtil.calcDiscountPercent(coin, shareRate);
        textRate2.setText(discountRate);
        textRate3.setText(discountRate);
        textRate1.setText(ReferralFormatUtil.toPercentString(coin));
        textRateDesc.setText(ReferralFormatUtil.multiplyToPercent(coin, shareRate));
    }

    /**
     * 显示折扣百分比
     */
    private String getRateText() {
        String raw = editPercent.getText().toString();
        // Empty or null input is shown as "0%".
        return (StringUtils.isNullString(raw) ? "0" : raw) + "%";
    }

    private String getShareRate() {
        String raw = editPercent.getText().toString();
        // Converts the typed percent to the share rate: input "30" gives (100 - 30) / 100 = 0.70,
        // and empty input gives 1.00.
        BigDecimal shareRate = DecimalUtils.divideScale(DecimalUtils.subtract("100", StringUtils.isNullString(raw) ? "0" : raw).toPlainString(), "100", 2);
        return shareRate.toPlainString();
    }

    public static void showCreate(Context context, String coin, OnReferCreateListener referCreateListener) {
        ReferCodeDialog dialog = new ReferCodeDialog(context, coin, 1, null);
        dialog.setOnNoticeCreateListener(referCreateListener);
        dialog.show();
    }

    /**
     * Edit mode needs a non-null referCode, because initViews reads it when mode is 2.
     */
    public static void showEdit(Context context, String coin, ReferCodes.ReferCode referCode, OnReferEditListener referEditListener) {
        ReferCodeDialog dialog = new ReferCodeDialog(context, coin, 2, referCode);
        dialog.setOnNoticeEditListener(referEditListener);
        dialog.show();
    }

    private void setOnNoticeCreateListener(OnReferCreateListener referCreateListener) {
        this.createAction = referCreateListener;
    }

    private void setOnNoticeEditListener(OnReferEditListener referEditListener) {
        this.editAction = referEditListener;
    }

    @Override
    protected void onDismissed() {

    }
}
