/*
 * Connects the fragment's annotated view fields to views in its layout and sends clicks on four
 * views to the fragment's handlers through debounced listeners. The constructor must run with the
 * fragment's root view before any field is used. unbind reverses every step and may run only once,
 * since a second call throws IllegalStateException.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.edittext.ClearEditText;
import com.quarenia.trade.widget.wallet.SafeGetCaptchaView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LocalTransferFragment_ViewBinding implements Unbinder {
    private LocalTransferFragment target;
    /**
     * Each clickable view is kept so that unbind can remove its listener.
     */
    private View viewIvAddress;
    private View viewBtnWithdraw;
    private View viewWithdrawQuestion;
    private View viewTvWithdrawAll;

    public LocalTransferFragment_ViewBinding(final LocalTransferFragment target, View source) {
        this.target = target;

        // Each required lookup throws an error naming the field or method when the id is missing
        // or the view has the wrong type, so the layout and the fields must stay in step.
        target.mTvAddressMark = Utils.findRequiredViewAsType(source, R.id.tv_address_mark, "field 'mTvAddressMark'", TextView.class);
        target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", ClearEditText.class);
        // A view that is both a field and a click target is looked up once, cast, stored for
        // unbind and then given its listener.
        View view = Utils.findRequiredView(source, R.id.iv_address, "field 'mIvAddress' and method 'onIvAddressClick'");
        target.mIvAddress = Utils.castView(view, R.id.iv_address, "field 'mIvAddress'", ImageView.class);
        viewIvAddress = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // handled the previous one, shared across all such listeners, so a quick double tap runs
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onIvAddressClick();
            }
        });
        target.mTvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'mTvAddressTitle'", TextView.class);
        target.mEtActualAmount = Utils.findRequiredViewAsType(source, R.id.et_actual_amount, "field 'mEtActualAmount'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_withdraw_all, "field 'mTvWithdrawAll' and method 'onTvWithdrawAllClick'");
        target.mTvWithdrawAll = Utils.castView(view, R.id.tv_withdraw_all, "field 'mTvWithdrawAll'", TextView.class);
        viewTvWithdrawAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTvWithdrawAllClick();
            }
        });
        target.mTvWithdrawalFees = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_fees, "field 'mTvWithdrawalFees'", TextView.class);
        target.mTvActualCastAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_cast_amount, "field 'mTvActualCastAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'mBtnWithdraw' and method 'onBtnWithdrawClick'");
        target.mBtnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'mBtnWithdraw'", Button.class);
        viewBtnWithdraw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnWithdrawClick();
            }
        });
        target.mTvCoinUnit = Utils.findRequiredViewAsType(source, R.id.tv_coin_unit, "field 'mTvCoinUnit'", TextView.class);
        target.mLlAddressContainer = Utils.findRequiredViewAsType(source, R.id.ll_address_container, "field 'mLlAddressContainer'", RelativeLayout.class);
        target.mSafeGetCaptchaView = Utils.findRequiredViewAsType(source, R.id.safe_get_captcha_view, "field 'mSafeGetCaptchaView'", SafeGetCaptchaView.class);
        // The help icon has no field, only a click handler, so the only reference to it is
        // viewWithdrawQuestion.
        view = Utils.findRequiredView(source, R.id.iv_withdraw_question, "method 'onWithdrawQuestionClick'");
        viewWithdrawQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWithdrawQuestionClick();
            }
        });
    }

    @Override
    public void unbind() {
        LocalTransferFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null first, so any second call fails the check above.
        this.target = null;

        // Dropping these references lets the view hierarchy be freed while the fragment object
        // lives on.
        target.mTvAddressMark = null;
        target.mEtAddress = null;
        target.mIvAddress = null;
        target.mTvAddressTitle = null;
        target.mEtActualAmount = null;
        target.mTvWithdrawAll = null;
        target.mTvWithdrawalFees = null;
        target.mTvActualCastAmount = null;
        target.mBtnWithdraw = null;
        target.mTvCoinUnit = null;
        target.mLlAddressContainer = null;
        target.mSafeGetCaptchaView = null;

        // Removing the listeners stops the views from holding the fragment through their click
        // handlers.
        viewIvAddress.setOnClickListener(null);
        viewIvAddress = null;
        viewTvWithdrawAll.setOnClickListener(null);
        viewTvWithdrawAll = null;
        viewBtnWithdraw.setOnClickListener(null);
        viewBtnWithdraw = null;
        viewWithdrawQuestion.setOnClickListener(null);
        viewWithdrawQuestion = null;
    }
}
