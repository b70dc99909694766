/*
 * Lets the user pick one of three ways to reset safety verification (email, mobile, TOTP) and
 * opens a hybrid page for that pick. Each option's views call one handler, which stores an index
 * in selectedChoice, restyles all nine option views and enables the confirm button. A confirm
 * click builds an AspectJ join point and goes through a 600 ms click filter. Only then does
 * onConfirmClickBody map the index to a URL constant. The static join-point part must exist before
 * any confirm runs, so it is built when the class loads.
 */
package com.quarenia.trade.modules.account.safety;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.utils.StatusBarUtils;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.UrlConstants;

public class ResetSafetyVerificationActivity extends BaseActivity {
    /**
     * Static description of the onConfirmClick execution, shared by every instance; null until the
     * static initializer fills it.
     */
    private static JoinPoint.StaticPart confirmClickStaticPart = null;

    /**
     * Each option has a check mark, an icon and a label; the view binding assigns all three and
     * routes a click on any of them to that option's handler.
     */
    @BindView(R.id.iv_choice_email)
    ImageView mIvChoiceEmail;
    @BindView(R.id.iv_email)
    ImageView mIvEmail;
    @BindView(R.id.tv_choice_email)
    TextView mTvChoiceEmail;

    @BindView(R.id.iv_choice_mobile)
    ImageView mIvChoiceMobile;
    @BindView(R.id.iv_mobile)
    ImageView mIvMobile;
    @BindView(R.id.tv_choice_mobile)
    TextView mTvChoiceMobile;

    @BindView(R.id.iv_choice_totp)
    ImageView mIvChoiceTOTP;
    @BindView(R.id.iv_totp)
    ImageView mIvTOTP;
    @BindView(R.id.tv_choice_totp)
    TextView mTvChoiceTOTP;

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * Index of the picked option: 0 email, 1 mobile, 2 TOTP, and -1 before any pick. The switch in
     * onConfirmClickBody uses the same numbers, so both must change together.
     */
    private int selectedChoice = -1;

    static {
        // Runs once when the class loads, so confirmClickStaticPart is set before any instance can
        // receive a confirm click.
        initJoinPoints();
    }

    // Describes the execution of onConfirmClick for the click filter
    private static void initJoinPoints() {
        Factory factory;
        confirmClickStaticPart = (factory = new Factory("ResetSafetyVerificationActivity.java", ResetSafetyVerificationActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onConfirmClick", "com.quarenia.trade.modules.account.safety.ResetSafetyVerificationActivity",
                "", "", "", "void"), 107);
    }

    /**
     * Opens this screen with a plain intent that carries no extras, so each new instance starts
     * with selectedChoice at -1.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ResetSafetyVerificationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Maps the stored index to one URL constant and opens it in CommonHybridActivity. For example,
     * after the mobile option is tapped selectedChoice is 1, so RESET_MOBILE_URL is opened.
     */
    private static final void onConfirmClickBody(ResetSafetyVerificationActivity activity, JoinPoint joinPoint) {
        String url;
        switch (activity.selectedChoice) {
            case 0:
                url = UrlConstants.RESET_EMAIL_URL;
                break;
            case 1:
                url = UrlConstants.RESET_MOBILE_URL;
                break;
            case 2:
                url = UrlConstants.RESET_TOTP_URL;
                break;
            default:
                // With -1 or any value outside 0 to 2, confirm does nothing and no page opens.
                return;
        }
        CommonHybridActivity.startHybridPage(activity, url);
    }

