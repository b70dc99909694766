/*
 * Untitled confirmation dialog for the register protocol, built on BaseDialog. initViews looks up
 * the protocol text and the two buttons, and bindListeners styles the protocol sentence and
 * attaches a click listener to each view. The button listeners dismiss the dialog and then report
 * to selectionListener; the text listener opens the protocol page. bindListeners needs initViews
 * to have run first, or its views are null.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.SpanUtils;

public class RegisterProtocolConfirmDialog extends BaseDialog {

    /**
     * Package-private so the protocol-link listener can open a page with it.
     */
    Context context;
    private TextView protocolLink;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Told about confirm and cancel after the dialog is dismissed; null means nobody listens.
     */
    OnButtonClickListener selectionListener;

    public RegisterProtocolConfirmDialog(Context context) {
        super(context, R.style.AppUpdateDialogStyle);
        this.context = context;
    }

    /**
     * Passing null clears the listener, and the buttons then only dismiss.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_protocol_confirm;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.protocolLink = ((TextView) findViewById(R.id.register_protocol_confirm_dialog_text_view));
        this.cancelButton = ((TextView) findViewById(R.id.tv_cancel));
        // The confirm action is bound to the view with id subtitle_text.
        this.confirmButton = ((TextView) findViewById(R.id.subtitle_text));
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void bindListeners() {
        // Builds the protocol sentence from two string resources, with two resource colors and
        // null passed to SpanUtils.highlightSubstring.
        SpannableString localSpannableString = SpanUtils.highlightSubstring(this.context.getString(R.string.register_protocol_confirm_dialog_local_spannable_string), this.context.getString(R.string.register_protocol_confirm_dialog_local_spannable_string_2), this.context.getResources().getColor(R.color.quick_letter_index_bar_text_color), this.context.getResources().getColor(R.color.rise_color), null);
        this.protocolLink.setText(localSpannableString);
        // Each listener gets this dialog to reach its context, dismiss it and call
        // selectionListener.
        this.protocolLink.setOnClickListener(new ProtocolLinkClickListener(this));
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }
}
