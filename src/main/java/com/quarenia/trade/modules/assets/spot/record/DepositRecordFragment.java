/*
 * Loads one page of deposit records for the selected asset and type filters and passes the result
 * to the shared base-class handler. setupQuery sets recordType to the deposit value in both the
 * fragment and its adapter. loadRecords and reloadData send the same request. The request runs on
 * an IO thread, delivers on the main thread and is disposed when the fragment reaches DESTROY.
 */
package com.quarenia.trade.modules.assets.spot.record;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecord;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecordItem;
import com.quarenia.trade.modules.assets.spot.record.detail.DepositDetailActivity;
import com.quarenia.trade.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DepositRecordFragment extends BaseDepositWithdrawRecordFragment {

    // 0 marks deposit records
    @Override
    protected void setupQuery() {
        // The adapter keeps its own copy of the type, so both must be set or rows render with the
        // wrong branch.
        recordType = 0;
        adapter.setRecordType(0);
    }

    @Override
    protected void loadRecords() {
        loadDepositRecords();
    }

    protected void reloadData() {
        loadDepositRecords();
    }

    @Override
    protected void onRecordClick(DepositWithdrawRecordItem item) {
        // The deposit id, not the withdraw id, identifies the record for the detail screen.
        String coinDepositId = item.getCoinDepositId();
        DepositDetailActivity.start(getContext(), coinDepositId);
    }

    private void loadDepositRecords() {
        // assetIndex and typeIndex must be valid positions in their lists, or get throws.
        String coinType = assetItems.get(assetIndex).getValue();

        // The page size is fixed at 10 and pageNo comes from the shared base state.
        HttpClient.getInstance().getApi().fetchDepositRecord(coinType, typeItems.get(typeIndex).getValue(), pageNo, 10)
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
                        // Steps pageNo back on failure but never below 1, so a failed page 3
                        // leaves pageNo at 2 and a failed page 1 leaves it at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // mLvRecord may be null here, so its load-more state is reset only when it
                        // exists.
                        if (mLvRecord != null) {
                            mLvRecord.resetLoading();
                        }
                        hideLoading();
                        stopRefreshing();
                    }
                });
    }

}
