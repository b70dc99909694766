/*
 * Runs the spot withdraw screen for one coin: a pager with an address-withdraw tab and a
 * local-transfer tab, a header with daily limit, remaining limit and available amount, and the QR
 * scan, KYC and second-step auth flows that the tabs and header buttons start. Once verification
 * is refreshed, refreshVerifyState loads the KYC state, builds the pager and requests the withdraw
 * config. The config answer is reduced to one available amount, shown in the header and posted as
 * a sticky event for the fragments. Fragments reach back through startQrScan and
 * setAppBarExpanded, and get scan results and coin changes through EventBus posts. The four click
 * handlers each pass through a 600 ms filter whose last-click time is shared by all of them.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.UpdateMobileEvent;
import com.quarenia.trade.event.account.UpdateTOTPEvent;
import com.quarenia.trade.event.assets.UpdateWithdrawAvailableAmountEvent;
import com.quarenia.trade.event.assets.UpdateWithdrawCoinEvent;
import com.quarenia.trade.event.assets.WithdrawScanResultEvent;
import com.quarenia.trade.model.account.kyc.KycStatus;
import com.quarenia.trade.model.assets.address.WithdrawAddressItem;
import com.quarenia.trade.model.assets.contact.WithdrawContactItem;
import com.quarenia.trade.model.assets.withdraw.WithdrawAmountBean;
import com.quarenia.trade.model.assets.withdraw.WithdrawConfigBean;
import com.quarenia.trade.model.assets.withdraw.WithdrawLimitBean;
import com.quarenia.trade.modules.account.kyc.activity.KycFailedActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycInstitutionPassActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycIntroductionActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycPassActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycProcessingActivity;
import com.quarenia.trade.modules.account.safety.AccountSafetyActivity;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPTwoFAVerifyActivity;
import com.quarenia.trade.modules.assets.spot.CoinSearchActivity;
import com.quarenia.trade.modules.assets.spot.record.DepositWithdrawRecordActivity;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.wallet.SafeVerifyView;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.ConfirmDialog;
import unnamed.UrlConstants;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class WithdrawActivity extends BaseTradeActivity {
    /**
     * Static join-point descriptors, built once in the static initializer, that each click wrapper
     * passes to its filtered body.
     */
    private static JoinPoint.StaticPart ivRightOneClickPart;
    private static JoinPoint.StaticPart confirmingBalanceTipsClickPart;
    private static JoinPoint.StaticPart withdrawLeadClickPart;
    private static JoinPoint.StaticPart selectCoinClickPart;

    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_withdraw_coin)
    TextView mTvWithdrawCoin;
    @BindView(R.id.vp_withdraw)
    ViewPager mVpWithdraw;
    @BindView(R.id.stl_withdraw_type)
    SmartTabLayout mStlWithdrawType;
    @BindView(R.id.tv_available_amount)
    TextView mTvAvailableAmount;
    @BindView(R.id.tv_available_amount_unit)
    TextView mTvAvailableAmountUnit;
    @BindView(R.id.tv_withdraw_lead)
    TextView mTvWithdrawLead;
    @BindView(R.id.tv_withdraw_remaining_amount)
    TextView mTvWithdrawRemainingAmount;
    @BindView(R.id.tv_withdraw_daily_limit_amount)
    TextView mTvWithdrawDailyLimitAmount;
    @BindView(R.id.ll_withdraw_lead)
    LinearLayout mLlWithdrawLead;
    @BindView(R.id.ll_content)
    CoordinatorLayout mLlContent;
    @BindView(R.id.iv_confirming_balance_tips)
    ImageView mIvConfirmingBalanceTips;

    /**
     * Current coin symbol. It is set from the launch intent and replaced when the coin picker
     * returns, and it is sent to both tabs and to the config request.
     */
    private String coinName;
    /**
     * Optional preselected entries from the launcher. They are handed unchanged to the matching
     * tab's arguments.
     */
    private WithdrawAddressItem addressItem;
    private WithdrawContactItem contactItem;
    /**
     * One of "no", "bind_2fa" or "kyc_pass" once the KYC answer has arrived, and null before that
     * or when the answer has no data. It drives the lead text and the lead click.
     */
    private String kycState;
    /**
     * Remaining daily withdraw limit in USD, as limit minus withdrawn. It is null when the limit
     * is "inf", which tells updateWithdrawLimitUi not to cap the amount by the limit.
     */
    private String withdrawableAmount;
    /**
     * Last amount shown and posted to the tabs. It starts at "0" so it is never null before the
     * first config answer.
     */
    private String availableAmount = "0";
    /**
     * Tab to open first: 0 is the address tab and 1 is the local-transfer tab, matching the order
     * in initViewPager.
     */
    private int initialTabIndex;
    /**
     * Request code that startCaptureActivity uses. It stays -1 until a fragment calls startQrScan.
     */
    private int requestCode = -1;

    static {
        // Descriptors must exist before any click wrapper runs, so they are built when the class
        // loads.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("WithdrawActivity.java", WithdrawActivity.class);
        ivRightOneClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onIvRightOneClick", "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity", "", "",
                "", "void"), 166);
        confirmingBalanceTipsClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onConfirmingBalanceTipsClick",
                "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity", "", "", "", "void"), 468);
        withdrawLeadClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onWithdrawLeadClick", "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity", "",
                "", "", "void"), 479);
        selectCoinClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSelectCoinClick", "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity", "", "",
                "", "void"), 536);
    }

    @OnClick(R.id.tv_confirming_balance_tips)
    public void onConfirmingBalanceTipsClick() {
        // The click goes through the shared 600 ms filter before the dialog body runs.
        JoinPoint joinPoint = Factory.makeJP(confirmingBalanceTipsClickPart, this, this);
        onConfirmingBalanceTipsClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Shows a one-button notice with no title that explains confirming or frozen balance. The only
     * button closes it.
     */
    private static final void onConfirmingBalanceTipsClickBody(WithdrawActivity activity, JoinPoint joinPoint) {
        ConfirmDialog noticeDialog = new ConfirmDialog(activity);
        noticeDialog.setMessage(activity.getResources().getString(R.string.confirming_balance_tips));
        noticeDialog.setPositiveText(activity.getString(R.string.iknow));
        noticeDialog.setShowNegativeButton(false);
        noticeDialog.setShowTitle(false);
        noticeDialog.show();
    }

    // skips clicks within 600 ms of the previous one
    private static final void onConfirmingBalanceTipsClickAround(WithdrawActivity activity, JoinPoint joinPoint,
            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time is static on ClickFilter, so a tap on any of the four filtered
        // buttons within 600 ms of another is dropped. Any exception in the body is printed and
        // swallowed.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onConfirmingBalanceTipsClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the coin's amount data and the account's withdraw limits in parallel and merges them
     * into one bean. The work runs on the IO scheduler and results come back on the main thread,
     * and the subscription is dropped when the activity is destroyed. It is called again after a
     * coin change and after a mobile or TOTP update.
     */
    private void loadWithdrawConfig() {
        showLoading();
        Observable.zip(
                HttpClient.getInstance().getApi().fetchWithdrawAmount(coinName), HttpClient.getInstance().getApi().fetchWithdrawLimit(),
                new BiFunction<HttpResult<WithdrawAmountBean>, HttpResult<WithdrawLimitBean>, WithdrawConfigBean>() {
                    @Override
                    public WithdrawConfigBean apply(HttpResult<WithdrawAmountBean> withdrawAmountHttpResult, HttpResult<WithdrawLimitBean> withdrawLimitHttpResult) throws Exception {
                        WithdrawConfigBean withdrawConfigBean = new WithdrawConfigBean();
                        // code is set to 0 and both parts are stored only when both requests
                        // report code 0 and both carry data. Otherwise the bean keeps its default
                        // code and null parts.
                        if (withdrawAmountHttpResult.getCode() == 0
                                && withdrawLimitHttpResult.getCode() == 0
                                && withdrawAmountHttpResult.getData() != null
                                && withdrawLimitHttpResult.getData() != null) {
                            withdrawConfigBean.code = 0;
                            withdrawConfigBean.withdrawAmountBean = withdrawAmountHttpResult.getData();
                            withdrawConfigBean.withdrawLimitBean = withdrawLimitHttpResult.getData();
                        }
                        return withdrawConfigBean;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<WithdrawConfigBean>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                        // On error the limit lead row is hidden, so no stale lead text stays on
                        // screen.
                        mLlWithdrawLead.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // Loading is hidden only here, in onComplete.
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(WithdrawConfigBean bean) {
                        updateWithdrawLimitUi(bean);
                    }
                });
    }

    /**
     * Strips a scanned payment URI down to its address: the part after the first ':' and before
     * the first '?'. For example "coin:ADDR?amount=1" becomes "ADDR", and "ADDR" stays "ADDR". For
     * KDA the string is returned untouched, so its colons and question marks survive. If parsing
     * throws, the input is returned as is.
     */
    private String extractAddress(String originalString) {
        if ("KDA".equals(coinName)) {
            return originalString;
        }
        String rawAddress;
        try {
            if (originalString.contains(":")) {
                rawAddress = originalString.substring(originalString.indexOf(":") + 1);
            } else {
                rawAddress = originalString;
            }

            if (rawAddress.contains("?")) {
                return rawAddress.substring(0, rawAddress.indexOf("?"));
            } else {
                return rawAddress;
            }
        } catch (Exception e) {
            return originalString;
        }
    }

    /**
     * Opens the QR scanner with the request code from startQrScan, so onActivityResult can tell
     * which field asked for the scan. A failed launch is only logged.
     */
    private void startCaptureActivity() {
        Intent intent = new Intent(WithdrawActivity.this, CaptureActivity.class);
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.error("WithdrawActivity", "launchCaptureActivity" + e.toString());
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // Reads the launch extras written by startWithAddress and startWithContact. Missing items
        // stay null, and a missing type falls back to the address tab.
        coinName = intent.getStringExtra("coin");
        addressItem = (WithdrawAddressItem) intent.getSerializableExtra("addressItem");
        contactItem = (WithdrawContactItem) intent.getSerializableExtra("contactItem");
        initialTabIndex = intent.getIntExtra("type", 0);
    }

    /**
     * Builds the two tabs in a fixed order, address first and local transfer second. That order is
     * what the type extra, onPageSelected and the intent tab index rely on. Each tab gets the coin
     * and its own optional preselected item.
     */
    private void initViewPager() {
        Bundler addressBundler = new Bundler();
        addressBundler.putString("coin", coinName);
        addressBundler.putSerializable("addressItem", addressItem);
        Bundler contactBundler = new Bundler();
        contactBundler.putString("coin", coinName);
        contactBundler.putSerializable("contactItem", contactItem);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add(getString(R.string.withdraw_address), WithdrawFragment.class, addressBundler.get());
        creator.add(getString(R.string.withdraw_local), LocalTransferFragment.class, contactBundler.get());
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        mVpWithdraw.setAdapter(adapter);
        mStlWithdrawType.setViewPager(mVpWithdraw);
        // Selecting the tab after the adapter and tab strip are attached makes the launcher's type
        // extra take effect.
        mVpWithdraw.setCurrentItem(initialTabIndex);
    }

    /**
     * Fetches KYC status and maps it to kycState. It sets "no" when the user has no verification
     * at all, "bind_2fa" when some verification exists but KYC has not passed, and "kyc_pass"
     * otherwise. This request races loadWithdrawConfig, and if the config answer lands first,
     * kycState is still null and the lead row is hidden.
     */
    private void loadKycStatus() {
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().fetchKycStatus(), new HttpCallback<HttpResult<KycStatus>>() {
            @Override
            public void onError(ResponseError error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(HttpResult<KycStatus> result) {
                if (result.getData() != null) {
                    KycStatus data = result.getData();
                    if (!UserSession.hasAnyVerification()) {
                        kycState = "no";
                    } else if (!data.isPass()) {
                        kycState = "bind_2fa";
                    } else {
                        kycState = "kyc_pass";
                    }
                }
            }
        });
    }

    /**
     * Opens the screen on the address tab (type 0). The item is added only when present, and it is
     * cast to Serializable to choose that putExtra overload.
     */
    public static void startWithAddress(Context context, String coin, WithdrawAddressItem item) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("coin", coin);
        if (item != null) {
            intent.putExtra("addressItem", (Serializable) item);
        }
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    /**
     * Opens the screen on the local-transfer tab (type 1), with the contact item when one is
     * given.
     */
    public static void startWithContact(Context context, String coin, WithdrawContactItem item) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("coin", coin);
        if (item != null) {
            intent.putExtra("contactItem", item);
        }
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registering here is what lets the @Subscribe handlers below receive mobile and TOTP
        // update events.
        EventBus.getDefault().register(this);

        mVpWithdraw.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Changing tabs only warns with a toast when the coin does not support that way of
                // withdrawing. It does not block the tab.
                if (position == 0) {
                    if (!AssetUtils.isWithdrawAsset(coinName)) {
                        ToastUtils.show(String.format(getString(R.string.withdraw_address_no_support), coinName));
                    }
                } else if (position == 1) {
                    if (!AssetUtils.isLocalTransferAsset(coinName)) {
                        ToastUtils.show(String.format(getString(R.string.withdraw_local_no_support), coinName));
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        safeVerifyView.setSafeAuthMethodOperation(new SafeVerifyView.SafeAuthMethodListener() {
            @Override
            public void onGoogleSelected() {
                // A user with no verification at all can only add TOTP through email verification,
                // and only if an email exists. Otherwise nothing happens.
                if (!UserSession.hasAnyVerification()) {
                    if (UserSession.hasEmail()) {
                        Intent intent = new Intent(WithdrawActivity.this, TOTPEmailVerifyActivity.class);
                        intent.putExtra("email", UserSession.getOriginEmail());
                        intent.putExtra("mask_email", UserSession.getEmail());
                        intent.putExtra("email_type", "add_totp");
                        startActivity(intent);
                    }
                } else {
                    // bindType stays empty unless a mobile is bound. With a mobile it is
                    // "edit_totp" when TOTP is already on and "add_totp" when it is not.
                    String bindType = "";
                    if (UserSession.hasMobile()) {
                        bindType = UserSession.isTotpAuthEnabled() ? "edit_totp" : "add_totp";
                    }
                    TOTPTwoFAVerifyActivity.start(WithdrawActivity.this, bindType);
                }
            }

            @Override
            public void onSmsSelected() {
                // Same split as the TOTP path: users without any verification go through email to
                // add a mobile, and others either add a mobile or edit the existing one.
                if (!UserSession.hasAnyVerification()) {
                    if (UserSession.hasEmail()) {
                        Intent intent = new Intent(WithdrawActivity.this, EditMobileEmailVerifyActivity.class);
                        intent.putExtra("email", UserSession.getOriginEmail());
                        intent.putExtra("mask_email", UserSession.getEmail());
                        intent.putExtra("email_type", "add_mobile");
                        startActivity(intent);
                    }
                } else {
                    String bindType = "add_mobile";
                    if (UserSession.hasMobile()) {
                        bindType = "edit_old_mobile";
                    }
                    EditMobileVerifyActivity.launch(WithdrawActivity.this, bindType, true);
                }
            }
        });
    }

    /**
     * Fetches KYC status again, with a loading indicator, and opens the screen that matches it. NO
     * opens the introduction, PROCESSING the progress screen, PASS the institution or personal
     * pass screen, and FAIL the rejection screen with its reason. With no data nothing opens.
     */
    private void startKycFlow() {
        showLoading();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().fetchKycStatus(), new HttpCallback<HttpResult<KycStatus>>() {
            @Override
            public void onError(ResponseError error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hideLoading();
            }

            @Override
            public void onSuccess(HttpResult<KycStatus> result) {
                if (result.getData() != null) {
                    KycStatus data = result.getData();
                    switch (data.toEnum()) {
                        case NO:
                            KycIntroductionActivity.launch(WithdrawActivity.this);
                            break;
                        case PROCESSING:
                            KycProcessingActivity.start(WithdrawActivity.this, data.isInstitution());
                            break;
                        case PASS:
                            if (data.isInstitution()) {
                                KycInstitutionPassActivity.launch(WithdrawActivity.this, data);
                            } else {
                                KycPassActivity.launch(WithdrawActivity.this, data);
                            }
                            break;
                        case FAIL:
                            KycFailedActivity.launch(WithdrawActivity.this, data.getRejectReason());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Probe used below Android 6.0. It opens the camera and sets its parameters back to test that
     * it works, then releases it so the scanner can open it. Any failure in opening or setting
     * counts as unavailable and shows the permission dialog instead.
     */
    private void checkCameraThenScan() {
        boolean cameraAvailable = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            cameraAvailable = false;
        }
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cameraAvailable) {
            startCaptureActivity();
        } else {
            showCameraPermissionDialog();
        }
    }

    /**
     * Android 6.0 and up: asks for CAMERA with request code 1, which onRequestPermissionsResult
     * checks for. When permission is already granted it goes straight to the scanner. An exception
     * shows the permission dialog and is logged.
     */
    private void requestCameraPermission() {
        try {
            int havePermission = ContextCompat.checkSelfPermission(WithdrawActivity.this, Manifest.permission.CAMERA);
            if (havePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                startCaptureActivity();
            }
        } catch (Exception e) {
            showCameraPermissionDialog();
            LogUtils.error("WithdrawActivity", "user denid permission " + e.toString());
        }
    }

    private void startScanWithPermission() {
        requestCameraPermission();
    }

    private void resetState() {
    }

    /**
     * Turns the merged config into header text and the shared available amount. It assumes
     * withdrawLimitBean is set.
     */
    private void updateWithdrawLimitUi(WithdrawConfigBean withdrawConfigBean) {
        // withdraw limit
        WithdrawLimitBean withdrawLimitBean = withdrawConfigBean.withdrawLimitBean;
        if ("inf".equals(withdrawLimitBean.getWithdrawLimitBalance())) { // 提币减额无上限，显示无限制并隐藏对应的选项
            mTvWithdrawRemainingAmount.setText(getString(R.string.no_limit));
            mTvWithdrawDailyLimitAmount.setText(getString(R.string.no_limit));
            mLlWithdrawLead.setVisibility(View.GONE);
            withdrawableAmount = null;
        } else {
            // Example: limit "1000" and withdrawn "250" give withdrawableAmount "750", shown as
            // "750 USD" trimmed to two decimals, with the daily limit shown as "1000 USD".
            withdrawableAmount = DecimalUtils.subtract(withdrawLimitBean.getWithdrawLimitBalance(), withdrawLimitBean.getWithdrawnBalance()).toPlainString();
            mTvWithdrawRemainingAmount.setText(DecimalUtils.trimToDecimals(withdrawableAmount, 2) + " USD");
            mTvWithdrawDailyLimitAmount.setText(withdrawLimitBean.getWithdrawLimitBalance() + " USD");
            mLlWithdrawLead.setVisibility(View.VISIBLE);
            // Lead text follows kycState. When the KYC answer is still missing, the row is hidden
            // even though a limit applies.
            if ("no".equals(kycState)) {
                mTvWithdrawLead.setText(getString(R.string.withdraw_lead_1));
            } else if ("bind_2fa".equals(kycState)) {
                mTvWithdrawLead.setText(getString(R.string.withdraw_lead_2));
            } else if ("kyc_pass".equals(kycState)) {
                mTvWithdrawLead.setText(getString(R.string.withdraw_lead_3));
            } else {
                mLlWithdrawLead.setVisibility(View.GONE);
            }
        }
        WithdrawAmountBean withdrawAmountBean = withdrawConfigBean.withdrawAmountBean;
        if (withdrawAmountBean == null) return;
        // The tips icon shows when the balance is still confirming or the frozen amount is above
        // zero.
        if (withdrawAmountBean.isConfirmingBalance() || DecimalUtils.signumString(withdrawAmountBean.getFrozen()) > 0) {
            mIvConfirmingBalanceTips.setVisibility(View.VISIBLE);
        } else {
            mIvConfirmingBalanceTips.setVisibility(View.GONE);
        }
        // available amount
        // withdraw data
        String availableBalance = DecimalUtils.divideScale(withdrawAmountBean.getAvailableBalance(), withdrawAmountBean.getToUsdRate(), 8).toPlainString();
        String availableReal = withdrawAmountBean.getAvailable();
        String availableTmp = withdrawableAmount == null ? availableReal : DecimalUtils.divideScale(withdrawableAmount, withdrawAmountBean.getToUsdRate(), 8).toPlainString();
        // Each comparison keeps the smaller value, so the result never exceeds the raw available
        // amount or the remaining limit.
        int compareAvailableBalance = DecimalUtils.compareStrings(availableBalance, availableReal);
        if (compareAvailableBalance > 0) {
            availableBalance = availableReal;
        }
        int compare = DecimalUtils.compareStrings(availableBalance, availableTmp);
        if (compare > 0) {
            availableBalance = availableTmp;
        }
        if (!StringUtils.isNullString(availableBalance)) {
            availableAmount = availableBalance;
            availableAmount = DecimalUtils.toPlainDecimal(availableAmount);
            // A zero or negative result is shown and posted as "0".
            if (DecimalUtils.signumString(availableAmount) <= 0) {
                availableAmount = "0";
            }
            availableAmount = DecimalUtils.formatEightDecimals(availableAmount);
            mTvAvailableAmount.setText(availableAmount);
            mTvAvailableAmountUnit.setText(coinName);
            // Posting the final formatted amount lets the withdraw fragments use the same figure
            // that is displayed here; sticky, for a tab the pager creates after the answer came.
            EventBus.getDefault().postSticky(new UpdateWithdrawAvailableAmountEvent(availableAmount));
        }
    }

    @Override
    protected void refreshVerifyState() {
        // Runs the setup in order: coin label, KYC request, pager, second-step title, config
        // request, then the VET notice.
        super.refreshVerifyState();
        mTvWithdrawCoin.setText(coinName);
        loadKycStatus();
        initViewPager();

        // second step auth
        safeVerifyView.setSecondStepTitle(getString(R.string.verify_authentication_method));
        // The config request starts after the pager exists, so its sticky amount event reaches
        // tabs created either before or after it arrives.
        loadWithdrawConfig();

        // VET withdraw notice
        if ("VET".equals(coinName)) {
            DialogUtils.showTipDialog(this, getResources().getString(R.string.vet_recover_withdraw_notice));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        resetState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.withdraw);
    }

    @Override
    protected int getRightIconResId() {
        return R.drawable.ic_deposit_record_20px;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void onIvRightOneClick() {
        // Goes through the shared 600 ms filter before opening the record screen.
        JoinPoint joinPoint = Factory.makeJP(ivRightOneClickPart, this, this);
        onIvRightOneClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onIvRightOneClickBody(WithdrawActivity activity, JoinPoint joinPoint) {
        // Opens the deposit/withdraw record screen with 1 and the current coin.
        DepositWithdrawRecordActivity.start(activity, 1, activity.coinName);
    }

    // skips clicks within 600 ms of the previous one
    private static final void onIvRightOneClickAround(WithdrawActivity activity, JoinPoint joinPoint,
            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onIvRightOneClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.ll_withdraw_coin)
    public void onSelectCoinClick() {
        // Goes through the shared 600 ms filter before opening the coin picker.
        JoinPoint joinPoint = Factory.makeJP(selectCoinClickPart, this, this);
        onSelectCoinClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onSelectCoinClickBody(WithdrawActivity activity, JoinPoint joinPoint) {
        // The picker returns through onActivityResult, which handles request code 1001 and reads
        // the new coin from the "coin" extra there.
        CoinSearchActivity.start(activity, 1, true);
    }

    // skips clicks within 600 ms of the previous one
    private static final void onSelectCoinClickAround(WithdrawActivity activity, JoinPoint joinPoint,
            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onSelectCoinClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_withdraw_lead)
    public void onWithdrawLeadClick() {
        JoinPoint joinPoint = Factory.makeJP(withdrawLeadClickPart, this, this);
        onWithdrawLeadClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onWithdrawLeadClickBody(WithdrawActivity activity, JoinPoint joinPoint) {
        // Does nothing until the KYC answer has set kycState. "no" opens account safety,
        // "bind_2fa" runs startKycFlow, and "kyc_pass" opens the customer-service page.
        if (StringUtils.isNullString(activity.kycState)) return;
        if ("no".equals(activity.kycState)) {
            AccountSafetyActivity.jump(activity);
        } else if ("bind_2fa".equals(activity.kycState)) {
            activity.startKycFlow();
        } else if ("kyc_pass".equals(activity.kycState)) {
            CommonHybridActivity.startHybridPage(activity, UrlConstants.URL_CUSTOMER_SERVICE);
        }
    }

    // skips clicks within 600 ms of the previous one
    private static final void onWithdrawLeadClickAround(WithdrawActivity activity, JoinPoint joinPoint,
            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onWithdrawLeadClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the tabs to expand or collapse the header with animation.
     */
    public void setAppBarExpanded(boolean expanded) {
        mAppBarLayout.setExpanded(expanded, true);
    }

    /**
     * Called by a tab with the request code its scan result should come back under. The code is
     * stored first because both the probe path and the permission path launch the scanner later
     * through startCaptureActivity.
     */
    public void startQrScan(int requestCode) {
        this.requestCode = requestCode;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 低于 6.0，一般可以直接使用摄像头权限
            checkCameraThenScan();
        } else {
            // 从 6.0 开始必须要动态权限授权才能正常访问摄像头
            startScanWithPermission();
        }
    }

    /**
     * Shows a one-button notice that the camera is unavailable or denied.
     */
    public void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.scan_permission_tips))
                .setPositiveButton(getResources().getString(R.string.iknow), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Buttons exist only after show(), so the positive button is styled after the dialog is
        // shown, and it is checked for null.
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btnPositive != null) {
            btnPositive.setAllCaps(false);
            btnPositive.setTextColor(getResources().getColor(R.color.blue_508cee));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request (code 1) is handled. An empty result array is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 同意权限申请
                startCaptureActivity();
            } else { // 拒绝权限申请
                // shouldShowRequestPermissionRationale returns false after a denial with "don't
                // ask again", and in that case the dialog explains why scanning cannot start.
                boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                if (!b) {
                    showCameraPermissionDialog();
                }
            }
        }
    }

    @Override
    protected void onVerified() {
        // Content is shown or hidden with the verification state, so the withdraw UI is only
        // visible once verified.
        mLlContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUnverified() {
        mLlContent.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Scan result for code 2222: the text is reduced to a bare address by extractAddress
        // before it is posted. result_type 1 means success and 2 means failure. The event carries
        // the request code so the tab that asked can pick it up.
        if (requestCode == 2222) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (!StringUtils.isNullString(result)) {
                        EventBus.getDefault().post(new WithdrawScanResultEvent(extractAddress(result), requestCode));
                    }
                    ToastUtils.show(getString(R.string.qrcode_scan_success));
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.show(getString(R.string.qrcode_scan_failed));
                }
            }
        } else if (requestCode == 2223) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (!StringUtils.isNullString(result)) {
                        EventBus.getDefault().post(new WithdrawScanResultEvent(result, requestCode));
                    }
                    ToastUtils.show(getString(R.string.qrcode_scan_success));
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.show(getString(R.string.qrcode_scan_failed));
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                coinName = intent.getStringExtra("coin");
                resetState();
                mTvWithdrawCoin.setText(coinName);
                // second step auth
                safeVerifyView.setSecondStepTitle(getString(R.string.verify_authentication_method));
                loadWithdrawConfig();

                // VET withdraw notice
                if ("VET".equals(coinName)) {
                    DialogUtils.showTipDialog(this, getResources().getString(R.string.vet_recover_withdraw_notice));
                }
                EventBus.getDefault().post(new UpdateWithdrawCoinEvent(coinName));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The next withdraw screen (maybe of another coin) starts without this one's amount.
        EventBus.getDefault().removeStickyEvent(UpdateWithdrawAvailableAmountEvent.class);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMobileEvent(UpdateMobileEvent e) {
        // After a mobile binding changes, the verify prompt is hidden, the content is shown and
        // the config is reloaded.
        safeVerifyView.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        loadWithdrawConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTOTPUpdateEvent(UpdateTOTPEvent e) {
        // Same handling after a TOTP change.
        safeVerifyView.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        loadWithdrawConfig();
    }
}
