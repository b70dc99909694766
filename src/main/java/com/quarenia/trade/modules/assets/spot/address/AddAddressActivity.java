/*
 * Lets the user add either a withdrawal address for a coin or, when the inner flag is set, a
 * contact, and posts it to the server. handleIntent reads the coin and mode that start puts in the
 * intent, and initViews builds the form: a blockchain selector for multi-chain coins, a chain-id
 * selector for KDA, and an extra field where the coin or chain supports one. Until the user has
 * some verification method, a set-up prompt replaces the form, and EventBus events from the set-up
 * screens swap them back. Address and extra fields can be filled by QR scan through
 * CaptureActivity, with the request code kept in a static field across the camera-permission round
 * trip. A commit click passes a 600 ms click filter, validates the input, builds a body for the
 * chosen captcha method and posts it; on success it broadcasts the item and closes.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.UpdateMobileEvent;
import com.quarenia.trade.event.account.UpdateTOTPEvent;
import com.quarenia.trade.model.assets.address.WithdrawAddressItem;
import com.quarenia.trade.model.assets.asset.MultiChainTypeItem;
import com.quarenia.trade.model.assets.contact.AddContactResponse;
import com.quarenia.trade.model.assets.contact.CaptchaBean;
import com.quarenia.trade.model.assets.contact.WithdrawContactItem;
import com.quarenia.trade.model.body.AddAddressBody;
import com.quarenia.trade.model.body.SMSAddAddressBody;
import com.quarenia.trade.model.body.TotpAddAddressBody;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPTwoFAVerifyActivity;
import com.quarenia.trade.utils.AssetExtraInfoUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MemoUtil;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.utils.ValidateUtil;
import com.quarenia.trade.widget.SelectorView;
import com.quarenia.trade.widget.wallet.SafeGetCaptchaView;
import com.quarenia.trade.widget.wallet.SafeVerifyView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import unnamed.SingleChoiceDialog;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * AspectJ static join-point descriptor for onCommitClick. It is null until initStaticParts
     * runs and is then handed to Factory.makeJP on every commit click.
     */
    private static JoinPoint.StaticPart commitClickStaticPart = null;

    static {
        // Runs once at class load, so commitClickStaticPart is set before any click can build a
        // join point from it.
        initStaticParts();
    }

    private final static String TAG = AddAddressActivity.class.getSimpleName();

    @BindView(R.id.ll_content)
    View mLlContent;
    @BindView(R.id.tv_coin_address_title)
    TextView mTvCoinAddressTitle;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    @BindView(R.id.tv_address_divider)
    TextView mTvAddressDivider;
    @BindView(R.id.tv_extra_title)
    TextView mTvExtraTitle;
    @BindView(R.id.et_extra)
    EditText mEtExtra;
    @BindView(R.id.iv_extra_delete)
    ImageView mIvExtraDelete;
    @BindView(R.id.iv_scan_for_extra)
    ImageView mIvScanForExtra;
    @BindView(R.id.et_address_remark)
    EditText mEtAddressRemark;
    @BindView(R.id.rl_extra_container)
    RelativeLayout mRlExtraContainer;
    @BindView(R.id.safe_verify_view)
    SafeVerifyView mSafeVerifyView;
    @BindView(R.id.safe_get_captcha_view)
    SafeGetCaptchaView mSafeGetCaptchaView;
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;
    @BindView(R.id.selector_view_chain_id)
    SelectorView mSelectorViewChainId;
    @BindView(R.id.selector_view_public_chain_id)
    SelectorView mSelectorViewPublicChainType;

    /**
     * True in contact mode. That mode hides scanning and skips chain and extra-field handling, and
     * commit goes to submitContact instead of submitAddress.
     */
    private boolean inner;
    private String coinName;
    /**
     * Coin name and the selected chain's smart-contract name joined by a hyphen: coin "ABC" with
     * contract "NET" gives "ABC-NET". It is the key for the extra-field checks on multi-chain
     * coins, and stays null for other coins, in contact mode, or when the chain list is empty.
     */
    private String chainContractName;
    /**
     * Static, so it is shared by all instances. Each scan click sets it to 0 (address) or 2222
     * (extra) before asking for the camera permission, so onRequestPermissionsResult can start the
     * scanner with the right code; it is -1 before the first scan click.
     */
    private static int scanRequestCode = -1;
    /**
     * Used only for KDA. On commit it is put in front of the address as "id:address".
     */
    private String selectedChainId;
    private List<MultiChainTypeItem> multiChainTypes;
    /**
     * Index into both multiChainTypes and publicChainTypeNames. The two lists are filled in the
     * same order, so one index picks matching entries; the first chain is preselected.
     */
    private int selectedChainTypeIndex;
    private List<String> chainIdOptions;
    private List<String> publicChainTypeNames;

    /**
     * Builds the AspectJ method-execution signature of onCommitClick that each commit join point
     * reuses.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("AddAddressActivity.java", AddAddressActivity.class);
        commitClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCommitClick",
                        "com.quarenia.trade.modules.assets.spot.address.AddAddressActivity", "", "", "", "void"), 399);
    }

    /**
     * The "coin" and "inner" extras written here are the keys handleIntent reads back.
     */
    public static void start(Context context, String coinName, boolean inner) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("coin", coinName);
        intent.putExtra("inner", inner);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected int getTitleResId() {
        return inner ? R.string.add_contacts : R.string.add_withdraw_address;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent leaves coinName null and inner false, that is, withdrawal mode.
        if (intent == null) {
            return;
        }
        coinName = intent.getStringExtra("coin");
        inner = intent.getBooleanExtra("inner", false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // This runs before chainContractName is set below, so the address title is formatted with
        // an empty chain part. Later chain changes do not update the title.
        setupAddressInput();
        mEtAddressRemark.setHint(inner ? R.string.contact_name : R.string.withdraw_address_remark);

        if (!inner) {
            if (AssetUtils.isMultiChainAsset(coinName)) {
                multiChainTypes = AssetUtils.getMultiChainTypeItems(coinName);
                mSelectorViewPublicChainType.setVisibility(View.VISIBLE);
                mSelectorViewPublicChainType.setSelectorTitleText(getString(R.string.blockchain));
                // If the list is empty, publicChainTypeNames stays null and chainContractName
                // stays unset. The selector is still shown, but opening it shows no dialog.
                if (!multiChainTypes.isEmpty()) {
                    publicChainTypeNames = new ArrayList<>();
                    for (int i = 0; i < multiChainTypes.size(); i++) {
                        publicChainTypeNames.add(multiChainTypes.get(i).getDisplayName());
                    }
                    selectedChainTypeIndex = 0;
                    // The first chain is preselected; for coin "ABC" and first contract "NET" this
                    // yields "ABC-NET".
                    chainContractName = coinName + "-" +
                            multiChainTypes.get(selectedChainTypeIndex).getSmartContractName();
                    mSelectorViewPublicChainType.setSelectorValueText(publicChainTypeNames.get(selectedChainTypeIndex));
                }
            } else {
                mSelectorViewPublicChainType.setVisibility(View.GONE);
            }

            // Only the coin named KDA gets the chain-id selector, and the first option from the
            // array resource is preselected.
            if (coinName.equals("KDA")) {
                mSelectorViewChainId.setVisibility(View.VISIBLE);
                mSelectorViewChainId.setSelectorTitleText(getString(R.string.chain_id));
                chainIdOptions = Arrays.asList(getResources().getStringArray(R.array.add_address_chain_id_options));
                selectedChainId = chainIdOptions.get(0);
                mSelectorViewChainId.setSelectorValueText(selectedChainId);
            } else {
                mSelectorViewChainId.setVisibility(View.GONE);
            }

            // Called after chainContractName is set, so the multi-chain check uses the preselected
            // chain. It also clears the address and extra inputs.
            updateExtraField();
        } else {
            // In contact mode only the blockchain selector is hidden here. The chain-id selector
            // and the extra field are not touched.
            mSelectorViewPublicChainType.setVisibility(View.GONE);
        }

        mSafeVerifyView.setSecondStepTitle(getString(R.string.add_address_title));
        // The form is shown only once the user has some verification method. Otherwise the verify
        // view asks them to set one up, and onTOTPUpdateEvent or onUpdateMobileEvent shows the
        // form afterwards.
        if (UserSession.hasAnyVerification()) {
            mSafeVerifyView.setVisibility(View.GONE);
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mSafeVerifyView.setVisibility(View.VISIBLE);
            mLlContent.setVisibility(View.GONE);
        }
        mSafeVerifyView.setSafeAuthMethodOperation(new SafeVerifyView.SafeAuthMethodListener() {
            @Override
            public void onGoogleSelected() {
                // With some verification present, the TOTP 2FA screen opens with type "edit_totp"
                // or "add_totp" only when a mobile is bound, and an empty type otherwise. With
                // none, it falls back to email verification if an email exists; with no email,
                // nothing happens.
                if (UserSession.hasAnyVerification()) {
                    String type = "";
                    if (UserSession.hasMobile()) {
                        type = UserSession.isTotpAuthEnabled() ? "edit_totp" : "add_totp";
                    }
                    TOTPTwoFAVerifyActivity.start(AddAddressActivity.this, type);
                } else {
                    if (UserSession.hasEmail()) {
                        Intent intent = new Intent(AddAddressActivity.this, TOTPEmailVerifyActivity.class);
                        intent.putExtra("email", UserSession.getOriginEmail());
                        intent.putExtra("mask_email", UserSession.getEmail());
                        intent.putExtra("email_type", "add_totp");
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onSmsSelected() {
                // With some verification present, the type is "edit_old_mobile" when a mobile is
                // already bound and "add_mobile" otherwise. With none, email verification is used
                // if an email exists.
                if (UserSession.hasAnyVerification()) {
                    String type = "add_mobile";
                    if (UserSession.hasMobile()) {
                        type = "edit_old_mobile";
                    }
                    EditMobileVerifyActivity.launch(AddAddressActivity.this, type, true);
                } else {
                    if (UserSession.hasEmail()) {
                        Intent intent = new Intent(AddAddressActivity.this, EditMobileEmailVerifyActivity.class);
                        intent.putExtra("email", UserSession.getOriginEmail());
                        intent.putExtra("mask_email", UserSession.getEmail());
                        intent.putExtra("email_type", "add_mobile");
                        startActivity(intent);
                    }
                }
            }
        });

        mSafeGetCaptchaView.setSmsType("add_withdraw_address");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the address scan and 2222 is the extra-field scan, the same codes the
        // scan click handlers set. A cancelled or empty result does nothing.
        if (requestCode == 0) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // A result_type of 1 is a decoded scan and 2 is a failure; any other value is ignored.
            // The success toast shows even when the returned string is empty and the field is left
            // unchanged.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                if (!StringUtils.isNullString(result)) {
                    mEtAddress.setText(result);
                }
                ToastUtils.show(getString(R.string.scan_success));
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, R.string.scan_failed, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2222) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                if (!StringUtils.isNullString(result)) {
                    mEtExtra.setText(result);
                }
                ToastUtils.show(getString(R.string.scan_success));
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, R.string.scan_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets the address title, shows the delete icon only while the address has text, and hides
     * scanning in contact mode.
     */
    private void setupAddressInput() {
        mTvCoinAddressTitle.setText(inner ? getResources().getString(R.string.ac_account_title) :
                String.format(getResources().getString(R.string.coin_address), coinName,
                        chainContractName == null ? "" : chainContractName));
        mEtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // The null check covers a watcher callback that fires while the view is not bound.
                if (null != mIvDelete) {
                    mIvDelete.setVisibility(StringUtils.isNullString(input) ? View.GONE : View.VISIBLE);
                }
            }
        });
        mIvScan.setVisibility(inner ? View.GONE : View.VISIBLE);
        mTvAddressDivider.setVisibility(inner ? View.GONE : View.VISIBLE);
    }

    /**
     * If the camera permission is missing, it asks for it with request code 1 and returns. The
     * scanner is then started from onRequestPermissionsResult, which uses the static
     * scanRequestCode rather than callCode. Any exception here shows the camera dialog.
     */
    private void requestCameraPermissionAndScan(Activity activity, int callCode) {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                launchCaptureActivity(callCode);
            }
        } catch (Exception e) {
            showCameraPermissionDialog();
            LogUtils.debug(TAG, "user denid permission " + e.toString());
        }
    }

    private void launchCaptureActivity(int callCode) {
        Intent startCaptureIntent = new Intent(this, CaptureActivity.class);
        try {
            startActivityForResult(startCaptureIntent, callCode);
        } catch (Exception e) {
            LogUtils.debug(TAG, "launchCaptureActivity " + e.toString());
        }
    }

    private void scanWithPermission(final int callCode) {
        requestCameraPermissionAndScan(this, callCode);
    }

    @OnClick(R.id.iv_delete)
    public void onAddressDelete() {
        mEtAddress.setText("");
    }

    @OnClick(R.id.iv_extra_delete)
    public void onExtraDeleteClick() {
        mEtExtra.setText("");
    }

    /**
     * Clears both inputs each time it runs, so text typed for a previously selected chain is
     * dropped. Multi-chain coins are checked only by chainContractName (for example "ABC-NET"),
     * never by coinName; other coins are checked by coinName. Any unsupported case falls through
     * and hides the extra title and field.
     */
    private void updateExtraField() {
        mEtAddress.setText("");
        mEtExtra.setText("");
        if (AssetUtils.isMultiChainAsset(coinName)) {
            if (AssetExtraInfoUtils.isWithdrawAssetSupported(chainContractName)) {
                mTvExtraTitle.setText(AssetExtraInfoUtils.getWithdrawAssetName(chainContractName) + ":");
                mTvExtraTitle.setVisibility(View.VISIBLE);
                mRlExtraContainer.setVisibility(View.VISIBLE);
                return;
            }
        } else if (AssetExtraInfoUtils.isWithdrawAssetSupported(coinName)) {
            mTvExtraTitle.setText(AssetExtraInfoUtils.getWithdrawAssetName(coinName) + ":");
            mTvExtraTitle.setVisibility(View.VISIBLE);
            mRlExtraContainer.setVisibility(View.VISIBLE);
            return;
        }

        mTvExtraTitle.setVisibility(View.GONE);
        mRlExtraContainer.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is cancelled, is ignored. A denial
        // shows the dialog only when the rationale flag is false, the case Android reports after
        // "don't ask again"; a plain denial shows nothing.
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCaptureActivity(scanRequestCode);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
            }
        }
    }

    /**
     * Used below API 23, which has no runtime permissions. It checks the camera by opening it and
     * reading and writing its parameters; any failure shows the camera dialog instead of scanning.
     */
    public void launchScanner(int callCode) {
        Camera mCamera = null;
        boolean isCameraAvailable = false;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            isCameraAvailable = true;
        } catch (Exception e) {
            isCameraAvailable = false;
        }
        // Releases the test camera before the scanner starts, so CaptureActivity can open the
        // camera itself.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isCameraAvailable) {
            Intent startCaptureIntent = new Intent(this, CaptureActivity.class);
            try {
                startActivityForResult(startCaptureIntent, callCode);
            } catch (Exception e) {
                LogUtils.debug(TAG, "launchCaptureActivity" + e.toString());
            }
        } else {
            showCameraPermissionDialog();
        }
    }

    @OnClick(R.id.iv_scan)
    public void onScanForAddressClick() {
        // Stored before the permission request so the result callback can start the scanner with
        // the address code 0.
        scanRequestCode = 0;
        if (Build.VERSION.SDK_INT < 23) {
            launchScanner(0);
        } else {
            scanWithPermission(0);
        }
    }

    @OnClick(R.id.iv_scan_for_extra)
    public void onScanForExtraClick() {
        // Stored before the permission request so the result callback returns the scan to the
        // extra field through code 2222.
        scanRequestCode = 2222;
        if (Build.VERSION.SDK_INT < 23) {
            launchScanner(2222);
        } else {
            scanWithPermission(2222);
        }
    }

    public void showChainIdSelector() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(chainIdOptions);
        dialog.setSelectedValue(selectedChainId);
        // Picking the value that is already selected changes nothing.
        dialog.setOnItemClickListener((pos, item) -> {
            if (item.equals(selectedChainId)) return;
            selectedChainId = item;
            mSelectorViewChainId.setSelectorValueText(item);
        });
        // Collapses the arrow that the chain-id selector click expanded.
        dialog.setOnDismissListener(dialogInterface -> mSelectorViewChainId.collapseArrow());
        dialog.show();
    }

    public void showChainTypeSelector() {
        // Reached when the coin is not multi-chain or its chain list is empty. The arrow the click
        // listener expanded is collapsed here because no dialog will dismiss it.
        if (publicChainTypeNames == null) {
            mSelectorViewPublicChainType.collapseArrow();
            return;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(publicChainTypeNames);
        dialog.setSelectedValue(publicChainTypeNames.get(selectedChainTypeIndex));
        dialog.setOnItemClickListener((pos, item) -> {
            // Re-picking the current position returns early, so the inputs are not cleared. Any
            // other pick recomputes chainContractName, and updateExtraField then empties the
            // address and extra fields.
            if (selectedChainTypeIndex == pos) return;
            selectedChainTypeIndex = pos;
            chainContractName = coinName + "-" +
                    multiChainTypes.get(selectedChainTypeIndex).getSmartContractName();
            mSelectorViewPublicChainType.setSelectorValueText(item);
            updateExtraField();
        });
        dialog.setOnDismissListener(dialogInterface -> mSelectorViewPublicChainType.collapseArrow());
        dialog.show();
    }

    public void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.camera_permission_not_found))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The button is styled after show() because AlertDialog.getButton returns null before the
        // dialog is shown; the null check covers that case.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setAllCaps(false);
            positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @OnClick(R.id.btn_commit)
    public void onCommitClick() {
        // Clicks are not handled directly. A join point is built from the static part and run
        // through onCommitClickAround, so the ClickFilter throttle applies.
        JoinPoint joinPoint = Factory.makeJP(commitClickStaticPart, this, this);
        onCommitClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Checks run in order and stop at the first failure: address present, captcha present, then
     * coin-specific extra-field rules. The empty check trims the address, but the submitted
     * coinAddress is the untrimmed text.
     */
    private static final void onCommitClickBody(AddAddressActivity activity, JoinPoint joinPoint) {
        if (StringUtils.isNullString(activity.mEtAddress.getText().toString().trim())) {
            ToastUtils.show(activity.getString(R.string.error_user_address));
            return;
        }

        if (StringUtils.isNullString(activity.mSafeGetCaptchaView.getInputCaptcha())) {
            ToastUtils.show(activity.getResources().getString(R.string.error_safe_captcha_empty));
            return;
        }

        String coinAddress = activity.mEtAddress.getText().toString();
        String coinType = activity.coinName;
        String remark = activity.mEtAddressRemark.getText().toString();

        // For a contact, auth method 1 attaches the captcha as SMS and 2 attaches it as TOTP; any
        // other value attaches neither.
        if (activity.inner) {
            WithdrawContactItem contactItem = new WithdrawContactItem(coinAddress, remark);
            CaptchaBean captchaBean = new CaptchaBean(activity.mSafeGetCaptchaView.getInputCaptcha());
            if (activity.mSafeGetCaptchaView.getAuthMethod() == 1) {
                contactItem.setSmsCaptcha(captchaBean);
            } else if (activity.mSafeGetCaptchaView.getAuthMethod() == 2) {
                contactItem.setTotpCaptcha(captchaBean);
            }
            activity.submitContact(contactItem);
        } else {
            if (activity.coinName.equals("KDA")) {
                // For example, chain id "3" and address "abc" give "3:abc". The extra field is
                // ignored for KDA.
                coinAddress = activity.selectedChainId + ":" + coinAddress;
            } else if (AssetUtils.isMultiChainAsset(activity.coinName)) {
                // For multi-chain coins, a non-empty extra is appended as "address:extra" with no
                // memo or tag validation.
                if (AssetExtraInfoUtils.isWithdrawAssetSupported(activity.chainContractName)) {
                    String extra = activity.mEtExtra.getText().toString();
                    if (!StringUtils.isNullString(extra)) {
                        coinAddress = coinAddress + ":" + extra;
                    }
                }
            } else if (AssetExtraInfoUtils.isWithdrawAssetSupported(activity.coinName)) {
                // For a single-chain coin with extra-field support, an empty extra is rejected
                // only when a memo is required; otherwise the address is sent alone.
                String extra = activity.mEtExtra.getText().toString();
                if (StringUtils.isNullString(extra)) {
                    if (MemoUtil.isMemoRequired(activity.coinName) && !activity.inner) {
                        ToastUtils.show(activity.getResources().getString(R.string.error_user_memo,
                                AssetExtraInfoUtils.getWithdrawAssetName(activity.coinName)));
                        return;
                    }
                } else {
                    // A non-empty extra must pass the memo check when a memo is required, and must
                    // be a valid tag for XRP, before it is appended as "address:extra".
                    if (MemoUtil.isMemoRequired(activity.coinName) && !ValidateUtil.isValidMemo(extra)) {
                        ToastUtils.show(activity.getResources().getString(R.string.error_user_memo_or_digits,
                                AssetExtraInfoUtils.getWithdrawAssetName(activity.coinName)));
                        return;
                    }
                    if (activity.coinName.equals("XRP") && !ValidateUtil.isValidXrpTag(extra)) {
                        ToastUtils.show(activity.getResources().getString(R.string.error_xrp_memo));
                        return;
                    }
                    coinAddress = coinAddress + ":" + extra;
                }
            }

            AddAddressBody addAddressBody = null;
            // Auth method 1 builds an SMS body and 2 builds a TOTP body. The body's class later
            // decides which endpoint submitAddress calls.
            if (activity.mSafeGetCaptchaView.getAuthMethod() == 1) {
                addAddressBody = new SMSAddAddressBody(
                        new AddAddressBody.CaptchaBean(activity.mSafeGetCaptchaView.getInputCaptcha()));
            } else if (activity.mSafeGetCaptchaView.getAuthMethod() == 2) {
                addAddressBody = new TotpAddAddressBody(
                        new AddAddressBody.CaptchaBean(activity.mSafeGetCaptchaView.getInputCaptcha()));
            }

            addAddressBody.setCoinAddress(coinAddress);
            addAddressBody.setCoinType(coinType);
            addAddressBody.setRemark(remark);
            // The smart-contract name is sent only when a chain list exists, taken from the
            // currently selected index.
            if (activity.multiChainTypes != null && !activity.multiChainTypes.isEmpty()) {
                addAddressBody.setSmartContractName(
                        activity.multiChainTypes.get(activity.selectedChainTypeIndex).getSmartContractName());
            }
            activity.submitAddress(addAddressBody);
        }
    }

    // Ignores the click if the previous one was less than 600 ms ago
    private static final void onCommitClickAround(AddAddressActivity activity, JoinPoint joinPoint,
                                                  ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time is static in ClickFilter and is updated only when a click is
        // accepted. With a last click at t=1000, a click at 1500 is dropped (500 < 600) and one at
        // 1650 runs. The chain-type selector shares this timestamp, so a selector tap also blocks
        // a commit within 600 ms.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onCommitClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void clearInputs() {
        mEtAddress.setText("");
        mEtAddressRemark.setText("");
        mSafeGetCaptchaView.clearCaptchaInput();
    }

    /**
     * Any body that is not a TOTP body is cast to SMSAddAddressBody and sent to the SMS endpoint.
     * The request runs on the io scheduler, results come back on the main thread, and the
     * subscription is dropped when the activity is destroyed.
     */
    public void submitAddress(AddAddressBody body) {
        (body instanceof TotpAddAddressBody
                ? HttpClient.getInstance().getApi().postTotpAddAddress((TotpAddAddressBody) body)
                : HttpClient.getInstance().getApi().postSMSAddAddress((SMSAddAddressBody) body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        clearInputs();
                        // An empty WithdrawAddressItem is posted as a signal to EventBus
                        // subscribers before the screen closes.
                        EventBus.getDefault().post(new WithdrawAddressItem());
                        ToastUtils.show(getString(R.string.add_address_succeed));
                        finish();
                    }
                });
    }

    public void submitContact(final WithdrawContactItem item) {
        HttpClient.getInstance().getApi()
                .postContact(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<AddContactResponse>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<AddContactResponse> result) {
                        clearInputs();
                        // Posts the same item that was submitted, so subscribers receive the new
                        // contact.
                        EventBus.getDefault().post(item);
                        finish();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTOTPUpdateEvent(UpdateTOTPEvent event) {
        // Once TOTP is set up, the form replaces the verify prompt and the captcha view reloads
        // its available auth methods.
        mSafeVerifyView.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        mSafeGetCaptchaView.refreshAuthMethod();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMobileEvent(UpdateMobileEvent event) {
        // Same as the TOTP case, triggered when a mobile number is set up.
        mSafeVerifyView.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        mSafeGetCaptchaView.refreshAuthMethod();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Registers this activity for the @Subscribe handlers above, which run on the main thread.
        EventBus.getDefault().register(this);

        mEtExtra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Shows the extra-field delete icon only while the field has text.
                mIvExtraDelete.setVisibility(StringUtils.isNullString(input) ? View.GONE : View.VISIBLE);
            }
        });
        // Blockchain selector clicks go through ChainTypeClickListener, which shares the 600 ms
        // click filter with commit.
        mSelectorViewPublicChainType.setOnSelectorClickListener(new ChainTypeClickListener(this));
        mSelectorViewChainId.setOnSelectorClickListener(new SelectorClickListener(this));
    }
}
