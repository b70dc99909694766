/*
 * Compound view for entering a verification code in one of two modes, stored in authMethod as 1 or
 * 2. At construction refreshAuthMethod reads the saved user info and picks the mode, which sets
 * the input hint, the visibility of the send button and the tip text under the field. A clickable
 * link in the tip text can switch between modes with switchToSmsAuth and switchToGoogleAuth.
 * Tapping the send button requests an SMS code for the configured smsType and, on success, starts
 * a 60-second countdown that keeps the button disabled. Callers read the result with getAuthMethod
 * and getInputCaptcha, and must call setSmsType before the send button does anything.
 */
package com.quarenia.trade.widget.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SafeGetCaptchaView extends LinearLayout implements View.OnClickListener {

    private ImageView helpIcon;
    /**
     * Created on the first successful send and reused by later sends; cancelled and set back to
     * null when the view is detached.
     */
    private CountDownTimer countDownTimer;
    private TextView captchaButton;
    private EditText captchaInput;
    private TextView authTipView;
    /**
     * Passed as the type argument of the SMS request; while it is null or empty by
     * StringUtils.isNullString, taps on the send button do nothing.
     */
    private String smsType;
    // -1 until an auth method has been chosen
    private int authMethod = -1;

    public SafeGetCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeGetCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, so both
     * callbacks may touch views. Each callback first checks whether the hosting Activity is
     * finishing and returns if so, so no toast or countdown starts on a closing screen. The button
     * is disabled only once the request succeeds.
     */
    private void sendSmsCaptcha() {
        HttpClient.getInstance().getApi().fetchSmsCaptcha(null, null, smsType, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        Context context = getContext();
                        // If the context is not an Activity, the check cannot apply and the
                        // callback goes on.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult response) {
                        Context context = getContext();
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        startCountDown();
                    }
                });
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this
     * LinearLayout. The help icon starts hidden and is shown only by switchToGoogleAuth;
     * refreshAuthMethod then sets the starting mode.
     */
    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_safe_get_captcha, this, true);
        captchaInput = findViewById(R.id.captcha_input);
        captchaButton = findViewById(R.id.captcha_button);
        authTipView = findViewById(R.id.auth_tip_view);
        helpIcon = findViewById(R.id.help_icon);
        helpIcon.setVisibility(GONE);
        helpIcon.setOnClickListener(new HelpDialogClickListener(this, context));
        // A LinkMovementMethod is needed for the ClickableSpan in the tip text to receive taps;
        // the transparent highlight stops a coloured background from showing while the link is
        // pressed.
        authTipView.setMovementMethod(LinkMovementMethod.getInstance());
        authTipView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        setCaptchaButtonListener();
        refreshAuthMethod();
    }

    /**
     * Builds the tip shown in mode 1: the first string gets one colour, and the second string gets
     * another colour and is clickable. For example, with a first string of 10 characters and a
     * second of 6, the plain colour covers 0 to 10 and the link covers 10 to 16. Tapping the link
     * switches to mode 2.
     */
    private SpannableString getGoogleAuthSp() {
        String str1 = getContext().getString(R.string.use_phone_captcha);
        String str2 = getContext().getString(R.string.get_auth_code);

        int color = getResources().getColor(R.color.color_01BC8D);
        int linkColor = getResources().getColor(R.color.text_blue_light_color);

        SpannableString ss = new SpannableString(str1 + str2);
        ss.setSpan(new ForegroundColorSpan(color), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(linkColor), str1.length(), ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the paint's link colour with no underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                switchToSmsAuth();
            }
        }, str1.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Same layout as getGoogleAuthSp but with the other two strings; tapping its link switches to
     * mode 1.
     */
    private SpannableString getSmsAuthSp() {
        String str1 = getContext().getString(R.string.use_phone_captcha_tip);
        String str2 = getContext().getString(R.string.set_google_auth);

        int color = getResources().getColor(R.color.color_01BC8D);
        int linkColor = getResources().getColor(R.color.text_blue_light_color);

        SpannableString ss = new SpannableString(str1 + str2);
        ss.setSpan(new ForegroundColorSpan(color), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(linkColor), str1.length(), ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                switchToGoogleAuth();
            }
        }, str1.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void setCaptchaButtonListener() {
        captchaButton.setOnClickListener(this);
    }

    /**
     * Disables the button and changes its text colour, then runs a 60000 ms timer that ticks every
     * 1000 ms. onFinish re-enables the button, restores the blue colour and shows the retry text.
     * Calling start on a timer that is already built restarts it from the full 60 seconds.
     */
    private void startCountDown() {
        captchaButton.setEnabled(false);
        captchaButton.setTextColor(getResources().getColor(R.color.text_auth_color));
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 59400 ms left shows as "59s".
                    captchaButton.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    captchaButton.setEnabled(true);
                    captchaButton.setTextColor(getResources().getColor(R.color.text_blue_light_color));
                    captchaButton.setText(getContext().getString(R.string.retry));
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Mode 2: the send button and the help icon are hidden, and the tip offers a link back to mode
     * 1.
     */
    private void switchToSmsAuth() {
        authMethod = 2;
        captchaInput.setHint(getContext().getString(R.string.input_phone_captcha_hint));
        captchaButton.setVisibility(GONE);
        helpIcon.setVisibility(GONE);
        authTipView.setText(getSmsAuthSp());
    }

    /**
     * Mode 1: the help icon and the send button are shown, and the tip offers a link to mode 2.
     */
    private void switchToGoogleAuth() {
        authMethod = 1;
        captchaInput.setHint(getContext().getString(R.string.input_google_captcha_hint));
        helpIcon.setVisibility(VISIBLE);
        captchaButton.setVisibility(VISIBLE);
        authTipView.setText(getGoogleAuthSp());
    }

    public void clearCaptchaInput() {
        captchaInput.setText("");
    }

    public int getAuthMethod() {
        return authMethod;
    }

    /**
     * Returns the field text exactly as typed, with no trimming.
     */
    public String getInputCaptcha() {
        return captchaInput.getText().toString();
    }

    /**
     * With no saved user info, authMethod, the hint and the button keep their current state and
     * the tip gets the mode-2 text. With TOTP enabled and an origin mobile number, the mode is 2
     * and the tip links to mode 1. With TOTP enabled but no mobile number, the mode is 2 and there
     * is no tip, so the user cannot switch. In every other case the mode is 1 and there is no tip.
     * The help icon is not changed here.
     */
    public void refreshAuthMethod() {
        UserInfo userInfo = UserSession.loadUserInfo();
        SpannableString authSp = getSmsAuthSp();
        if (userInfo != null) {
            boolean is_google_auth_enabled = userInfo.isHasTotpAuth();
            String originMobile = userInfo.getOriginMobile();
            if (is_google_auth_enabled && !StringUtils.isNullString(originMobile)) {
                authSp = getSmsAuthSp();
                authMethod = 2;
                captchaInput.setHint(getContext().getString(R.string.input_phone_captcha_hint));
                captchaButton.setVisibility(GONE);
            } else if (is_google_auth_enabled && StringUtils.isNullString(originMobile)) {
                authMethod = 2;
                captchaInput.setHint(getContext().getString(R.string.input_phone_captcha_hint));
                captchaButton.setVisibility(GONE);
                authSp = null;
            } else {
                authMethod = 1;
                captchaInput.setHint(getContext().getString(R.string.input_google_captcha_hint));
                captchaButton.setVisibility(VISIBLE);
                authSp = null;
            }
        }
        // A null authSp clears the tip text, leaving no link to switch modes.
        authTipView.setText(authSp);
    }

    /**
     * Registered only on the send button by setCaptchaButtonListener.
     */
    @Override
    public void onClick(View v) {
        if (!StringUtils.isNullString(smsType)) {
            sendSmsCaptcha();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
