/*
 * Manages the user's referral codes: loading them into a RecyclerView, creating new ones, and
 * editing or promoting existing ones. The constructor binds views and builds an adapter whose
 * listener sends record, poster and invite taps to other screens, and edit and set-default taps to
 * requestUpdateCode. Create and edit both need searchKeyword from setSearchKeyword and are skipped
 * until it is set. Each write shows a progress dialog, toasts the outcome and on success calls
 * activity.onRefresh, so updated codes come back through a fresh load rather than by changing the
 * adapter here.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.refer.ReferCodes;
import com.quarenia.trade.model.account.refer.ReferGenerateCodeBean;
import com.quarenia.trade.model.account.refer.ReferUpdateCodeBean;
import com.quarenia.trade.modules.account.refer.ReferActivity;
import com.quarenia.trade.modules.account.refer.record.ReferRecordsActivity;
import com.quarenia.trade.utils.ShareUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.SpaceItemDecoration;

import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ReferCodeDialog;

public class ReferRecommendCodesController {

    /**
     * Owner of the strings, progress dialog and dialogs used here, and of the lifecycle that ends
     * every request on DESTROY.
     */
    private final ReferActivity activity;
    @BindView(R.id.tv_generate_recommend_code)
    TextView mTvGenerateRecommendCode;
    @BindView(R.id.rv_recommend_code)
    RecyclerView mRvRecommendCodes;

    private final ReferCodesAdapter adapter;
    /**
     * Null until setSearchKeyword runs. It is passed to the create and edit dialogs and also
     * handed to the adapter as its base proportion.
     */
    private String searchKeyword = null;

    public ReferRecommendCodesController(final ReferActivity activity) {
        // Binding has to come before the adapter setup, because mRvRecommendCodes is used at the
        // end of this constructor.
        ButterKnife.bind(this, activity);
        this.activity = activity;
        adapter = new ReferCodesAdapter(activity, new ReferCodesAdapter.OnReferCodeActionListener() {
            @Override
            public void onFriendsRecordClick(ReferCodes.ReferCode code) {
                // The qualified ReferRecommendCodesController.this.activity is the same object as
                // the constructor's activity parameter.
                ReferRecordsActivity.startWithCode(ReferRecommendCodesController.this.activity, code.getCode());
            }

            @Override
            public void onPosterClick(ReferCodes.ReferCode code) {
                ShareUtils.showReferShare(ReferRecommendCodesController.this.activity, code.getCode());
            }

            @Override
            public void onInviteClick(ReferCodes.ReferCode code) {
                ReferRecommendCodesController.this.activity.showShareDialog(code.getCode());
            }

            @Override
            public void onEditClick(final ReferCodes.ReferCode code) {
                // Without a keyword the edit dialog is not opened, and the tap is dropped with no
                // message.
                if (searchKeyword == null) {
                    return;
                }
                ReferCodeDialog.showEdit(ReferRecommendCodesController.this.activity,
                        searchKeyword,
                        code,
                        (newCode, newShareRate, newEnabled, newRemark) ->
                                requestUpdateCode(newCode, newShareRate, newEnabled, newRemark, true));
            }

            @Override
            public void onSetDefaultClick(final ReferCodes.ReferCode code) {
                ConfirmDialog confirmDialog = new ConfirmDialog(ReferRecommendCodesController.this.activity);
                confirmDialog.setMessage(activity.getString(R.string.make_promotion_permanent));
                confirmDialog.setPositiveText(ReferRecommendCodesController.this.activity.getString(R.string.confirm));
                confirmDialog.setNegativeText(ReferRecommendCodesController.this.activity.getString(R.string.cancel));
                confirmDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Resends the code's current share rate and remark with isDefault true, so
                        // only the default flag changes; fromEdit false selects the made-default
                        // toast.
                        requestUpdateCode(code.getCode(), code.getShareRate(), true, code.getRemark(), false);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                });
                confirmDialog.show();
            }
        });
        // Adapter, layout manager and spacing are set once here; later loads only pass new data to
        // the adapter.
        mRvRecommendCodes.setAdapter(adapter);
        mRvRecommendCodes.setLayoutManager(new LinearLayoutManager(this.activity));
        mRvRecommendCodes.addItemDecoration(new SpaceItemDecoration(this.activity, 0, 15, 0, 0));
    }

    private void requestGenerateCode(String newShareRate, boolean isDefault, String remark) {
        // The progress dialog opens before the request and is closed from onComplete.
        activity.showProgressDialog();
        HttpClient.getInstance().getApi()
                .generateCode(new ReferGenerateCodeBean(newShareRate, isDefault, remark))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        ToastUtils.show(activity.getString(R.string.generate_success_tip));
                        activity.onRefresh();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        activity.dismissProgressDialog();
                    }
                });
    }

    /**
     * code picks the existing code to change, and the other arguments are sent as given, including
     * isDefault.
     */
    private void requestUpdateCode(String code, String newShareRate, boolean isDefault, String remark, final boolean fromEdit) {
        activity.showProgressDialog();
        HttpClient.getInstance().getApi()
                .updateCode(new ReferUpdateCodeBean(code, newShareRate, isDefault, remark))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        // fromEdit chooses between the edit message and the set-default message.
                        ToastUtils.show(activity.getString(fromEdit ? R.string.modify_code_success_tip : R.string.modified_to_be_default_success_tip));
                        activity.onRefresh();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        activity.dismissProgressDialog();
                    }
                });
    }

    public void loadReferCodes() {
        HttpClient.getInstance().getApi().fetchReferCodes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ReferCodes>>() {
                    @Override
                    public void onSuccess(HttpResult<ReferCodes> result) {
                        ReferCodes data = result.getData();
                        // A null payload leaves the adapter and the generate button as they were.
                        if (data == null) {
                            return;
                        }
                        // Once the count reaches the limit (e.g. 5 of 5), the generate button is
                        // hidden; this class only ever hides it and never shows it again.
                        if (data.getTotalCount() >= data.getMaxCount()) {
                            mTvGenerateRecommendCode.setVisibility(View.GONE);
                        }
                        adapter.setReferCodes(data);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    /**
     * The same keyword is stored for the create and edit dialogs and given to the adapter as its
     * base proportion.
     */
    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
        this.adapter.setBaseProportion(keyword);
    }

    @OnClick(R.id.tv_generate_recommend_code)
    public void showGenerateCodeDialog() {
        // The tap is dropped with no message until setSearchKeyword has supplied a value.
        if (searchKeyword == null) {
            return;
        }
        ReferCodeDialog.showCreate(activity, searchKeyword,
                (newShareRate, newEnabled, newRemark) -> requestGenerateCode(newShareRate, newEnabled, newRemark));
    }
}
