/*
 * Keeps every text and visibility choice in fields and copies them onto the views through
 * applyTexts. applyTexts does nothing until initViews has found the views, and initViews then
 * applies what was set earlier. Each setter stores its value and calls applyTexts, so once the
 * views exist a change shows at once. bindListeners wires both buttons to dismiss before they call
 * the listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;

/**
 * A title, a message and up to two buttons. Either button closes the dialog and then tells the
 * listener (onConfirm for the positive button, onCancel for the negative one). Texts may be set
 * before or after show().
 */
public class ConfirmDialog extends BaseDialog {
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    /**
     * 0 means the layout's own size. Only values above 0 are applied, in sp.
     */
    private float titleSize;
    /**
     * By default the title and both buttons are allowed; the title still hides when it is empty.
     */
    private boolean showTitle = true;
    private boolean showPositiveButton = true;
    private boolean showNegativeButton = true;
    private OnButtonClickListener listener;

    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_confirm;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_confirm_title);
        messageView = findViewById(R.id.tv_confirm_message);
        positiveButton = findViewById(R.id.tv_confirm_positive);
        negativeButton = findViewById(R.id.tv_confirm_negative);
        // Pushes the values that were set before the views existed.
        applyTexts();
    }

    @Override
    protected void bindListeners() {
        positiveButton.setOnClickListener(v -> {
            // The listener receives the dialog already dismissed, so anything it shows appears
            // after this dialog has closed.
            dismiss();
            if (listener != null) {
                listener.onConfirm(this);
            }
        });
        negativeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel(this);
            }
        });
    }

    private void applyTexts() {
        // The views are null until initViews runs. The values wait in the fields until then.
        if (titleView == null) {
            return;
        }
        // The title hides when showTitle is false and also when the text is null or empty. For
        // example, setTitle("") hides it even with showTitle true.
        titleView.setVisibility(showTitle && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        // A later setTitleSize(0) does not undo a size applied before; the last size applied
        // stays.
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        messageView.setText(message);
        // A null text leaves the button's current text, either the layout's default or one set
        // earlier.
        if (positiveText != null) {
            positiveButton.setText(positiveText);
        }
        if (negativeText != null) {
            negativeButton.setText(negativeText);
        }
        positiveButton.setVisibility(showPositiveButton ? View.VISIBLE : View.GONE);
        negativeButton.setVisibility(showNegativeButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides setTitle so the text goes to the layout's title view through applyTexts.
        this.title = title;
        applyTexts();
    }

    public void setTitleSize(float sp) {
        this.titleSize = sp;
        applyTexts();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        applyTexts();
    }

    public void setPositiveText(CharSequence text) {
        this.positiveText = text;
        applyTexts();
    }

    public void setNegativeText(CharSequence text) {
        this.negativeText = text;
        applyTexts();
    }

    public void setShowTitle(boolean show) {
        this.showTitle = show;
        applyTexts();
    }

    public void setShowPositiveButton(boolean show) {
        this.showPositiveButton = show;
        applyTexts();
    }

    public void setShowNegativeButton(boolean show) {
        this.showNegativeButton = show;
        applyTexts();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        // Not part of applyTexts. The click lambdas read this field at click time, so it can be
        // set or replaced at any point.
        this.listener = listener;
    }
}
