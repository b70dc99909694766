/*
 * Shows the secret key for binding or updating an authenticator app, then hands the user on to the
 * code-entry screen. initData reads the two tokens from the intent and fetches the key.
 * showTotpKey shows the key as text and as an otpauth QR code, and stores it in totpAuthKey. The
 * copy and next handlers do nothing until that field is set, and next forwards only the two
 * tokens. Each click builds an AspectJ join point and passes through a filter that drops clicks
 * within 600 ms of the last time stored in ClickFilter. The screen closes itself when a
 * ClosePageEvent or UpdateTOTPEvent arrives on the default EventBus.
 */
package com.quarenia.trade.modules.account.safety.totp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.ClosePageEvent;
import com.quarenia.trade.event.account.UpdateTOTPEvent;
import com.quarenia.trade.model.account.google.GetGoogleKeyData;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.QrCodeUtil;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import org.aspectj.lang.ProceedingJoinPoint;

public class BindTOTPActivity extends BaseActivity {

    /**
     * Static parts for the two click handlers, built once in the static initializer so they exist
     * before any click can build a join point from them.
     */
    private static JoinPoint.StaticPart copyClickPart;
    private static JoinPoint.StaticPart nextClickPart;

    @BindView(R.id.tv_totp_title)
    TextView mTvTOTPTitle;
    @BindView(R.id.tv_key)
    TextView mTvKey;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;

    /**
     * Both tokens come from the intent and are passed on unchanged to BindTOTPVerifyActivity;
     * either is null if the extra was not supplied.
     */
    private String twoFaToken;
    private String emailCodeToken;
    /**
     * Stays null until the key request returns a non-empty key; the copy and next bodies both
     * return early while it is null or empty.
     */
    private String totpAuthKey;

    static {
        initJoinPoints();
    }

    /**
     * Builds static parts of kind "method-execution" for the public void no-argument methods
     * onCopyClick and onNextClick of this class.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BindTOTPActivity.java", BindTOTPActivity.class);
        copyClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCopyClick",
                        "com.quarenia.trade.modules.account.safety.totp.BindTOTPActivity", "", "", "", "void"), 99);
        nextClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onNextClick",
                        "com.quarenia.trade.modules.account.safety.totp.BindTOTPActivity", "", "", "", "void"), 111);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_totp;
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent closePageEvent) {
        finish();
    }

    /**
     * BindTOTPVerifyActivity posts UpdateTOTPEvent after a successful bind or update, so this
     * screen closes when the flow completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTOTPUpdateEvent(UpdateTOTPEvent updateTOTPEvent) {
        finish();
    }

    @Override
    protected void onIvCloseClick() {
        // Posting instead of calling finish closes every subscribed page of the flow, including
        // this one through onClosePageEvent.
        EventBus.getDefault().post(new ClosePageEvent());
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Registration is what delivers events to the two @Subscribe methods above.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        twoFaToken = intent.getStringExtra("two_fa_token");
        emailCodeToken = intent.getStringExtra("email_code_token");

        // The title switches between update and bind wording, based on whether the session already
        // has TOTP enabled.
        mTvTOTPTitle.setText(getString(UserSession.isTotpAuthEnabled()
                ? R.string.update_google_authenticator : R.string.bind_google_authenticator));

        // Runs after the tokens are read, so both are set before the user can press next.
        fetchGoogleKey();
    }

    private void fetchGoogleKey() {
        // The request runs on the io scheduler, its result is delivered on the main thread, and
        // the subscription is dropped at DESTROY, so the callbacks never touch views after the
        // screen is destroyed.
        HttpClient.getInstance().getApi().getGoogleKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<GetGoogleKeyData>>() {
                    @Override
                    public void onSuccess(HttpResult<GetGoogleKeyData> result) {
                        GetGoogleKeyData data = result.getData();
                        // With no data the key, text and QR code stay empty, and the copy and next
                        // buttons keep doing nothing.
                        if (data == null) {
                            return;
                        }
                        showTotpKey(data);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    private void showTotpKey(GetGoogleKeyData data) {
        String node = data.getTotpAuthKey();
        // An empty or null key is ignored, leaving totpAuthKey unset.
        if (!StringUtils.isNullString(node)) {
            totpAuthKey = node;
            mTvKey.setText(node);
            String name = UserSession.getUserName();
            String qrContent = "otpauth://totp/exchange.example-"
                    + (!StringUtils.isNullString(name) ? name : "") + "?secret="
                    + node + "&issuer=www.exchange.example";
            // The QR bitmap is a square of 100 dp converted to pixels for this screen's density.
            Bitmap qrCode = QrCodeUtil.createQrCode(qrContent, DensityUtils.dp2px(this, 100f),
                    DensityUtils.dp2px(this, 100f));
            mIvQrCode.setImageBitmap(qrCode);
        }
    }

    @OnClick(R.id.tv_copy)
    public void onCopyClick() {
        // The join point wraps this activity as both this and target and is passed on as the
        // proceeding join point for the body.
        JoinPoint joinPoint = Factory.makeJP(copyClickPart, this, this);
        onCopyClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Example: with the last click at 1000 ms, a click at 1500 ms is dropped, and one at 1600 ms
     * runs and moves the stored time to 1600. The stored time lives in ClickFilter, so a click on
     * any filtered handler delays the others too. Anything thrown by the body is caught and
     * printed.
     */
    private static final void onCopyClickFiltered(BindTOTPActivity activity, JoinPoint joinPoint,
                                                  ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignores clicks that come within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onCopyClickBody(activity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static final void onCopyClickBody(BindTOTPActivity activity, JoinPoint joinPoint) {
        if (StringUtils.isNullString(activity.totpAuthKey)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        // The key is copied as plain text under the label "GoogleAuthKey".
        clipboardManager.setPrimaryClip(ClipData.newPlainText("GoogleAuthKey", activity.totpAuthKey));
        ToastUtils.show(activity.getString(R.string.copy_success));
    }

    @OnClick(R.id.bt_next)
    public void onNextClick() {
        JoinPoint joinPoint = Factory.makeJP(nextClickPart, this, this);
        onNextClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onNextClickFiltered(BindTOTPActivity activity, JoinPoint joinPoint,
                                                  ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignores clicks that come within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onNextClickBody(activity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static final void onNextClickBody(BindTOTPActivity activity, JoinPoint joinPoint) {
        if (StringUtils.isNullString(activity.totpAuthKey)) {
            return;
        }
        // The key itself is not sent on; the next screen gets only the two tokens.
        Intent intent = new Intent(activity, BindTOTPVerifyActivity.class);
        intent.putExtra("two_fa_token", activity.twoFaToken);
        intent.putExtra("email_code_token", activity.emailCodeToken);
        activity.startActivity(intent);
    }

}
