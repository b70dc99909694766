/*
 * Introduces KYC verification and gates entry into the verification steps. initViews makes the
 * status bar transparent, fits the header views to it, fills two HTML-formatted texts, and tints
 * the header once the content is scrolled. The continue button runs through
 * onAlreadyToVerifyClick, the click filter and alreadyToVerifyClickBody. Users with neither TOTP
 * nor a mobile number get a dialog pointing to account security; the rest must tick the checkbox
 * to open KycStepsActivity. A result with request code 1000 and RESULT_OK closes this page.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import unnamed.CheckBoxPanelBinding;
import unnamed.ClickFilter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.ResourceHelper;
import unnamed.ConfirmDialog;
import unnamed.StatusBarHelper;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

public final class KycIntroductionActivity extends BaseViewBindingActivity {
    /**
     * Static part for onAlreadyToVerifyClick. preClinit builds it during class loading, before
     * LAUNCHER is created, and every join point made in onAlreadyToVerifyClick uses it.
     */
    private static JoinPoint.StaticPart alreadyToVerifyStaticPart = null;
    private CheckBoxPanelBinding binding;

    public static final Launcher LAUNCHER;

    static {
        preClinit();
        LAUNCHER = new Launcher(null);
    }

    private static void preClinit() {
        Factory factory;
        alreadyToVerifyStaticPart = (factory = new Factory("KycIntroductionActivity.kt", KycIntroductionActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("11", "onAlreadyToVerifyClick",
                "com.quarenia.trade.modules.account.kyc.activity.KycIntroductionActivity", "android.view.View", "view",
                "", "void"), 0);
    }

    public static final void launch(Context context) {
        LAUNCHER.start(context);
    }

    /**
     * Security setup is checked before the checkbox, so the checkbox is never read for users who
     * get the dialog.
     */
    private static final void alreadyToVerifyClickBody(KycIntroductionActivity activity, View view, JoinPoint joinPoint) {
        Intrinsics.checkNotNullParameter(view, "view");

        // The dialog appears only when both are missing, and either one is enough to go on.
        // Example: TOTP off with a mobile number present skips the dialog and reaches the checkbox
        // check.
        if (!UserSession.isTotpAuthEnabled() && !UserSession.hasMobile()) {
            activity.showLeaveDialog();
        } else {
            CheckBoxPanelBinding checkBoxPanelBinding = activity.binding;
            if (checkBoxPanelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                checkBoxPanelBinding = null;
            }
            // The checkbox state is read at tap time; an unchecked box only shows a toast, and the
            // page stays open.
            if (checkBoxPanelBinding.checkBox.isChecked()) {
                KycStepsActivity.Companion.launch(activity);
            } else {
                ToastUtils.show(activity.getString(R.string.kyc_has_checked_item));
            }
        }
    }

    // Drops clicks that come within 600 ms of the previous one.
    private static final void alreadyToVerifyClickWithClickFilter(KycIntroductionActivity activity, View view,
            JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Shares ClickFilter's static last-click time with KycFailedActivity, so a tap here within
        // 600 ms of a tap there is also dropped. A dropped tap does not refresh the stored time.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                alreadyToVerifyClickBody(activity, view, proceedingJoinPoint);
            } catch (Throwable e) {
                // Exceptions from the body, including a binding that was never set, are printed
                // and not rethrown.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View createContentView() {
        CheckBoxPanelBinding inflate = CheckBoxPanelBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }

        FrameLayout root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // One Operator is configured for both views and applied only once, after both fit calls
        // have set it up.
        Operator barStyle = UltimateBarX.statusBar(this).transparent();
        CheckBoxPanelBinding checkBoxPanelBinding = this.binding;
        if (checkBoxPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            checkBoxPanelBinding = null;
        }
        ConstraintLayout constraintLayout = checkBoxPanelBinding.container;
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.clStatusAndAction");
        StatusBarHelper.fitStatusBar(barStyle, this, constraintLayout);

        CheckBoxPanelBinding checkBoxPanelBinding2 = this.binding;
        if (checkBoxPanelBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            checkBoxPanelBinding2 = null;
        }
        TextView textView = checkBoxPanelBinding2.subtitleText;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvTipsTitle");
        // The same status-bar fit is applied to subtitleText with an added offset of 24 dp,
        // converted to pixels by ResourceHelper.
        StatusBarHelper.fitStatusBarWithOffset(barStyle, this, textView, ResourceHelper.dpToPx(24));
        barStyle.apply();

        CheckBoxPanelBinding checkBoxPanelBinding3 = this.binding;
        if (checkBoxPanelBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            checkBoxPanelBinding3 = null;
        }
        // Both strings are parsed as HTML, so tags inside the resources turn into text styling
        // rather than showing literally.
        checkBoxPanelBinding3.titleText.setText(Html.fromHtml(getString(R.string.kyc_alert)));

        CheckBoxPanelBinding checkBoxPanelBinding4 = this.binding;
        if (checkBoxPanelBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            checkBoxPanelBinding4 = null;
        }
        checkBoxPanelBinding4.valueText.setText(Html.fromHtml(getString(R.string.kyc_tips)));

        CheckBoxPanelBinding checkBoxPanelBinding5 = this.binding;
        if (checkBoxPanelBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            checkBoxPanelBinding5 = null;
        }
        // Only crossings of the top edge change the background. Scrolling from 0 to 40 sets
        // color_282a2f, 40 to 80 changes nothing, and 80 back to 0 restores transparency.
        checkBoxPanelBinding5.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (oldScrollY == 0 && scrollY != 0) {
                CheckBoxPanelBinding checkBoxPanelBinding6 = this.binding;
                if (checkBoxPanelBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    checkBoxPanelBinding6 = null;
                }
                checkBoxPanelBinding6.container
                        .setBackgroundColor(getResources().getColor(R.color.color_282a2f));
            } else if (oldScrollY != 0 && scrollY == 0) {
                CheckBoxPanelBinding checkBoxPanelBinding7 = this.binding;
                if (checkBoxPanelBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    checkBoxPanelBinding7 = null;
                }
                checkBoxPanelBinding7.container.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a result other than RESULT_OK, leaves the page open.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }

    public final void onAlreadyToVerifyClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(alreadyToVerifyStaticPart, this, this, view);
        alreadyToVerifyClickWithClickFilter(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public final void onBackClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        finish();
    }

    /**
     * Built fresh on each call. The listener gets the dialog, so it can dismiss it, and this
     * activity, so it can open the account security page.
     */
    private final void showLeaveDialog() {
        ConfirmDialog safetyDialog = new ConfirmDialog(this);
        safetyDialog.setTitle(getString(R.string.deposit_withdraw_security_check));
        safetyDialog.setMessage(getString(R.string.kyc_totp_reminder_info));
        // Only the positive button text is set here; the cancel button's action is handled by
        // SafetyDialogListener.onCancel.
        safetyDialog.setPositiveText(getString(R.string.go_to_setting));
        safetyDialog.setOnButtonClickListener(new SafetyDialogListener(safetyDialog, this));
        safetyDialog.show();
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * No extras are added, since this page reads nothing from its intent.
         */
        public void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");

            Intent intent = new Intent(context, KycIntroductionActivity.class);
            context.startActivity(intent);
        }
    }
}
