/*
 * Shows a fixed list of six percentage rows, each inflated into options_container and tagged with
 * its index string. The row whose text matches the formatted current selection is highlighted.
 * Width is set during initViews, and the subtitle_text view closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ReferralFormatUtil;

public class SlippageDialog extends BaseDialog {
    /**
     * Each pair is an index label and its percent text; the percent text must equal the output of
     * ReferralFormatUtil.toPercentString exactly for a row to be highlighted.
     */
    private static final String[][] PERCENT_OPTIONS = {
            {"0", "15%"},
            {"1", "20%"},
            {"2", "25%"},
            {"3", "30%"},
            {"4", "35%"},
            {"5", "40%"},
    };

    private final Context context;
    private final String selectedPercent;

    public SlippageDialog(Context context, String selectedPercent) {
        super(context, R.style.AppUpdateDialogStyle);
        this.context = context;
        this.selectedPercent = selectedPercent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_slippage;
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateWidth();

        LinearLayout optionsContainer = findViewById(R.id.options_container);
        for (String[] option : PERCENT_OPTIONS) {
            // Inflated with its parent for layout params but not attached, then added explicitly,
            // so rows keep the array order.
            View optionView = LayoutInflater.from(context).inflate(R.layout.dialog_slippage_2, optionsContainer, false);
            optionsContainer.addView(optionView);
            optionView.setTag(option[0]);
            ((TextView) optionView.findViewById(R.id.id_7f0909c5)).setText(option[0]);
            ((TextView) optionView.findViewById(R.id.slippage_dialog_text_view)).setText(option[1]);
            // For example, if the selection formats to "25%", only the third row is highlighted; a
            // value that matches no entry leaves every row plain.
            if (ReferralFormatUtil.toPercentString(selectedPercent).equals(option[1])) {
                optionView.setBackgroundColor(context.getResources().getColor(R.color.slippage_dialog_bg_color));
            }
        }

        // The view with ID subtitle_text acts as the close button.
        View closeButton = findViewById(R.id.subtitle_text);
        closeButton.setOnClickListener(view -> dismiss());
    }

    private void updateWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus 40dp, about 20dp per side, is slightly narrower than the attention
        // dialog's 32dp inset.
        params.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 40.0F);
        window.setAttributes(params);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onBeforeShow() {

    }
}
