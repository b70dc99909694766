/*
 * Loads one page of withdraw records for the selected asset and type filters and passes the result
 * to the shared base-class handler. setupQuery sets the withdraw type in the fragment and its
 * adapter, and both loadRecords and reloadData send the same request. The call runs on an IO
 * thread, delivers on the main thread and is disposed at the fragment's DESTROY event.
 */
package com.quarenia.trade.modules.assets.spot.record;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecord;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecordItem;
import com.quarenia.trade.modules.assets.spot.record.detail.WithdrawDetailActivity;
import com.quarenia.trade.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WithdrawRecordFragment extends BaseDepositWithdrawRecordFragment {

    // 1 marks withdraw records
    @Override
    protected void setupQuery() {
        // The fragment and the adapter each hold the type, and the adapter renders withdraw rows
        // only when its own copy is 1.
        recordType = 1;
        adapter.setRecordType(1);
    }

    @Override
    protected void loadRecords() {
        loadWithdrawRecords();
    }

    protected void reloadData() {
        loadWithdrawRecords();
    }

    @Override
    protected void onRecordClick(DepositWithdrawRecordItem item) {
        // Withdraw records are opened by their withdraw id, while deposits use the deposit id.
        String coinWithdrawId = item.getCoinWithdrawId();
        WithdrawDetailActivity.start(getContext(), coinWithdrawId);
    }

    private void loadWithdrawRecords() {
        String coinType = assetItems.get(assetIndex).getValue();
        // Both filter indexes must point inside their lists, and each request asks for 10 records
        // of page pageNo.
        HttpClient.getInstance().getApi().fetchWithdrawRecord(coinType, typeItems.get(typeIndex).getValue(), pageNo, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<DepositWithdrawRecord>>() {
                    @Override
                    public void onSuccess(HttpResult<DepositWithdrawRecord> result) {
                        DepositWithdrawRecord depositWithdrawRecord = result.getData();
                        handleRecordResult(depositWithdrawRecord);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // A failed request lowers pageNo by one with a floor of 1, so failing on
                        // page 2 sets it back to 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // mLvRecord can be null at this point, so it is checked before its loading
                        // state is reset.
                        if (mLvRecord != null) {
                            mLvRecord.resetLoading();
                        }
                        hideLoading();
                        stopRefreshing();
                    }
                });
    }

}
