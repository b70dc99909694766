/*
 * Shared screen logic for one deposit or withdrawal order. It finds the detail views, reads the
 * order id from the launching intent, and renders a DepositWithdrawDetailBean once a subclass has
 * fetched it and passed it to showDetail. showDetail stores the bean, fills the common rows and
 * then calls the subclass's updateStatus, so the status-specific rows are drawn by the subclass.
 * All taps go through one click listener: the status row may open an explorer page, address and
 * transaction id taps copy their text, and cancel and resend go to hooks that do nothing unless
 * overridden.
 */
package com.quarenia.trade.modules.assets.spot.record.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.model.assets.depositwithdrawdetail.DepositWithdrawDetailBean;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.DateUtils;

public abstract class BaseDepositWithdrawDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "orderId" intent extra in requestData; null if the launching intent lacks that
     * extra.
     */
    protected String orderId;
    protected TextView titleText;
    protected TextView actualAmountText;
    protected TextView tipText;
    protected TextView timeText;
    protected TextView addressLabel;
    protected TextView addressText;
    protected TextView statusText;
    protected TextView cancelButton;
    protected TextView resendButton;
    protected TextView txFeeText;
    protected TextView coinTypeText;
    protected RelativeLayout resendLayout;
    protected RelativeLayout smartContractLayout;
    protected RelativeLayout txIdLayout;
    protected TextView txIdText;
    protected TextView smartContractText;
    protected RelativeLayout actionLayout;
    protected TextView confirmLabel;
    protected TextView transferMethodText;
    /**
     * Last bean passed to showDetail; null until the first successful load, which is why the click
     * hooks check it before acting.
     */
    protected DepositWithdrawDetailBean depositWithdrawDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit_withdraw_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Every view field stays null until this runs, so any code in this class or its subclasses
        // that touches these fields must run after initViews.
        titleText = findViewById(R.id.text_title);
        actualAmountText = findViewById(R.id.text_actual_amount);
        tipText = findViewById(R.id.text_tip);
        timeText = findViewById(R.id.text_time);
        addressLabel = findViewById(R.id.text_address_label);
        addressText = findViewById(R.id.text_address);
        statusText = findViewById(R.id.text_status);
        cancelButton = findViewById(R.id.text_cancel);
        resendButton = findViewById(R.id.text_resend);
        resendLayout = findViewById(R.id.layout_resend);
        txFeeText = findViewById(R.id.text_tx_fee);
        coinTypeText = findViewById(R.id.text_coin_type);
        smartContractLayout = findViewById(R.id.layout_smart_contract);
        txIdLayout = findViewById(R.id.layout_tx_id);
        confirmLabel = findViewById(R.id.label_confirm);
        transferMethodText = findViewById(R.id.text_transfer_method);
        txIdText = findViewById(R.id.text_tx_id);
        smartContractText = findViewById(R.id.text_smart_contract_name);
        actionLayout = findViewById(R.id.layout_action);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_status:
                onExplorerClick(v);
                break;

            case R.id.text_cancel:
                onCancelClick(v);
                break;

            case R.id.text_resend:
                onResendClick(v);
                break;

            case R.id.text_address:
                // Copies the row's current text rather than a field of the bean.
                StringUtils.copyToClipboard(this, addressText.getText().toString());
                break;

            case R.id.text_tx_id:
                StringUtils.copyToClipboard(this, txIdText.getText().toString());
                break;

            default:
                break;
        }
    }

    protected void onExplorerClick(View v) {
        if (depositWithdrawDetail != null) {
            String status = depositWithdrawDetail.getStatus();
            // Only these three statuses, matched ignoring case, link to the explorer, and only
            // when the bean carries a non-empty explorer URL; showDetail applies the same test
            // before adding the arrow icon to the status row.
            if ("processing".equalsIgnoreCase(status) ||
                    "confirming".equalsIgnoreCase(status) ||
                    "finish".equalsIgnoreCase(status)) {
                String url = depositWithdrawDetail.getExplorer();
                if (!StringUtils.isNullString(url)) {
                    CommonHybridActivity.startHybridPage(this, url);
                }
            }
        }
    }

    /**
     * Hooks for the cancel and resend buttons; empty here, so those taps do nothing unless a
     * subclass overrides them.
     */
    protected void onCancelClick(View v) {
    }

    protected void onResendClick(View v) {
    }

    protected void showDetail(DepositWithdrawDetailBean detail) {
        // A null bean is ignored: no view changes and the stored detail keeps its previous value.
        if (detail == null) {
            return;
        }
        // Stored before updateStatus runs because subclass code reads this field, not only the
        // parameter.
        this.depositWithdrawDetail = detail;

        String amount = detail.getActualAmountDisplay();
        String coinType = detail.getCoinType();
        // E.g. amount "1.5" and coin type "ABC" show as "1.5 ABC".
        actualAmountText.setText(amount + " " + coinType);

        final long ts = detail.getCreateTime();
        timeText.setText(DateUtils.format(ts, "yyyy-MM-dd HH:mm:ss"));

        final String address = detail.getCoinAddress();
        // The smart contract row shows only when a contract name is present and the transfer
        // method is not "local"; the address is set the same way in both branches.
        if (StringUtils.isNullString(detail.getSmartContractName()) || detail.getTransferMethod().equals("local")) {
            addressText.setText(address);
            smartContractLayout.setVisibility(View.GONE);
        } else {
            addressText.setText(address);
            smartContractLayout.setVisibility(View.VISIBLE);
            smartContractText.setText(depositWithdrawDetail.getSmartContractName());
        }

        // Subclass status rendering runs after the common rows above and before the fee and coin
        // rows are filled.
        updateStatus(detail);

        txFeeText.setText(detail.getTxFee());
        coinTypeText.setText(detail.getCoinType());

        String explorer = depositWithdrawDetail.getExplorer();
        String status = depositWithdrawDetail.getStatus();
        if (!StringUtils.isNullString(explorer)) {
            if ("processing".equalsIgnoreCase(status) || "confirming".equalsIgnoreCase(status) || "finish".equalsIgnoreCase(status)) {
                Drawable rightDrawable = ContextCompat.getDrawable(this, R.drawable.ic_black_arrow);
                statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightDrawable, null);
            }
        }
    }

    protected abstract void updateStatus(DepositWithdrawDetailBean detail);

    /**
     * Click listeners are set here, after initViews has found the views.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        statusText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
        txIdText.setOnClickListener(this);
    }

    @Override
    protected void requestData() {
        // Subclasses call this first, so orderId is set before they send their request with it.
        super.requestData();

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
    }
}
