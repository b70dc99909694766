/*
 * Shows the signed-in user's basic profile screen. The nickname and email come from UserSession,
 * and the KYC label comes from a status request sent in requestData. Rows open the nickname, email
 * and KYC pages or log the user out. Click actions and network callbacks reach private instance
 * methods through static bridge methods, and all of them share the view binding set in
 * createContentView. Tapping the KYC row fetches the status again, refreshes the label and then
 * opens the page that matches the status. EventBus events for email and nickname changes update
 * the matching text views.
 */
package com.quarenia.trade.modules.account.basicinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.account.UpdateEmailEvent;
import com.quarenia.trade.model.account.UpdateNickNameData;
import com.quarenia.trade.model.account.kyc.KycStatus;
import com.quarenia.trade.model.account.kyc.KycStatusEnum;
import com.quarenia.trade.modules.account.basicinfo.nickname.EditNicknameActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycFailedActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycInstitutionPassActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycIntroductionActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycPassActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycProcessingActivity;
import com.quarenia.trade.modules.account.safety.email.EditEmailTwoFAVerifyActivity;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CoinInfoBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import unnamed.ResourceHelper;
import kotlin.NoWhenBranchMatchedException;

public final class BasicInfoActivity extends BaseViewBindingActivity {
    /**
     * Holds the launcher; the static start below only forwards to Companion.start.
     */
    public static final Companion Companion = new Companion(null);

    public static void start(Context context) {
        Companion.start(context);
    }
    /**
     * Set in createContentView. Every method that touches views reads it first and throws
     * UninitializedPropertyAccessException if it is still null, so no view work may run before the
     * content view is created.
     */
    private CoinInfoBinding binding;

    public static final class Companion  {
        private Companion() {
        }

        /**
         * Takes an unused marker argument so the public singleton field above can be built while
         * the no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker defaultArgsMarker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, BasicInfoActivity.class));
        }
    }

    /**
     * Static bridges from here to applyKycStatus let the anonymous HttpCallback and the local
     * click-action classes call the private instance methods.
     */
    public static final void logoutLocally(BasicInfoActivity basicinfoactivity) {
        basicinfoactivity.clearLocalSession();
    }

    public static final void requestLogout(BasicInfoActivity basicinfoactivity) {
        basicinfoactivity.logoutFromServer();
    }

    public static final void openEmailEdit(BasicInfoActivity basicinfoactivity) {
        basicinfoactivity.startEmailEdit();
    }

    public static final void refreshKycAndOpen(BasicInfoActivity basicinfoactivity) {
        basicinfoactivity.openKycPage();
    }

    public static final void applyKycStatus(BasicInfoActivity basicinfoactivity, KycStatus kycstatus) {
        basicinfoactivity.renderKycStatus(kycstatus);
    }

    /**
     * Runs only after the server confirms logout. It clears the AppsFlyer user and the local
     * session, tells subscribers and closes the screen.
     */
    private final void clearLocalSession() {
        // The user id is read before clearUserSession runs, so the posted event still carries the
        // id of the user being logged out.
        LogoutEvent logoutEvent = new LogoutEvent(UserSession.getUserId());
        AppsFlyerUtils.clearAppsFlyerUser();
        UserSession.clearUserSession();
        // Posted after the session is cleared, so subscribers that check UserSession already see
        // the logged-out state.
        EventBus.getDefault().post(logoutEvent);
        finish();
    }

    /**
     * Silent load used by requestData: no loading indicator is shown and no navigation happens;
     * only the KYC label is refreshed.
     */
    private final void fetchKycStatus() {
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().fetchKycStatus(), new HttpCallback<HttpResult<KycStatus>>() {
            @Override
            public void onError(ResponseError responseError) {
                Intrinsics.checkNotNullParameter(responseError, "responseError");
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<KycStatus> httpResult) {
                Intrinsics.checkNotNullParameter(httpResult, "kycStatusHttpResult");
                KycStatus kycStatus = httpResult.getData();
                // A success with no data leaves the label unchanged and shows no message.
                if (kycStatus != null) {
                    BasicInfoActivity.applyKycStatus(BasicInfoActivity.this, kycStatus);
                }
            }
        });
    }

    /**
     * Local state is kept on error; the user only sees the server's message and stays logged in.
     */
    private final void logoutFromServer() {
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().logout(), new HttpCallback<HttpResult>() {
            @Override
            public void onError(ResponseError responseError) {
                Intrinsics.checkNotNullParameter(responseError, "responseError");
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onSuccess(HttpResult httpResult) {
                Intrinsics.checkNotNullParameter(httpResult, "result");
                BasicInfoActivity.logoutLocally(BasicInfoActivity.this);
            }
        });
    }

