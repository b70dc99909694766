/*
 * A centred dialog that shows a text and two buttons: one closes the dialog, and the other opens
 * the stored url in a hybrid page and then closes it. It overrides the BaseDialog hooks for the
 * layout, the view lookup, the listeners and the window setup. bindListeners uses the buttons that
 * initViews looks up, so initViews has to run first or the listener setup throws a
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;

public class CommonAttentionDialog extends BaseDialog {

    private final String message;
    /**
     * Package-private so that OpenUrlClickListener can read it when the confirm button is clicked.
     */
    final String url;
    private TextView titleText;
    private TextView dismissButton;
    private TextView confirmButton;

    public CommonAttentionDialog(Context context, String title, String url) {
        super(context, R.style.CommonAttentionDialogStyle);
        message = title;
        this.url = url;
    }

    public static void showDialog(Context context, String title, String url) {
        new CommonAttentionDialog(context, title, url).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_attention;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tvLabelHint = (TextView) this.findViewById(R.id.tv_title);
        // The constructor's title argument is shown in the tv_content view, not in tv_title.
        titleText = (TextView) this.findViewById(R.id.tv_content);
        dismissButton = (TextView) this.findViewById(R.id.dismiss_button);
        confirmButton = (TextView) this.findViewById(R.id.content_text);
        titleText.setText(message);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        dismissButton.setOnClickListener(new DismissClickListener(this));
        confirmButton.setOnClickListener(new OpenUrlClickListener(this));
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onBeforeShow() {
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width minus 32dp, which leaves about 16dp on each side of the
        // centred window; for example, a 1080px screen at density 3 gives 1080 - 96 = 984px.
        params.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 32.0F);
        window.setAttributes(params);
    }


}