    // Ignores the click if the previous accepted one was less than 600 ms ago
    private static final void onConfirmClickAround(ResetSafetyVerificationActivity activity, JoinPoint joinPoint,
                                                   ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Compares now with the last accepted click time held by ClickFilter. Example: last
        // accepted at 10000 ms, a click at 10400 ms gives 400, so it is dropped without updating
        // the time; a click at 10650 ms gives 650, so it passes and becomes the new last time.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stored before the body runs, so the next click is measured from this
            // accepted one.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Anything thrown while opening the page is printed and not rethrown, so the click
            // handler itself never throws.
            try {
                onConfirmClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id bound in the view binding, because each one is looked
        // up as required.
        return R.layout.activity_reset_safety_verification;
    }

    @Override
    protected void initStatusBar() {
        // The base status bar setup runs first, then StatusBarUtils is applied after it.
        super.initStatusBar();
        StatusBarUtils.setStatusBar(this);
    }

    @OnClick({R.id.iv_choice_email, R.id.iv_email, R.id.tv_choice_email})
    public void onChoiceEmailClick() {
        selectedChoice = 0;
        mIvChoiceEmail.setImageResource(R.drawable.check_on);
        mIvChoiceMobile.setImageResource(R.drawable.check_off);
        mIvChoiceTOTP.setImageResource(R.drawable.check_off);
        mIvEmail.setImageResource(R.drawable.green_email);
        mIvMobile.setImageResource(R.drawable.gray_phone);
        mIvTOTP.setImageResource(R.drawable.gray_totp);
        mTvChoiceEmail.setTextColor(getResources().getColor(R.color.colorPrimary));
        mTvChoiceMobile.setTextColor(getResources().getColor(R.color.text_green));
        mTvChoiceTOTP.setTextColor(getResources().getColor(R.color.text_green));

        // Confirm is enabled only here and in the two sibling handlers, once an index has been
        // stored.
        mBtnConfirm.setEnabled(true);
    }

    @OnClick({R.id.iv_choice_mobile, R.id.iv_mobile, R.id.tv_choice_mobile})
    public void onChoiceMobileClick() {
        // Same pattern as the email handler, with the mobile option highlighted; every handler
        // rewrites all nine views, so switching options leaves no stale highlight.
        selectedChoice = 1;
        mIvChoiceEmail.setImageResource(R.drawable.check_off);
        mIvChoiceMobile.setImageResource(R.drawable.check_on);
        mIvChoiceTOTP.setImageResource(R.drawable.check_off);
        mIvEmail.setImageResource(R.drawable.gray_email);
        mIvMobile.setImageResource(R.drawable.green_phone);
        mIvTOTP.setImageResource(R.drawable.gray_totp);
        mTvChoiceEmail.setTextColor(getResources().getColor(R.color.text_green));
        mTvChoiceMobile.setTextColor(getResources().getColor(R.color.colorPrimary));
        mTvChoiceTOTP.setTextColor(getResources().getColor(R.color.text_green));

        mBtnConfirm.setEnabled(true);
    }

    @OnClick({R.id.iv_choice_totp, R.id.iv_totp, R.id.tv_choice_totp})
    public void onChoiceTOTPClick() {
        // Sets index 2, which onConfirmClickBody turns into RESET_TOTP_URL, and highlights only
        // the TOTP option.
        selectedChoice = 2;
        mIvChoiceEmail.setImageResource(R.drawable.check_off);
        mIvChoiceMobile.setImageResource(R.drawable.check_off);
        mIvChoiceTOTP.setImageResource(R.drawable.check_on);
        mIvEmail.setImageResource(R.drawable.gray_email);
        mIvMobile.setImageResource(R.drawable.gray_phone);
        mIvTOTP.setImageResource(R.drawable.green_totp);
        mTvChoiceEmail.setTextColor(getResources().getColor(R.color.text_green));
        mTvChoiceMobile.setTextColor(getResources().getColor(R.color.text_green));
        mTvChoiceTOTP.setTextColor(getResources().getColor(R.color.colorPrimary));

        mBtnConfirm.setEnabled(true);
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick() {
        // A new join point is made per click, recording this activity as both this and target and
        // tied to the static part built at class load.
        JoinPoint joinPoint = Factory.makeJP(confirmClickStaticPart, this, this);
        // The same join point is passed in both its plain and its proceeding form; the around
        // method decides whether onConfirmClickBody runs at all.
        onConfirmClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