    private final void startEmailEdit() {
        // Without any verification method on the account, email editing is blocked and a toast
        // explains why.
        if (!UserSession.hasAnyVerification()) {
            ToastUtils.show(getString(R.string.basic_info_activity_toast));
            return;
        }
        // Mode is "add_email" only when the user has a mobile number but no email. With an email,
        // or with neither, it is "edit_email"; for example, mobile plus email gives "edit_email".
        EditEmailTwoFAVerifyActivity.start(this, UserSession.hasMobile() && !UserSession.hasEmail() ? "add_email" : "edit_email");
    }

    /**
     * Unlike fetchKycStatus, this shows a loading indicator and always fetches a fresh status
     * before choosing where to go, so the page opened matches the server's current state and not
     * the label shown earlier.
     */
    private final void openKycPage() {
        showLoading();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().fetchKycStatus(), new HttpCallback<HttpResult<KycStatus>>() {
            @Override
            public void onError(ResponseError responseError) {
                Intrinsics.checkNotNullParameter(responseError, "responseError");
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onFinish() {
                // Hides the indicator shown at the start of openKycPage; fetchKycStatus shows
                // none, so it has no onFinish.
                BasicInfoActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(HttpResult<KycStatus> httpResult) {
                Intrinsics.checkNotNullParameter(httpResult, "kycStatusHttpResult");
                KycStatus kycStatus = httpResult.getData();
                if (kycStatus != null) {
                    BasicInfoActivity activity = BasicInfoActivity.this;
                    // The label is updated before navigating, so it is already current when the
                    // user returns from the KYC page.
                    BasicInfoActivity.applyKycStatus(activity, kycStatus);
                    switch (kycStatus.toEnum()) {
                        case NO:
                            KycIntroductionActivity.LAUNCHER.start(activity);
                            return;
                        case PASS:
                            // Institution and individual accounts get different pass pages;
                            // PROCESSING passes the same flag instead of choosing a page here.
                            if (kycStatus.isInstitution()) {
                                KycInstitutionPassActivity.LAUNCHER.start(activity, kycStatus);
                                return;
                            } else {
                                KycPassActivity.LAUNCHER.start(activity, kycStatus);
                                return;
                            }
                        case PROCESSING:
                            KycProcessingActivity.Companion.launch(activity, kycStatus.isInstitution());
                            return;
                        case FAIL:
                            KycFailedActivity.LAUNCHER.start(activity, kycStatus.getRejectReason());
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }

    /**
     * Sets the KYC row text plus a start-side dot and an end-side arrow on the subtitle view.
     */
    private final void renderKycStatus(KycStatus kycStatus) {
        CoinInfoBinding binding = this.binding;
        if (binding != null) {
            TextView textView = binding.subtitleView;
            KycStatusEnum kycStatusEnum = kycStatus.toEnum();
            // A start drawable of 0 means none, so the dot appears only for NO and FAIL; for
            // example, PROCESSING gets only the end arrow.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds((kycStatusEnum == KycStatusEnum.NO || kycStatusEnum == KycStatusEnum.FAIL) ? R.drawable.shape_circle_solid_s6_volcano : 0, 0, R.drawable.ic_arrow_end_s12_text_color_4, 0);
            int i;
            switch (kycStatusEnum) {
                case NO:
                    i = R.string.account_center_activity_kyc_status_2;
                    break;
                case FAIL:
                    i = R.string.account_center_activity_kyc_status;
                    break;
                case PROCESSING:
                    i = R.string.account_center_activity_kyc_status_4;
                    break;
                case PASS:
                    // PASS is the only status whose text depends on the institution flag.
                    i = kycStatus.isInstitution() ? R.string.basic_info_activity_i : R.string.basic_info_activity_i_2;
                    break;
                // Any status outside these four cases throws, so a new KycStatusEnum value needs a
                // case here before it can be shown.
                default:
                    throw new NoWhenBranchMatchedException();
            }
            textView.setText(i);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            // Intrinsics.throwUninitializedPropertyAccessException always throws; throw null only
            // tells the compiler that this branch ends.
            throw null;
        }
    }

    @Override
    protected View createContentView() {
        CoinInfoBinding inflate = CoinInfoBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        // This is the only place the binding is assigned; initViews, renderKycStatus and the event
        // handlers depend on it.
        this.binding = inflate;
        if (inflate != null) {
            LinearLayout root = inflate.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
            return root;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Status bar styling is applied before the views are filled in.
        StatusBarUtils.setStatusBar(this);
        CoinInfoBinding binding = this.binding;
        if (binding != null) {
            TextView textView = binding.valueTwoView;
            textView.setText(UserSession.getUserName());
            TextView textView2 = binding.titleView;
            // Shows the stored original email, or a placeholder string when the user has no email.
            textView2.setText(UserSession.hasEmail() ? UserSession.getOriginEmail() : getString(R.string.basic_info_activity_text_view2));
            ImageView imageView = binding.iconView;
            Intrinsics.checkNotNullExpressionValue(imageView, "ivBack");
            // Each local Lambda class adapts a click handler to Function0 for
            // ResourceHelper.setClickListener. invoke runs perform and returns Unit.INSTANCE to
            // satisfy Kotlin's function type.
            final class BackClickAction extends Lambda implements Function0 {
                BackClickAction() {
                    super(0);
                }

                public final void perform() {
                    BasicInfoActivity.this.finish();
                }

                @Override
                public Object invoke() {
                    perform();
                    return Unit.INSTANCE;
                }
            }
            ResourceHelper.setClickListener(imageView, new BackClickAction());
            FrameLayout frameLayout = binding.frameFirst;
            Intrinsics.checkNotNullExpressionValue(frameLayout, "flNickname");
            final class NicknameClickAction extends Lambda implements Function0 {
                NicknameClickAction() {
                    super(0);
                }

                public final void perform() {
                    // Calls the launcher directly, since EditNicknameActivity.start is public and
                    // needs no bridge.
                    EditNicknameActivity.start(BasicInfoActivity.this);
                }

                @Override
                public Object invoke() {
                    perform();
                    return Unit.INSTANCE;
                }
            }
            ResourceHelper.setClickListener(frameLayout, new NicknameClickAction());
            FrameLayout frameLayout2 = binding.frameSecond;
            Intrinsics.checkNotNullExpressionValue(frameLayout2, "flEmail");
            final class EmailClickAction extends Lambda implements Function0 {
                EmailClickAction() {
                    super(0);
                }

                public final void perform() {
                    BasicInfoActivity.openEmailEdit(BasicInfoActivity.this);
                }

                @Override
                public Object invoke() {
                    perform();
                    return Unit.INSTANCE;
                }
            }
            ResourceHelper.setClickListener(frameLayout2, new EmailClickAction());
            FrameLayout frameLayout3 = binding.frameThird;
            Intrinsics.checkNotNullExpressionValue(frameLayout3, "flKycStatus");
            final class KycStatusClickAction extends Lambda implements Function0 {
                KycStatusClickAction() {
                    super(0);
                }

                public final void perform() {
                    BasicInfoActivity.refreshKycAndOpen(BasicInfoActivity.this);
                }

                @Override
                public Object invoke() {
                    perform();
                    return Unit.INSTANCE;
                }
            }
            ResourceHelper.setClickListener(frameLayout3, new KycStatusClickAction());
            TextView textView3 = binding.valueOneView;
            Intrinsics.checkNotNullExpressionValue(textView3, "tvLogout");
            final class LogoutClickAction extends Lambda implements Function0 {
                LogoutClickAction() {
                    super(0);
                }

                public final void perform() {
                    // Logout always goes through the server first; the local session is cleared
                    // only in the success callback of logoutFromServer.
                    BasicInfoActivity.requestLogout(BasicInfoActivity.this);
                }

                @Override
                public Object invoke() {
                    perform();
                    return Unit.INSTANCE;
                }
            }
            ResourceHelper.setClickListener(textView3, new LogoutClickAction());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    protected boolean needRegisterEventBus() {
        return true;
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Unregistering keeps EventBus from holding this activity and calling its Subscribe
        // methods after release.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void requestData() {
        fetchKycStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void updateEmail(UpdateEmailEvent updateEmailEvent) {
        Intrinsics.checkNotNullParameter(updateEmailEvent, "updateEmailEvent");
        CoinInfoBinding binding = this.binding;
        if (binding != null) {
            TextView textView = binding.titleView;
            textView.setText(updateEmailEvent.getEmail());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void updateNickName(UpdateNickNameData updateNickNameData) {
        Intrinsics.checkNotNullParameter(updateNickNameData, "updateNickNameData");
        CoinInfoBinding binding = this.binding;
        if (binding != null) {
            TextView textView = binding.valueTwoView;
            textView.setText(updateNickNameData.getNickName());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
