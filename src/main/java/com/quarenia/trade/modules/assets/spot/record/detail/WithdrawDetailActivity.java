/*
 * Shows a single withdrawal order and lets the user cancel it or resend its confirmation email
 * while its status allows that. requestData sets the withdrawal labels and starts the detail
 * fetch; the result goes through the base showDetail, which calls updateStatus here to colour the
 * status and choose which of the cancel and resend buttons are visible. A successful cancel
 * updates the stored bean locally, redraws the status and posts a refresh event instead of
 * fetching the order again. Every request sends the orderId read by the base requestData.
 */
package com.quarenia.trade.modules.assets.spot.record.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.event.assets.RefreshDepositWithdrawRecordEvent;
import com.quarenia.trade.model.assets.depositwithdrawdetail.DepositWithdrawDetailBean;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.schedulers.Schedulers;

public class WithdrawDetailActivity extends BaseDepositWithdrawDetailActivity {
    /**
     * The extra key must match the "orderId" key read in the base requestData.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, WithdrawDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.withdraw;
    }

    @Override
    protected void requestData() {
        super.requestData();

        titleText.setText(getString(R.string.coin_withdraw));
        tipText.setText(getString(R.string.withdraw_order_tip));
        addressLabel.setText(getString(R.string.withdraw_address));

        // Only the container is shown here; whether the resend button inside it is visible is
        // decided per status in updateStatus.
        resendLayout.setVisibility(View.VISIBLE);

        requestWithdrawDetail();
    }

    @Override
    protected void onCancelClick(View v) {
        // Both actions wait until a detail has loaded, though the requests themselves send only
        // orderId.
        if (depositWithdrawDetail != null) {
            cancelWithdrawOrder();
        }
    }

    @Override
    protected void onResendClick(View v) {
        if (depositWithdrawDetail != null) {
            resendWithdrawEmail();
        }
    }

    private void resendWithdrawEmail() {
        // Same threading as the detail fetch: IO thread for the call, main thread for the toast,
        // stopped at DESTROY. Success only shows a toast and changes no row.
        HttpClient.getInstance().getApi().resendWithdrawEmail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        ToastUtils.show(getString(R.string.withdraw_resend_email_success));
                    }
                });
    }

    private void cancelWithdrawOrder() {
        HttpClient.getInstance().getApi().cancelWithdrawOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        // The status is set locally and redrawn, which hides the action row and
                        // both buttons without another detail request. The field is non-null here
                        // because onCancelClick checked it and showDetail never stores null.
                        depositWithdrawDetail.setStatus("cancel");
                        updateStatus(depositWithdrawDetail);

                        ToastUtils.show(getString(R.string.withdraw_revoke_success));

                        // Posted on the default EventBus so subscribers to this event can refresh.
                        EventBus.getDefault().post(new RefreshDepositWithdrawRecordEvent());
                    }
                });
    }

    private void requestWithdrawDetail() {
        // Results arrive on the main thread and stop at DESTROY, so the callbacks update views
        // directly.
        HttpClient.getInstance().getApi().getWithdrawOrderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<DepositWithdrawDetailBean>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<DepositWithdrawDetailBean> httpResult) {
                        DepositWithdrawDetailBean detail = httpResult.getData();
                        // The label is chosen again here because the transfer method is only known
                        // once the detail arrives; this replaces the label set in loadInitialData.
                        // A null detail gets the default label and is left to showDetail's null
                        // check.
                        String labelStr;
                        if (detail != null && detail.getTransferMethod().equals("local")) {
                            labelStr = getString(R.string.locale_quarenia_withdraw_address);
                        } else {
                            labelStr = getString(R.string.withdraw_address);
                        }
                        addressLabel.setText(labelStr);
                        showDetail(detail);
                    }
                });
    }

    @Override
    protected void updateStatus(DepositWithdrawDetailBean detail) {
        // This version has no null check; both callers pass a non-null bean, showDetail after its
        // own null check and the cancel callback after onCancelClick's check.
        String status = detail.getStatus();
        // An empty or unrecognised status leaves the status text, colour and buttons as they were,
        // but the transfer-method rows below are still updated.
        if (!StringUtils.isNullString(status)) {
            // "audit" shows only the cancel button, while "to_confirm" below shows cancel and
            // resend; both use the red colour and show the action row.
            if ("audit".equalsIgnoreCase(status)) { //审核中
                statusText.setTextColor(getResources().getColor(R.color.animBarCandleRed));
                statusText.setText(getString(R.string.withdrawal_state_application_str));
                actionLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
            } else if ("pass".equalsIgnoreCase(status)) { //已通过
                statusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                statusText.setText(getString(R.string.withdrawal_state_processing_str));
                actionLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                resendButton.setVisibility(View.GONE);
            } else if ("processing".equalsIgnoreCase(status) || "confirming".equalsIgnoreCase(status)
                    || "finish".equalsIgnoreCase(status)) {
                statusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                statusText.setText(getString(R.string.deposit_status_confirming));
                actionLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                resendButton.setVisibility(View.GONE);
            } else if ("cancel".equalsIgnoreCase(status)) { //已撤回
                statusText.setTextColor(getResources().getColor(R.color.colorAccent));
                statusText.setText(getString(R.string.withdrawal_state_cancel_str));
                actionLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                resendButton.setVisibility(View.GONE);
            } else if ("to_confirm".equalsIgnoreCase(status)) { //待确认
                statusText.setTextColor(getResources().getColor(R.color.animBarCandleRed));
                statusText.setText(getString(R.string.withdrawal_state_email_str));
                actionLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.VISIBLE);
            }
        }

        confirmLabel.setText(getString(R.string.withdraw_transfer_confirmations));
        if (detail.getTransferMethod().equals("local")) {
            transferMethodText.setText(getString(R.string.withdraw_transfer_method_quarenia));
            txIdLayout.setVisibility(View.GONE);
        } else {
            transferMethodText.setText(getString(R.string.withdraw_transfer_method_onchain));
            txIdLayout.setVisibility(View.VISIBLE);
            // The tx id is read from the stored field, which is the same bean as the parameter for
            // both callers; an empty id shows as "--".
            String txId = depositWithdrawDetail.getTxId();
            if (StringUtils.isNullString(depositWithdrawDetail.getTxId())) {
                txId = "--";
            }
            txIdText.setText(txId);
        }
    }
}
