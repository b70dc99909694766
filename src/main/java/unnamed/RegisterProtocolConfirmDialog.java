package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.quarenia.trade.utils.SpanUtils;

/**
 * Borderless dialog asking the user to accept the register protocol before continuing.
 */
public class RegisterProtocolConfirmDialog extends BaseDialog {

    Context context;
    private TextView protocolLink;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Told about confirm and cancel after the dialog is dismissed; null means nobody listens.
     */
    OnButtonClickListener selectionListener;

    public RegisterProtocolConfirmDialog(Context context) {
        super(context, 2131820778);
        this.context = context;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return 2131493082;
    }

    @Override
    protected void initViews() {
        // The superclass is initialised first so findViewById can resolve views from the inflated
        // layout.
        super.initViews();
        this.protocolLink = ((TextView) findViewById(2131298007));
        this.cancelButton = ((TextView) findViewById(2131297937));
        this.confirmButton = ((TextView) findViewById(2131298005));
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void bindListeners() {
        // Highlights one string resource inside another with the two colours and makes the whole
        // text view clickable.
        SpannableString localSpannableString = SpanUtils.highlightSubstring(this.context.getString(2131756480), this.context.getString(2131756675), this.context.getResources().getColor(2131099808), this.context.getResources().getColor(2131099739), null);
        this.protocolLink.setText(localSpannableString);
        // Each listener keeps the dialog so it can reach its context and selectionListener later.
        this.protocolLink.setOnClickListener(new ProtocolLinkClickListener(this));
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }
}
