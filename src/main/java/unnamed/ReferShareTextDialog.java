/*
 * Shows a dialog that lets the user step through a list of share texts and copy the current one to
 * the clipboard. Each text is shown with the referral code appended by ReferralFormatUtil.
 * initViews sizes the window, finds the views and calls updateContent. PrevClickListener lowers
 * index and calls updateContent again, which redraws the text and enables or disables the arrow
 * buttons at the ends of the list.
 */
package unnamed;

import com.quarenia.trade.R;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quarenia.trade.utils.ClipboardUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ReferralFormatUtil;

import java.util.List;

/**
 * 邀请页面分享文案弹窗
 */

public class ReferShareTextDialog extends BaseDialog {
    /**
     * Position in shareTexts of the text on screen. It is package-private so the click listeners
     * can change it.
     */
    int index = 0;
    private final String referCode;
    private final List<String> shareTexts;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView contentText;

    /**
     * shareTexts must hold at least one entry, because initViews reads position 0 through
     * updateContent.
     */
    public ReferShareTextDialog(@NonNull Context context, String referCode, List<String> shareTexts) {
        super(context, R.style.Theme_Trade_Transparent_Dialog_NormalSize);
        this.referCode = referCode;
        this.shareTexts = shareTexts;
    }

    /**
     * Sets the dialog width to the screen width minus the pixel value DensityUtils gives for 40
     * dp.
     */
    private void setupWindowWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 40.0F);
        window.setAttributes(lp);
    }

    public static void show(Context context, String referCode, List<String> shareTexts) {
        new ReferShareTextDialog(context, referCode, shareTexts).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refer_share_text_dialog;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupWindowWidth();

        prevButton = findViewById(R.id.iv_prev);
        nextButton = findViewById(R.id.iv_next);
        contentText = findViewById(R.id.tv_text);

        findViewById(R.id.tv_copy).setOnClickListener(v -> {
            // Copies the same formatted text that is on screen, using index at click time, then
            // closes the dialog.
            ClipboardUtils.copyTextWithToast(getContext(), ReferralFormatUtil.appendReferralLink(shareTexts.get(index), referCode));
            dismiss();
        });

        // Called last because it writes to the three views found just above.
        updateContent();
    }

    final void updateContent() {
        contentText.setText(ReferralFormatUtil.appendReferralLink(shareTexts.get(index), referCode));

        // Both buttons are first reset to their active look and a fresh listener. This way, moving
        // away from an end re-enables the button that was disabled there.
        prevButton.setImageResource(R.drawable.bg_circle_shape_light_grey);
        nextButton.setImageResource(R.drawable.bg_circle_shape);
        prevButton.setOnClickListener(new PrevClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        // Example with three texts: index 0 disables prev, index 2 disables next, and index 1
        // leaves both active. With a single text, both are disabled.
        if (index == 0) {
            prevButton.setImageResource(R.drawable.bg_circle_shape_grey);
            prevButton.setOnClickListener(null);
        }
        if (index == shareTexts.size() - 1) {
            nextButton.setImageResource(R.drawable.bg_circle_shape_dark_grey);
            nextButton.setOnClickListener(null);
        }
    }

    @Override
    protected void onBeforeShow() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
