/*
 * Lets the user send a chosen coin to another account on the same platform. The address comes from
 * the arguments, a contact dropdown or typing, and the typed amount is filtered as it changes. On
 * submit it checks the address, amount, captcha and balance, posts a withdraw request and, on
 * success, opens a confirmation screen and finishes the host activity. initData reads the coin and
 * preset contact, and initListeners registers on EventBus and attaches the text watchers.
 * updateView runs again on every coin-change event and resets precision, fee and input type and
 * reloads contacts; the coin, the balance from a sticky event, the fee and the contact list are
 * the state these steps share.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.UpdateMobileEvent;
import com.quarenia.trade.event.account.UpdateTOTPEvent;
import com.quarenia.trade.event.assets.RefreshDepositWithdrawRecordEvent;
import com.quarenia.trade.event.assets.UpdateWithdrawAvailableAmountEvent;
import com.quarenia.trade.event.assets.UpdateWithdrawCoinEvent;
import com.quarenia.trade.model.account.SmsCaptchaBody;
import com.quarenia.trade.model.account.TotpCaptchaBody;
import com.quarenia.trade.model.assets.contact.WithdrawContactItem;
import com.quarenia.trade.model.assets.withdraw.WithdrawBody;
import com.quarenia.trade.model.assets.withdraw.WithdrawResponseData;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.quarenia.trade.widget.edittext.ClearEditText;
import com.quarenia.trade.widget.wallet.SafeGetCaptchaView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import unnamed.UrlConstants;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * A page inside WithdrawActivity; onIvAddressClick casts the host to that type, so placing it in
 * any other activity makes that click throw ClassCastException.
 */
public class LocalTransferFragment extends BasePagerFragment {
    @BindView(R.id.tv_address_mark)
    TextView mTvAddressMark;
    @BindView(R.id.et_address)
    ClearEditText mEtAddress;
    @BindView(R.id.iv_address)
    ImageView mIvAddress;
    @BindView(R.id.tv_address_title)
    TextView mTvAddressTitle;
    @BindView(R.id.et_actual_amount)
    EditText mEtActualAmount;
    @BindView(R.id.tv_withdraw_all)
    TextView mTvWithdrawAll;
    @BindView(R.id.tv_withdrawal_fees)
    TextView mTvWithdrawalFees;
    @BindView(R.id.tv_actual_cast_amount)
    TextView mTvActualCastAmount;
    @BindView(R.id.btn_withdraw)
    Button mBtnWithdraw;
    @BindView(R.id.tv_coin_unit)
    TextView mTvCoinUnit;
    @BindView(R.id.ll_address_container)
    RelativeLayout mLlAddressContainer;
    @BindView(R.id.safe_get_captcha_view)
    SafeGetCaptchaView mSafeGetCaptchaView;

    /**
     * Coin symbol taken from the arguments or the latest UpdateWithdrawCoinEvent; while it is
     * null, updateView skips the contact load and the precision and fee reset.
     */
    private String coinType;
    /**
     * Available balance as a decimal string, replaced by each UpdateWithdrawAvailableAmountEvent;
     * while it is still "0", both submit and withdraw-all report an insufficient balance.
     */
    private String maxAmount = "0";
    /**
     * Added to the amount for the balance check and subtracted for withdraw-all; updateView sets
     * it to "0" whenever a coin is known.
     */
    private String withdrawFee = "0";
    private WithdrawContactItem selectedContact;
    /**
     * Filled by loadContactList and read by the dropdown adapter, its click handler and
     * isContactAddress; being final, all three share one instance that each load clears and
     * refills.
     */
    private final List<WithdrawContactItem> contactList = new ArrayList<>();
    /**
     * Fraction digits the amount field accepts; it is 0 until updateView sets it, and with 0 any
     * digit typed after the point is removed at once.
     */
    private int decimalPlaces;
    /**
     * Built on the first dropdown request that finds contacts, then reused for every later
     * request.
     */
    private PopupWindow contactPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_transfer;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        // Without arguments the coin stays null, no contact is preset and the captcha SMS type is
        // never set.
        if (bundle == null) {
            return;
        }

        coinType = bundle.getString("coin");
        selectedContact = (WithdrawContactItem) bundle.getSerializable("contactItem");

        if (selectedContact != null) {
            mTvAddressMark.setVisibility(View.VISIBLE);
            mEtAddress.setText(selectedContact.getAccount());
            mTvAddressMark.setText(selectedContact.getRemark());
        } else {
            mTvAddressMark.setVisibility(View.GONE);
        }

