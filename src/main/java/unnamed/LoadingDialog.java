/*
 * Shows the dialog_loading layout in a Dialog whose title, message and cancel-button visibility
 * are kept in fields. bindTexts pushes them into the views after every setter and again in
 * onCreate. Because the content view is set in the constructor, setters called before show()
 * already update the views.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;

/**
 * A spinner shown over a screen while a request runs, with an optional title, message and
 * cancel button. Cancelable by back and outside touch unless setDialogCancelable(false).
 */
public class LoadingDialog extends Dialog {

    private CharSequence title;
    private CharSequence message;
    private boolean showTitle;
    private boolean showNegativeButton;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_translucent);
        setContentView(R.layout.dialog_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindTexts();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Also resets showTitle from whether the title is empty, so a setShowTitle call made
        // before setTitle is overwritten; call it afterwards.
        this.showTitle = !TextUtils.isEmpty(title);
        bindTexts();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        bindTexts();
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        bindTexts();
    }

    public void setShowNegativeButton(boolean showNegativeButton) {
        this.showNegativeButton = showNegativeButton;
        bindTexts();
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    private void bindTexts() {
        TextView titleView = findViewById(R.id.tv_loading_title);
        TextView messageView = findViewById(R.id.tv_loading_message);
        TextView cancelView = findViewById(R.id.tv_loading_cancel);
        // If the layout has no tv_loading_title, nothing at all is bound.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(showTitle && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        // A null message keeps whatever text the layout or an earlier call already put there.
        if (message != null) {
            messageView.setText(message);
        }
        cancelView.setVisibility(showNegativeButton ? View.VISIBLE : View.GONE);
        // cancel() goes through the dialog's cancel path, so an OnCancelListener fires just as it
        // would on back.
        cancelView.setOnClickListener(v -> cancel());
    }
}
