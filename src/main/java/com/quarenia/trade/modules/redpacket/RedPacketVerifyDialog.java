/*
 * Shows a red-packet verification dialog that collects either an SMS code (authType 0) or a TOTP
 * code (authType 1) and posts it on EventBus when confirmed. initData reads the user from
 * UserSession to choose the mode, and clickable links in mTvAuthMethod switch between the two. In
 * SMS mode, sendSmsCaptcha asks the server for a code; if the server answers with error code 5,
 * the Geetest flow runs (fetchGeetest, then startGeetestCaptcha, then submitGeetest) and the
 * request is sent again with the solved captcha. A successful send starts a 60-second resend
 * countdown, which dismiss cancels. Every async callback first checks isShowing(), so responses
 * that arrive after the dialog closes do nothing.
 */
package com.quarenia.trade.modules.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.redpacket.SendRedPacketVerifyEvent;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.geetest.GeetestBody;
import com.quarenia.trade.model.account.geetest.GeetestData;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseDialog;
import unnamed.GeetestConfig;
import unnamed.CaptchaErrorBean;
import unnamed.GeetestListener;
import unnamed.GeetestManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RedPacketVerifyDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_red_packet_type)
    TextView mTvRedPacketType;
    @BindView(R.id.tv_red_packet_total_amount)
    TextView mTvRedPacketTotalAmount;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_sms)
    TextView mTvGetSms;
    @BindView(R.id.tv_auth_method)
    TextView mTvAuthMethod;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    protected int authType = -1;// 0:短信，1：totp

    private final String redPacketType;
    /**
     * Created on the first startCountDown and reused afterwards; start() on the existing timer
     * restarts the full 60 seconds.
     */
    private CountDownTimer smsCountDownTimer;
    private final String redPacketTotalAmount;
    /**
     * Rebuilt on every captcha round, so each attempt carries the latest challenge parameters from
     * fetchGeetest.
     */
    private GeetestConfig geetestConfig;
    private GeetestManager geetestManager;
    /**
     * Set once in initData and passed unchanged to every fetchSmsCaptcha call.
     */
    private String bizType;
    private String deviceId;
    private String userToken;
    private String clientFingerprint;

    public RedPacketVerifyDialog(Context context, String redPacketType, String redPacketTotalAmount) {
        super(context, R.style.RedPacketVerifyDialogStyle);
        this.redPacketType = redPacketType;
        this.redPacketTotalAmount = redPacketTotalAmount;
    }

    /**
     * Serializes the three captcha results into a GeetestBody JSON string and repeats the SMS
     * request with it, closing the loop that error code 5 opened.
     */
    private void submitGeetest(String challenge, String validate, String seccode) {
        GeetestBody geetestBody = new GeetestBody(challenge, validate, seccode);
        Gson gson = new Gson();
        String data = gson.toJson(geetestBody);
        sendSmsCaptcha(data);
    }

    /**
     * Fetches the captcha parameters that startGeetestCaptcha needs. A failure only shows a toast,
     * so the user must tap get-SMS again to retry.
     */
    private void fetchGeetest() {
        HttpClient.getInstance().getApi()
                .fetchGeetestData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<GeetestData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        if (!isShowing()) {
                            return;
                        }
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<GeetestData> geetestData) {
                        if (!isShowing()) {
                            return;
                        }
                        GeetestData data = geetestData.getData();
                        // With null data the flow stops silently and no captcha appears.
                        if (data != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(data);
                            // The Gson round trip turns the model into the JSONObject that
                            // GeetestConfig.setApi1Json takes. A parse failure is only logged.
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                startGeetestCaptcha(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the link text shown in TOTP mode: the first tag in a neutral colour, the second
     * coloured and clickable. For example, tags of 4 and 6 characters colour 0–4 neutral and make
     * 4–10 coloured and clickable. Despite its name, the span calls showMobileAuth.
     */
    private SpannableString createMobileAuthText() {
        String withdrawMobileTag = getContext().getString(R.string.red_packet_verify_dialog_withdraw_mobile_tag);
        String mobileTag = getContext().getString(R.string.red_packet_verify_dialog_mobile_tag);
        int withdrawColor = getContext().getResources().getColor(R.color.perpetual_order_list_activity_text_color);
        int mobileColor = getContext().getResources().getColor(R.color.rise_color);
        SpannableString ss = new SpannableString(withdrawMobileTag + mobileTag);
        ss.setSpan(new ForegroundColorSpan(withdrawColor), 0, withdrawMobileTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mobileColor), withdrawMobileTag.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MobileAuthSpan(this), withdrawMobileTag.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Mirror of createMobileAuthText for SMS mode; its clickable range calls showTotpAuth.
     */
    private SpannableString createTotpAuthText() {
        String withdrawTotpTag = getContext().getString(R.string.red_packet_verify_dialog_withdraw_totp_tag);
        String totpTag = getContext().getString(R.string.red_packet_verify_dialog_totp_tag);
        int withdrawColor = getContext().getResources().getColor(R.color.perpetual_order_list_activity_text_color);
        int totpColor = getContext().getResources().getColor(R.color.rise_color);
        SpannableString ss = new SpannableString(withdrawTotpTag + totpTag);
        ss.setSpan(new ForegroundColorSpan(withdrawColor), 0, withdrawTotpTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(totpColor), withdrawTotpTag.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TotpAuthSpan(this), withdrawTotpTag.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Configures and launches the captcha. geetestManager must already exist, which initData
     * ensures. The calls run in order: init with the config, then startCustomFlow, then
     * getGeetest.
     */
    private void startGeetestCaptcha(JSONObject paramsJsonObject) {
        String language = LanguageUtils.getLanguageTag();
        geetestConfig = new GeetestConfig();
        geetestConfig.setPattern(1);
        geetestConfig.setCanceledOnTouchOutside(true);
        geetestConfig.setLang(language);
        geetestConfig.setTimeout(10000);
        geetestConfig.setWebviewTimeout(10000);
        geetestConfig.setApi1Json(paramsJsonObject);
        geetestConfig.setListener(new GeetestListener() {
            @Override
            public void onStatistics(String s) {
                LogUtils.error(RedPacketVerifyDialog.class.getSimpleName(), "GT3BaseListener-->onStatistics-->" + s);
            }

            @Override
            public void onReceiveCaptchaCode(int i) {
                LogUtils.debug(RedPacketVerifyDialog.class.getSimpleName(), "GT3BaseListener-->onReceiveCaptchaCode-->" + i);
            }

            @Override
            public void onClosed(int i) {
                LogUtils.error(RedPacketVerifyDialog.class.getSimpleName(), "GT3BaseListener-->onClosed-->" + i);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(CaptchaErrorBean error) {
                LogUtils.error(RedPacketVerifyDialog.class.getSimpleName(), "GT3BaseListener-->onFailed-->" + error.toString());
            }

            @Override
            public void onDialogReady(String s) {
                LogUtils.debug(RedPacketVerifyDialog.class.getSimpleName(), "GT3BaseListener-->onDialogReady-->" + s);
            }

            // Only this callback continues the flow. A missing field makes getString throw, the
            // exception is only printed, and no SMS request follows.
            @Override
            public void onDialogResult(String result) {
                LogUtils.error(RedPacketVerifyDialog.class.getSimpleName(), "GT3BaseListener-->onDialogResult-->" + result);
                try {
                    if (!StringUtils.isNullString(result)) {
                        JSONObject jsonObj = new JSONObject(result);
                        String challenge = jsonObj.getString("geetest_challenge");
                        String validate = jsonObj.getString("geetest_validate");
                        String seccode = jsonObj.getString("geetest_seccode");
                        submitGeetest(challenge, validate, seccode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        geetestManager.init(geetestConfig);
        geetestManager.startCustomFlow();
        geetestManager.getGeetest();
    }

    /**
     * Sets the window width to the screen width minus 40dp in pixels. For example, a 1080 px
     * screen where 40dp is 120 px gives 960 px.
     */
    private void adjustDialogWidth() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 40.0F);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Disables and greys out the get-SMS button, then counts down 60 s in 1 s ticks. A tick with
     * 59000 ms left shows "59s". onFinish restores the button's colour, text and click.
     */
    private void startCountDown() {
        mTvGetSms.setEnabled(false);
        mTvGetSms.setTextColor(getContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
        if (smsCountDownTimer == null) {
            smsCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onFinish() {
                    if (!isShowing()) {
                        return;
                    }
                    mTvGetSms.setEnabled(true);
                    mTvGetSms.setTextColor(getContext().getResources().getColor(R.color.rise_color));
                    mTvGetSms.setText(getContext().getResources().getString(R.string.red_packet_verify_dialog_get_sms));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isShowing()) {
                        return;
                    }
                    mTvGetSms.setText(millisUntilFinished / 1000 + "s");
                }
            };
        }
        if (smsCountDownTimer != null) {
            smsCountDownTimer.start();
        }
    }

    /**
     * Despite its name, this switches to SMS mode: it sets authType 0, shows the get-SMS button,
     * and at once requests a code. So each switch into this mode, including the first one from
     * initData, sends an SMS request.
     */
    protected void showTotpAuth() {
        authType = 0;
        mEtCode.setHint(getContext().getResources().getString(R.string.red_packet_verify_dialog_code));
        mTvGetSms.setVisibility(View.VISIBLE);
        UserInfo userInfo = UserSession.loadUserInfo();
        if (userInfo != null) {
            // The switch link only appears when the user also has TOTP, so a user with only a
            // mobile number sees no alternative.
            mTvAuthMethod.setText(userInfo.isHasTotpAuth() ? createMobileAuthText() : "");
        } else if (authType == 0) {
            mTvAuthMethod.setText("");
        }
        sendSmsCaptcha(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_red_packet_verify;
    }

    /**
     * LinkMovementMethod is what lets the ClickableSpans in mTvAuthMethod receive taps. The
     * transparent highlight hides the pressed-state background.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        mTvAuthMethod.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAuthMethod.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        mTvRedPacketType.setText(getContext().getString(R.string.red_packet_verify_dialog_red_packet_type, redPacketType));
        mTvRedPacketTotalAmount.setText(redPacketTotalAmount);
        adjustDialogWidth();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * Cancelling the timer here stops further ticks touching the views after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    /**
     * The first tap sends no captcha data. If the server wants one, it replies with code 5 and the
     * Geetest flow starts from there.
     */
    @Override
    protected void bindListeners() {
        mTvGetSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCaptcha(null);
            }
        });
    }

    /**
     * The mode is chosen once here: TOTP wins when the user has it, SMS is used when only a mobile
     * number exists, and with no user info authType stays -1, so neither mode is set up. This
     * needs the bound views, because both show methods write to them.
     */
    @Override
    protected void initData() {
        bizType = "send_red_packet";
        deviceId = UserSession.getOriginMobile();
        userToken = UserSession.getOperateToken();
        clientFingerprint = UserSession.getCountryCode();
        // The application context is passed to GeetestManager here.
        geetestManager = new GeetestManager(AppContextHolder.getContext());
        UserInfo userInfo = UserSession.userInfo;
        if (userInfo != null) {
            boolean hasTotpAuth = userInfo.isHasTotpAuth();
            String mobile = userInfo.getMobile();
            if (hasTotpAuth) {
                authType = 1;
            } else if (!StringUtils.isNullString(mobile)) {
                authType = 0;
            }
        }
        if (authType == 0) {
            showTotpAuth();
        } else if (authType == 1) {
            showMobileAuth();
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick() {
        dismiss();
    }

    /**
     * The entered code is posted as typed, including an empty one, tagged with the current
     * authType. With authType -1 nothing is posted, but the dialog still closes.
     */
    @OnClick(R.id.tv_confirm)
    public void onConfirmClick() {
        String code = mEtCode.getText().toString();
        if (authType == 0) {
            EventBus.getDefault().post(new SendRedPacketVerifyEvent(authType, code));
        } else if (authType == 1) {
            EventBus.getDefault().post(new SendRedPacketVerifyEvent(authType, code));
        }
        dismiss();
    }

    /**
     * Shared by the get-SMS button, the SMS-mode switch and the captcha retry. geetestData is null
     * for a plain request and a GeetestBody JSON string after a captcha. On success, the captcha's
     * success dialog is shown and the countdown starts.
     */
    protected void sendSmsCaptcha(String geetestData) {
        HttpClient.getInstance().getApi()
                .fetchSmsCaptcha(userToken, geetestData, bizType, deviceId, clientFingerprint)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        if (!isShowing()) {
                            return;
                        }
                        // code 5: a Geetest captcha has to be solved first
                        if (error.getCode() == 5) {
                            fetchGeetest();
                        } else {
                            ToastUtils.show(error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!isShowing()) {
                            return;
                        }
                        if (geetestManager != null) geetestManager.showSuccessDialog();
                        startCountDown();
                    }
                });
    }

    /**
     * Despite its name, this switches to TOTP mode (authType 1): it hides the get-SMS button and
     * changes the hint. It offers a link back to SMS mode only when the stored user has a mobile
     * number.
     */
    protected void showMobileAuth() {
        authType = 1;
        mEtCode.setHint(getContext().getResources().getString(R.string.red_packet_verify_dialog_code_2));
        mTvGetSms.setVisibility(View.GONE);
        mTvAuthMethod.setText(!StringUtils.isNullString(UserSession.userInfo.getMobile()) ? createTotpAuthText() : "");
    }

    /**
     * Clickable span that switches the dialog to TOTP mode. It holds the dialog only through a
     * WeakReference and casts it back on click.
     */
    private static class MobileAuthSpan extends ClickableSpan {
        private final WeakReference<Dialog> dialogRef;

        private MobileAuthSpan(Dialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View widget) {
            ((RedPacketVerifyDialog) dialogRef.get()).showMobileAuth();
        }

        /**
         * Draws the span in the paint's link colour with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Clickable span that switches the dialog to SMS mode, which also sends a fresh SMS request.
     */
    private static class TotpAuthSpan extends ClickableSpan {
        private final WeakReference<Dialog> dialogRef;

        private TotpAuthSpan(Dialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View widget) {
            ((RedPacketVerifyDialog) dialogRef.get()).showTotpAuth();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

}
