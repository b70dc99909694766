/*
 * Shows a single deposit order: it sets the deposit titles and tip, hides the resend row, and
 * fetches the order detail by the id the base class read from the intent. The fetched bean goes
 * through the base showDetail, which calls back into updateStatus here to render confirmation
 * progress and the transfer-method rows.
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
import com.quarenia.trade.model.assets.depositwithdrawdetail.DepositWithdrawDetailBean;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.schedulers.Schedulers;

public class DepositDetailActivity extends BaseDepositWithdrawDetailActivity {

    /**
     * The extra key must match the "orderId" key the base requestData reads.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, DepositDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.deposit;
    }

    @Override
    protected void requestData() {
        super.requestData();

        titleText.setText(getString(R.string.coin_deposit));
        addressLabel.setText(getString(R.string.deposit_address));

        tipText.setText(getString(R.string.deposit_order_tip));
        resendLayout.setVisibility(View.GONE);

        requestDepositDetail();
    }

    private void requestDepositDetail() {
        // The call runs on an IO thread, results arrive on the main thread, and the stream stops
        // at DESTROY. A null data payload still reaches showDetail, which ignores it.
        HttpClient.getInstance().getApi().getDepositOrderDetail(orderId)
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
                        showDetail(detail);
                    }
                });
    }


    @Override
    protected void updateStatus(DepositWithdrawDetailBean detail) {
        if (detail == null) {
            return;
        }

        // Without a confirmation count the method returns before touching any view, so the status,
        // action and transfer-method rows keep whatever they held.
        final String confirmations = detail.getConfirmations();
        if (StringUtils.isNullString(confirmations)) {
            return;
        }

        final String coinType = detail.getCoinType();
        final String originStatus = detail.getStatus();

        final String smartContractName = detail.getSmartContractName();
        final String unfreeze;
        final String freeze;
        // Thresholds are looked up by coin type, or by coin type and contract name joined with a
        // hyphen, e.g. coin "ABC" with contract "XYZ" uses the key "ABC-XYZ".
        if (StringUtils.isNullString(smartContractName)) {
            unfreeze = String.valueOf(AssetUtils.getUnfreezeConfirmations(coinType));
            freeze = String.valueOf(AssetUtils.getFreezeConfirmations(coinType));
        } else {
            unfreeze = String.valueOf(AssetUtils.getUnfreezeConfirmations(coinType + "-" + smartContractName));
            freeze = String.valueOf(AssetUtils.getFreezeConfirmations(coinType + "-" + smartContractName));
        }

        // Statuses match case-sensitively here, and any other status leaves the status text
        // unchanged. "confirming" shows the current count against the unfreeze threshold,
        // "processing" against the freeze threshold.
        if ("confirming".equals(originStatus)) {
            statusText.setText(getString(R.string.deposit_state_confirm_str, confirmations, unfreeze));
        } else if ("processing".equals(originStatus)) {
            statusText.setText(getString(R.string.deposit_state_ok_str, confirmations, freeze));
        } else if ("cancel".equals(originStatus)) {
            statusText.setText(getString(R.string.deposit_state_cancel_str));
        } else if ("finish".equals(originStatus)) {
            statusText.setText(getString(R.string.deposit_state_ok_str2));
        }

        // Deposits have no cancel or resend actions, so the action row is hidden whenever a count
        // is present.
        actionLayout.setVisibility(View.GONE);
        confirmLabel.setText(getString(R.string.deposit_transfer_confirmations));
        // Local transfers hide the tx id row; otherwise it shows the id from the stored field,
        // which showDetail has already set to this same bean.
        if (detail.getTransferMethod().equals("local")) {
            transferMethodText.setText(getString(R.string.deposit_transfer_method_quarenia));
            txIdLayout.setVisibility(View.GONE);
        } else {
            transferMethodText.setText(getString(R.string.deposit_transfer_method_onchain));
            txIdLayout.setVisibility(View.VISIBLE);
            txIdText.setText(depositWithdrawDetail.getTxId());
        }
    }
}
