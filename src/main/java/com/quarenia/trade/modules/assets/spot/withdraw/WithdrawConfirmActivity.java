/*
 * Shows the confirmation screen for a withdrawal, either to a chain address or, in local-transfer
 * mode, to a contact, built from extras on the launching Intent. initData reads those extras and
 * picks titles per mode. It also splits the address text into address and an extra field or chain
 * ID. A save-address checkbox reveals a remark field and the commit button. Commit passes a 600 ms
 * ClickFilter throttle, then either saves the address or contact on the server or, if unchecked,
 * just closes the screen. A successful save posts an EventBus event and finishes.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.assets.address.WithdrawAddressItem;
import com.quarenia.trade.model.assets.contact.WithdrawContactItem;
import com.quarenia.trade.model.body.AddAddressBody;
import com.quarenia.trade.modules.assets.spot.record.DepositWithdrawRecordActivity;
import com.quarenia.trade.utils.AssetExtraInfoUtils;
import com.quarenia.trade.utils.ColonPairSplitter;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import org.aspectj.lang.ProceedingJoinPoint;

public class WithdrawConfirmActivity extends BaseActivity {

    /**
     * Prepared once by the static block and wrapped in a new join point on every commit click.
     */
    private static JoinPoint.StaticPart commitClickStaticPart = null;

    @BindView(R.id.tv_address_title)
    TextView mTvAddressTitle;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.cb_save_address)
    AppCompatCheckBox mCbSaveAddress;
    @BindView(R.id.rl_remark)
    RelativeLayout mRlRemark;
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.ll_save_address)
    LinearLayout mLlSaveAddress;
    @BindView(R.id.tv_extra_title)
    TextView mTvExtraTitle;
    @BindView(R.id.tv_extra)
    TextView mTvExtra;
    @BindView(R.id.tv_withdraw_confirming_remind)
    TextView mTvWithdraw_confirming_remind;
    @BindView(R.id.tv_withdraw_summit_tips)
    TextView mTvWithdrawSummitTips;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.tv_chain_id_title)
    TextView mTvChainIdTitle;
    @BindView(R.id.tv_chain_id)
    TextView mTvChainId;

    /**
     * Raw address text from the Intent. For supported non-local assets it may hold colon-separated
     * parts, split per coin type in initData, yet it is always sent to the server unsplit.
     */
    private String addressInfo;
    private String coinType;
    private boolean isNewAddress;
    /**
     * Chooses the contact flow (true) or the chain-address flow (false) for titles, address
     * display and the commit request.
     */
    private boolean localTransfer;
    /**
     * Passed unchanged with whichever save request commit sends.
     */
    private String withdrawId;
    /**
     * Optional; when non-empty it is appended in parentheses to the displayed address and attached
     * to the address body.
     */
    private String smartContractName;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WithdrawConfirmActivity.java", WithdrawConfirmActivity.class);
        commitClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCommitClick",
                        "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawConfirmActivity", "", "", "", "void"),
                213);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_confirm;
    }

    @Override
    protected int getNavIconRes() {
        return R.drawable.ic_deposit_withdraw_record;
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // A missing extra reads as false, so a caller that omits it gets the chain-address flow.
        localTransfer = getIntent().getBooleanExtra("local_transfer", false);

        addressInfo = intent.getStringExtra("address_info");
        coinType = intent.getStringExtra("coin_type");
        isNewAddress = intent.getBooleanExtra("is_new_address", false);
        withdrawId = intent.getStringExtra("withdraw_id");
        smartContractName = intent.getStringExtra("smart_contract_name");

        String title = getString(localTransfer ? R.string.withdraw_confirm_activity_title : R.string.withdraw_confirm_activity_title_2);

        mTvTitle.setText(coinType + " " + title);
        mRlBottom.setVisibility(View.VISIBLE);

        mTvAddressTitle.setText(localTransfer ? R.string.withdraw_confirm_activity_address_title : R.string.withdraw_confirm_activity_address_title_2);
        mCbSaveAddress.setText(localTransfer ? R.string.withdraw_confirm_activity_cb_save_address :
                R.string.withdraw_confirm_activity_cb_save_address_2);
        // Starting unchecked pairs with hiding the remark row and commit button below; only the
        // checkbox listener shows them again.
        mCbSaveAddress.setChecked(false);
        // The save row appears only for addresses not already saved.
        if (isNewAddress) {
            mLlSaveAddress.setVisibility(View.VISIBLE);
        } else {
            mLlSaveAddress.setVisibility(View.GONE);
        }
        mRlRemark.setVisibility(View.GONE);
        mBtnCommit.setVisibility(View.GONE);

        if (!localTransfer) {
            if (AssetExtraInfoUtils.isWithdrawAssetSupported(coinType)) {
                mTvExtraTitle.setText(AssetExtraInfoUtils.getWithdrawAssetName(coinType));
                // For KDA the text is split with ColonPairSplitter: element 0 becomes the chain ID
                // and element 1 the address.
                if (coinType.equals("KDA")) {
                    mTvChainIdTitle.setVisibility(View.VISIBLE);
                    mTvChainId.setVisibility(View.VISIBLE);
                    String[] parts = ColonPairSplitter.splitColonPair(addressInfo);
                    mTvAddress.setText(parts[1]);
                    mTvChainId.setText(parts[0]);
                } else {
                    // When StringUtils.isNullString rejects the address, nothing is written to the
                    // address views in this branch.
                    if (!StringUtils.isNullString(addressInfo)) {
                        int index = addressInfo.indexOf(":");
                        // Without a colon the whole text is the address and the extra row is
                        // hidden. For example, "abc" shows "abc", or "abc(NAME)" when a contract
                        // name is given.
                        if (index < 0) {
                            mTvExtraTitle.setVisibility(View.GONE);
                            mTvExtra.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(smartContractName)) {
                                mTvAddress.setText(addressInfo);
                            } else {
                                mTvAddress.setText(addressInfo + "(" + smartContractName + ")");
                            }
                        } else {
                            mTvExtraTitle.setVisibility(View.VISIBLE);
                            mTvExtra.setVisibility(View.VISIBLE);
                            // The -1 limit keeps trailing empty parts, so "abc:" yields ["abc",
                            // ""] and parts[1] exists. Only two parts are shown: "abc:12:x"
                            // displays address "abc" and extra "12".
                            String[] parts = addressInfo.split(":", -1);
                            if (TextUtils.isEmpty(smartContractName)) {
                                mTvAddress.setText(parts[0]);
                            } else {
                                mTvAddress.setText(parts[0] + "(" + smartContractName + ")");
                            }
                            mTvExtra.setText(parts[1]);
                        }
                    }
                }
            } else {
                // Assets outside AssetExtraInfoUtils' supported set never have their address
                // split; the full text is shown with the optional contract name.
                if (TextUtils.isEmpty(smartContractName)) {
                    mTvAddress.setText(addressInfo);
                } else {
                    mTvAddress.setText(addressInfo + "(" + smartContractName + ")");
                }
                mTvExtraTitle.setVisibility(View.GONE);
                mTvExtra.setVisibility(View.GONE);
            }
        } else {
            // Local transfers show the raw text with no contract name and no extra row.
            mTvAddress.setText(addressInfo);
            mTvExtraTitle.setVisibility(View.GONE);
            mTvExtra.setVisibility(View.GONE);
        }

        mTvWithdrawSummitTips.setText(localTransfer ? R.string.withdraw_confirm_activity_withdraw_summit_tips :
                R.string.withdraw_confirm_activity_withdraw_summit_tips_2);

        // The reminder is formatted with the account email only when a user is present and has
        // one; otherwise the layout's own text stays.
        UserInfo userInfo = UserSession.userInfo;
        if (userInfo != null) {
            String userEmail = userInfo.getOriginEmail();
            if (!StringUtils.isNullString(userEmail)) {
                mTvWithdraw_confirming_remind.setText(
                        String.format(getString(R.string.withdraw_confirm_activity_withdraw_confirming_remind), userEmail));
            }
        }
    }

    @OnClick(R.id.btn_commit)
    public void onCommitClick() {
        // A new join point is built per click and routed through the throttle. The binding's
        // debouncing listener calls this method, so both filters apply.
        JoinPoint joinPoint = Factory.makeJP(commitClickStaticPart, this, this);
        onCommitClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onCommitClickBody(WithdrawConfirmActivity activity, JoinPoint joinPoint) {
        // Saving happens only with the box checked; unchecked, the screen simply closes.
        if (activity.mCbSaveAddress.isChecked()) {

            String remark = activity.mEtRemark.getText().toString();

            // The chain flow sends the full addressInfo, colon parts included. The contract name
            // is set only when non-empty.
            if (!activity.localTransfer) {
                AddAddressBody addressBody = new AddAddressBody();
                addressBody.setCoinAddress(activity.addressInfo);
                addressBody.setCoinType(activity.coinType);
                addressBody.setRemark(remark);
                if (!StringUtils.isNullString(activity.smartContractName)) {
                    addressBody.setSmartContractName(activity.smartContractName);
                }
                activity.addAddress(addressBody, activity.withdrawId);
            } else {
                // The contact flow wraps address and remark in one item; that same item is later
                // posted on EventBus.
                final WithdrawContactItem item = new WithdrawContactItem(activity.addressInfo, remark);

                activity.addContact(item, activity.withdrawId);
            }
        } else {
            activity.finish();
        }
    }

    // Runs the click only if at least 600 ms passed since the last accepted click.
    private static final void onCommitClickAround(WithdrawConfirmActivity activity, JoinPoint joinPoint,
                                                  ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Example: with the last accepted click at 5000 ms, a click at 5400 (gap 400) is ignored
        // and a click at 5600 (gap 600) runs. The comparison is >=, so exactly 600 passes.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onCommitClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void addAddress(AddAddressBody addressBody, String withdrawId) {
        // Runs the request on an IO thread and delivers results on the main thread. The
        // subscription is disposed at DESTROY, so the callbacks never run on a destroyed activity.
        HttpClient.getInstance()
                .getApi()
                .addWithdrawAddress(addressBody, withdrawId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        // On error the screen stays open with the entered remark, so the user can
                        // retry.
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        // Posts a newly constructed item with no address data set here, which only
                        // tells subscribers that an address was added.
                        EventBus.getDefault().post(new WithdrawAddressItem());
                        ToastUtils.show(getString(R.string.withdraw_confirm_activity_toast));
                        // The activity closes only after a successful save.
                        finish();
                    }
                });
    }

    public void addContact(WithdrawContactItem contactItem, String withdrawId) {
        HttpClient.getInstance().getApi().addWithdrawContact(contactItem, withdrawId).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(
                this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpCallback<HttpResult>() {
            @Override
            public void onError(ResponseError error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onSuccess(final HttpResult result) {
                // Unlike addAddress, this posts the exact item that was sent and shows no toast
                // before finishing.
                EventBus.getDefault().post(contactItem);
                finish();
            }
        });
    }

    @Override
    protected void onIvRightOneClick() {
        // Reached from the navigation icon set in getNavIconRes, and opens the deposit and
        // withdraw records for the current coin.
        DepositWithdrawRecordActivity.start(this, 1, coinType);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The checkbox alone controls whether the remark row and commit button are visible,
        // keeping both in step with its state.
        mCbSaveAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mRlRemark.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mBtnCommit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }
}
