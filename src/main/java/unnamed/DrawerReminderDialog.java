/*
 * Shows a centered reminder with a title and an endlessly looping animation, which outside taps do
 * not close. The confirm button only dismisses it, while the ignore button first stores true under
 * tipKey. The window is the screen width minus 32 dp, and the animation height follows from an
 * inner width that is 48 dp narrower.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;

public class DrawerReminderDialog extends BaseDialog {

    /**
     * Package-private so that the ignore listener can store its flag under this key.
     */
    final String tipKey;
    private final String title;
    private TextView titleView;
    private LottieAnimationView animationView;
    private TextView confirmButton;
    private TextView ignoreButton;
    private int dialogWidth;
    private int animationHeight;

    public DrawerReminderDialog(Context context, String tipKey, String title) {
        super(context, R.style.CommonAttentionDialogStyle);
        this.tipKey = tipKey;
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_drawer_reminder;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = findViewById(R.id.tv_title);
        animationView = findViewById(R.id.animation_view);
        confirmButton = findViewById(R.id.tv_yes);
        ignoreButton = findViewById(R.id.tv_ignore);

        titleView.setText(title);

        // Keeps a 295 to 160 ratio: a dialogWidth of 590 px gives 320 px. dialogWidth is set in
        // initWindow, so if initViews ran first, the height would come out as 0.
        animationHeight = dialogWidth * 160 / 295;
        ViewGroup.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) animationView.getLayoutParams();
        layoutParams.height = animationHeight;
        animationView.setLayoutParams(layoutParams);
        // The animation's images load from this assets folder.
        animationView.setImageAssetsFolder("images");
        animationView.setAnimation("anim_drawer_show_type.json");
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        //开始执行动画
        animationView.playAnimation();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void onBeforeShow() {

    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        confirmButton.setOnClickListener(new ReminderDismissListener(this));
        ignoreButton.setOnClickListener(new ReminderIgnoreListener(this));
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 32.0F);
        // Stored for initViews, which sizes the animation from it.
        dialogWidth = attributes.width - DensityUtils.dp2px(48.0F);
        window.setAttributes(attributes);
    }
}