        mSafeGetCaptchaView.setSmsType("add_withdraw");
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The guard stops a repeated call from registering twice, which EventBus rejects with an
        // exception; registering also delivers any sticky balance event that is already posted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mEtActualAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A leading point is dropped, so ".5" becomes "5"; each edit re-enters this
                // watcher, which processes the new text in full.
                if (editable.toString().startsWith(".")) {
                    editable.delete(0, 1);
                }

                trimDecimals(editable, decimalPlaces);

                String amount = editable.toString();
                // For NEO a leading zero is removed, so "05" becomes "5" and "0" becomes empty;
                // amount still holds the text read before that deletion.
                if ("NEO".equalsIgnoreCase(coinType)
                        && !StringUtils.isNullString(amount)
                        && amount.startsWith("0")) {
                    editable.delete(0, 1);
                }

                updateActualCastAmount(amount);
            }
        });

        mEtAddress.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClearClick() {
                mTvAddressMark.setText("");
                mTvAddressMark.setVisibility(View.GONE);
            }
        });

        // Emptying the field in any way, resetForm included, hides the remark; editing an address
        // that is not empty leaves an earlier contact's remark showing.
        mEtAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                String str = editable.toString();
                if (StringUtils.isNullString(str)) {
                    mTvAddressMark.setText("");
                    mTvAddressMark.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void updateView() {
        super.updateView();

        mTvCoinUnit.setText(coinType);
        // Runs on every coin change, so each switch fetches the contacts again.
        loadContactList();

        // A known coin always gets 8 fraction digits and a zero fee; with a null coin both keep
        // their earlier values.
        if (!StringUtils.isNullString(coinType)) {
            decimalPlaces = 8;
            withdrawFee = "0";
        }

        if ("NEO".equalsIgnoreCase(coinType)) {
            // The input switches to digits only with no decimal point. Any other coin switches it
            // back to decimal input.
            mEtActualAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mEtActualAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // Shows the fee and the coin in two text sizes, for example "0" followed by " NEO".
        mTvWithdrawalFees.setText(SpanUtils.buildTwoSizeSpan(withdrawFee, " " + coinType, 12, 10));
        // Resets the displayed amount to 0 without touching the text in the field.
        updateActualCastAmount("0");
    }

    // Removes the last typed character once the fraction has more digits than allowed.
    private void trimDecimals(Editable editable, int decimalPlaces) {
        // Deletes the final character of the text, wherever the cursor is. With 8 places,
        // "1.123456789" has 9 fraction digits, so the trailing 9 goes and the re-entered watcher
        // checks again. Text with no point, or ending in one such as "5.", is left alone.
        String tmp = editable.toString();
        int pos = tmp.indexOf(".");
        if (pos == -1) return;
        if (pos + 1 < tmp.length()) {
            String decimals = tmp.substring(pos + 1);
            if (decimals.length() > decimalPlaces) {
                editable.delete(tmp.length() - 1, tmp.length());
            }
        }
    }

    @Override
    protected void onPageHidden() {
    }

    private void resetForm() {
        mEtAddress.setText("");
        mTvAddressMark.setText("");
        mEtActualAmount.setText("");
        mSafeGetCaptchaView.clearCaptchaInput();
        mTvActualCastAmount.setText(DecimalUtils.formatAmountDefault(DecimalUtils.add("0", withdrawFee).toPlainString()));
    }

    private void fillContact(WithdrawContactItem item) {
        if (item != null) {
            String remark = item.getRemark();
            // An empty remark leaves the label as it was, so a remark from an earlier pick can
            // stay visible.
            if (!StringUtils.isNullString(remark)) {
                mTvAddressMark.setVisibility(View.VISIBLE);
                mTvAddressMark.setText(remark);
            }

            String account = item.getAccount();
            mEtAddress.setText(account);
            // Puts the cursor after the account, or at 0 when the account is null or empty.
            mEtAddress.setSelection(StringUtils.isNullString(account) ? 0 : account.length());
        }
    }

    private void startWithdrawConfirm(String coinAddress, boolean newAddress, String withdrawId, String smartContractName) {
        Intent intent = new Intent(getContext(), WithdrawConfirmActivity.class);
        intent.putExtra("address_info", coinAddress);
        intent.putExtra("coin_type", coinType);
        intent.putExtra("withdraw_id", withdrawId);
        intent.putExtra("is_new_address", newAddress);
        // local_transfer is always true on this screen; the address passed in is the one the user
        // submitted.
        intent.putExtra("smart_contract_name", smartContractName);
        intent.putExtra("local_transfer", true);
        startActivity(intent);
    }

    private void loadContactList() {
        if (StringUtils.isNullString(coinType)) {
            return;
        }

        // For other coins it returns before clearing, so the list and the contact icon keep their
        // earlier state.
        if (!AssetUtils.isLocalTransferAsset(coinType)) {
            return;
        }

        // Cleared before the request, so while the request is pending the dropdown and the
        // new-address check see no contacts.
        contactList.clear();
        // Results arrive on the main thread and are dropped once the fragment is destroyed.
        HttpClient.getInstance().getApi().fetchContactList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<WithdrawContactItem>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<WithdrawContactItem>> result) {
                        List<WithdrawContactItem> contactItemList = result.getData();
                        if (CollectionUtils.isCollectionNotEmpty(contactItemList)) {
                            contactList.addAll(contactItemList);
                        }
                        // The contact icon shows only when at least one contact is loaded; on
                        // error it keeps its earlier visibility.
                        mIvAddress.setVisibility(contactList.isEmpty() ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    /**
     * Exact, case-sensitive match against each saved account, skipping null items and empty
     * accounts; with an empty list every address counts as new.
     */
    private boolean isContactAddress(String coinAddress) {
        if (contactList != null) {
            for (int i = 0; i < contactList.size(); i++) {
                WithdrawContactItem item = contactList.get(i);
                if (item != null) {
                    String account = item.getAccount();
                    if (StringUtils.isNullString(account)) {
                        continue;
                    }

                    if (account.equals(coinAddress)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @OnClick(R.id.btn_withdraw)
    public void onBtnWithdrawClick() {
        // Checks run in order (address present, amount positive, captcha present, amount plus fee
        // within the balance), and the first failure shows a toast and stops.
        String addressInfo = mEtAddress.getText().toString().trim();
        if (StringUtils.isNullString(addressInfo)) {
            ToastUtils.show(getResources().getString(R.string.address_should_not_be_empty));
            return;
        }

        String actualAmount = mEtActualAmount.getText().toString().trim();
        if (StringUtils.isNullString(actualAmount) || DecimalUtils.signumString(actualAmount) <= 0) {
            ToastUtils.show(getResources().getString(R.string.actual_amount_should_not_be_empty));
            return;
        }

        String safeCaptcha = mSafeGetCaptchaView.getInputCaptcha();
        if (StringUtils.isNullString(safeCaptcha)) {
            ToastUtils.show(getResources().getString(R.string.msg_empty_safe_all));
            return;
        }

        String withdrawAmount = actualAmount;
        // Example: amount "1.5", fee "0" and balance "1.2" give a total of 1.5, which exceeds 1.2,
        // so nothing is sent.
        String amount = DecimalUtils.add(withdrawAmount, withdrawFee).toPlainString();
        if (DecimalUtils.compareStrings(amount, maxAmount) > 0) {
            ToastUtils.show(getResources().getString(R.string.insufficient_available_amount));
            return;
        }

        WithdrawBody withdrawBody = null;
        // Method 1 wraps the captcha as an SMS code and method 2 as a TOTP code; both bodies pass
        // an empty fourth argument and "local" as the last.
        if (mSafeGetCaptchaView.getAuthMethod() == 1) {
            SmsCaptchaBody smsCaptchaBody = new SmsCaptchaBody(mSafeGetCaptchaView.getInputCaptcha());
            withdrawBody = new WithdrawBody(withdrawAmount, addressInfo, coinType, "", smsCaptchaBody, "local");
        } else if (mSafeGetCaptchaView.getAuthMethod() == 2) {
            TotpCaptchaBody body = new TotpCaptchaBody(mSafeGetCaptchaView.getInputCaptcha());
            withdrawBody = new WithdrawBody(withdrawAmount, addressInfo, coinType, "", body, "local");
        }

        doWithdraw(withdrawBody);
    }

    private void doWithdraw(WithdrawBody withdrawBody) {
        showLoading();
        HttpClient.getInstance().getApi().withdraw(withdrawBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<WithdrawResponseData>>() {
                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<WithdrawResponseData> result) {
                        // The form is cleared before the response is read, so it is already empty
                        // if the page stays open.
                        resetForm();

                        WithdrawResponseData data = result.getData();
                        if (data != null) {
                            String coinAddress = data.getCoinAddress();
                            if (!StringUtils.isNullString(coinAddress)) {
                                // Counts as new when the returned address is not among the loaded
                                // contacts.
                                boolean isNewAddress = !isContactAddress(coinAddress);
                                String withdrawId = data.getCoinWithdrawId();
                                // The confirmation screen gets the address from the request body;
                                // the response address only decides whether that screen opens.
                                String addressInfo = withdrawBody.getCoinAddress();
                                String smartContractName = data.getSmartContractName();
                                startWithdrawConfirm(addressInfo, isNewAddress, withdrawId, smartContractName);
                            }

                            // The refresh event and finishing the host happen whenever data is
                            // present, even when no confirmation screen opens; with null data the
                            // page stays open.
                            EventBus.getDefault().post(new RefreshDepositWithdrawRecordEvent());
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    @OnClick(R.id.tv_withdraw_all)
    public void onTvWithdrawAllClick() {
        // Example: balance "2.5" and fee "0" give "2.5". A result of zero or less shows a toast
        // and fills "0".
        String amount = DecimalUtils.subtract(maxAmount, withdrawFee).toPlainString();
        if (StringUtils.isNullString(amount)) {
            amount = "0";
        }

        if (DecimalUtils.signumString(amount) <= 0) {
            ToastUtils.show(getString(R.string.insufficient_available_amount));
            amount = "0";
        }

        // Setting the text runs the amount watcher, which trims the fraction to decimalPlaces and
        // updates the displayed amount.
        mEtActualAmount.setText(amount);

        // The cursor moves to the end only for text longer than one character, so "0" keeps the
        // default cursor position.
        if (amount.length() > 1) {
            mEtActualAmount.setSelection(mEtActualAmount.length());
        }
    }

    @OnClick(R.id.iv_address)
    public void onIvAddressClick() {
        // Collapses the host's app bar before the dropdown is shown.
        WithdrawActivity activity = (WithdrawActivity) getActivity();
        activity.setAppBarExpanded(false);
        showContactPopup();
    }

    private void showContactPopup() {
        // Runs 300 ms later; the popup takes the address row's width at the moment it is first
        // built and keeps that width.
        mEtAddress.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contactList != null && contactList.size() > 0 && contactPopup == null) {
                    View contentView = getLayoutInflater().inflate(R.layout.dropdown_withdraw_contact_list, null);
                    ListView listView = contentView.findViewById(R.id.lv_withdraw_contact);
                    contactPopup = new PopupWindow(contentView, mLlAddressContainer.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, false);
                    contactPopup.setOutsideTouchable(true);
                    contactPopup.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_common_popup));

                    WithdrawContactAdapter adapter = new WithdrawContactAdapter(getContext(), contactList);
                    listView.setAdapter(adapter);

                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        // Indexes the shared contactList, the same list the adapter displays, so
                        // positions match.
                        WithdrawContactItem item = contactList.get(position);
                        fillContact(item);
                        contactPopup.dismiss();
                    });

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        contactPopup.setElevation(30f);
                    }
                }

                // Shown only when not already visible; with no contacts and no popup built,
                // nothing appears.
                if (contactPopup != null && !contactPopup.isShowing()) {
                    contactPopup.showAsDropDown(mLlAddressContainer);
                }
            }
        }, 300L);
    }

    /**
     * Sticky, so a balance posted before registration is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateWithdrawAvailableAmountEvent(UpdateWithdrawAvailableAmountEvent event) {
        maxAmount = event.getAvailableAmountEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWithdrawCoinEvent(UpdateWithdrawCoinEvent event) {
        // Reruns updateView, which resets fee, precision and input type and fetches contacts
        // again; the typed address and amount are kept.
        coinType = event.getCoin();
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMobileEvent(UpdateMobileEvent event) {
        // Phone or TOTP changes make the captcha view refresh its auth method, which decides which
        // captcha body a submit builds.
        mSafeGetCaptchaView.refreshAuthMethod();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTOTPUpdateEvent(UpdateTOTPEvent event) {
        mSafeGetCaptchaView.refreshAuthMethod();
    }

    @OnClick(R.id.iv_withdraw_question)
    public void onWithdrawQuestionClick() {
        CommonHybridActivity.startHybridPage(getContext(), UrlConstants.URL_HELP_ARTICLE + "360006124733");
    }

    private void updateActualCastAmount(String amount) {
        // Null or empty input shows "0"; the displayed value is the formatted amount plus the coin
        // in a second color, without the fee.
        String str = StringUtils.isNullString(amount) ? "0" : amount;
        String castAmount = DecimalUtils.formatAmountDefault(str);
        mTvActualCastAmount.setText(SpanUtils.buildTwoColorSpan(getContext(), castAmount, " " + coinType,
                getResources().getColor(R.color.ca_primary_text), getResources().getColor(R.color.ca_secondary_text)));
    }
}
