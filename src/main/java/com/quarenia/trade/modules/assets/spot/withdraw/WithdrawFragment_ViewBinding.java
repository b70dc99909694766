/*
 * Wires the withdraw screen's views into a WithdrawFragment's fields and routes clicks on six of
 * them to the fragment's handler methods. The constructor looks up each required view in the given
 * root, casts it to the field's type and assigns it. For clickable views it also keeps the view
 * here and installs a debouncing listener that calls the matching fragment method. unbind must be
 * called at most once per instance: it nulls every assigned field, then detaches and forgets the
 * six listeners, dropping their hold on the fragment.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.SelectorView;
import com.quarenia.trade.widget.edittext.ClearEditText;
import com.quarenia.trade.widget.wallet.SafeGetCaptchaView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards, which is how a repeated unbind is
     * detected.
     */
    private WithdrawFragment target;

    /**
     * Kept only so unbind can remove its click listener; the fragment's own field may point to the
     * same view.
     */
    private View ivAddressView;
    private View ivScanForAddressView;
    private View ivScanForExtraView;
    private View tvWithdrawAllView;
    private View btnWithdrawView;
    /**
     * This view has no fragment field, only a click handler, so this reference is the sole handle
     * for removing its listener.
     */
    private View tvWithdrawQuestionView;

    public WithdrawFragment_ViewBinding(final WithdrawFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent from source, so a layout missing any of these views fails here rather than later
        // with a null field.
        target.mTvAddressMark = Utils.findRequiredViewAsType(source, R.id.tv_address_mark, "field 'mTvAddressMark'", TextView.class);
        target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", ClearEditText.class);
        // Reused for each clickable view: found once, cast for the field, stored for unbind, then
        // given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_address, "field 'mIvAddress' and method 'onIvAddressClick'");
        target.mIvAddress = Utils.castView(view, R.id.iv_address, "field 'mIvAddress'", ImageView.class);
        ivAddressView = view;
        // The anonymous listener captures the final target parameter, so it calls the fragment
        // even though it is separate from this.target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onIvAddressClick();
            }
        });
        // Same pattern as the address button: the field, the stored view and the listener all
        // refer to one looked-up view.
        view = Utils.findRequiredView(source, R.id.iv_scan_for_address, "field 'mIvScanForAddress' and method 'onIvScanForAddressClick'");
        target.mIvScanForAddress = Utils.castView(view, R.id.iv_scan_for_address, "field 'mIvScanForAddress'", ImageView.class);
        ivScanForAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onIvScanForAddressClick();
            }
        });
        target.mSelectorViewPublicChainType = Utils.findRequiredViewAsType(source, R.id.selector_view_public_chain_type, "field 'mSelectorViewPublicChainType'", SelectorView.class);
        target.mTvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'mTvAddressTitle'", TextView.class);
        target.mLlExtraContainer = Utils.findRequiredViewAsType(source, R.id.ll_extra_container, "field 'mLlExtraContainer'", LinearLayout.class);
        target.mCbExtra = Utils.findRequiredViewAsType(source, R.id.cb_extra, "field 'mCbExtra'", AppCompatCheckBox.class);
        target.mEtExtra = Utils.findRequiredViewAsType(source, R.id.et_extra, "field 'mEtExtra'", ClearEditText.class);
        // The extra-field scan button follows the same find, cast, store and listen order as the
        // address buttons above it.
        view = Utils.findRequiredView(source, R.id.iv_scan_for_extra, "field 'mIvScanForExtra' and method 'onIvScanForExtraClick'");
        target.mIvScanForExtra = Utils.castView(view, R.id.iv_scan_for_extra, "field 'mIvScanForExtra'", ImageView.class);
        ivScanForExtraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onIvScanForExtraClick();
            }
        });
        target.mEtActualAmount = Utils.findRequiredViewAsType(source, R.id.et_actual_amount, "field 'mEtActualAmount'", EditText.class);
        // The withdraw-all text is both a field on the fragment and a click target, so it is found
        // as a plain view and cast separately.
        view = Utils.findRequiredView(source, R.id.tv_withdraw_all, "field 'mTvWithdrawAll' and method 'onTvWithdrawAllClick'");
        target.mTvWithdrawAll = Utils.castView(view, R.id.tv_withdraw_all, "field 'mTvWithdrawAll'", TextView.class);
        tvWithdrawAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTvWithdrawAllClick();
            }
        });
        target.mTvWithdrawalFees = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_fees, "field 'mTvWithdrawalFees'", TextView.class);
        target.mTvActualLabel = Utils.findRequiredViewAsType(source, R.id.tv_actual_label, "field 'mTvActualLabel'", TextView.class);
        target.mTvActualCastAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_cast_amount, "field 'mTvActualCastAmount'", TextView.class);
        // The withdraw button's clicks reach onBtnWithdrawClick; the debouncing listener drops
        // rapid repeat taps instead of calling the handler for each.
        view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'mBtnWithdraw' and method 'onBtnWithdrawClick'");
        target.mBtnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'mBtnWithdraw'", Button.class);
        btnWithdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnWithdrawClick();
            }
        });
        target.mTvCoinUnit = Utils.findRequiredViewAsType(source, R.id.tv_coin_unit, "field 'mTvCoinUnit'", TextView.class);
        target.mTvExtraTitle = Utils.findRequiredViewAsType(source, R.id.tv_extra_title, "field 'mTvExtraTitle'", TextView.class);
        target.mLlAddressContainer = Utils.findRequiredViewAsType(source, R.id.ll_address_container, "field 'mLlAddressContainer'", RelativeLayout.class);
        target.mSelectorViewChainId = Utils.findRequiredViewAsType(source, R.id.selector_view_chain_id, "field 'mSelectorViewChainId'", SelectorView.class);
        target.mSafeGetCaptchaView = Utils.findRequiredViewAsType(source, R.id.safe_get_captcha_view, "field 'mSafeGetCaptchaView'", SafeGetCaptchaView.class);
        target.mLlDeflationInfo = Utils.findRequiredViewAsType(source, R.id.ll_deflation_info, "field 'mLlDeflationInfo'", LinearLayout.class);
        target.mTvDeflationInfo = Utils.findRequiredViewAsType(source, R.id.tv_deflation_info, "field 'mTvDeflationInfo'", TextView.class);
        // Only a handler is bound here, so the lookup message names the method, not a field.
        view = Utils.findRequiredView(source, R.id.tv_withdraw_question, "method 'onWithdrawQuestionClick'");
        tvWithdrawQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWithdrawQuestionClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local so the field can be cleared first while the fields below are
        // still reachable.
        WithdrawFragment target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the view fields so the fragment holds no views after its layout is gone.
        target.mTvAddressMark = null;
        target.mEtAddress = null;
        target.mIvAddress = null;
        target.mIvScanForAddress = null;
        target.mSelectorViewPublicChainType = null;
        target.mTvAddressTitle = null;
        target.mLlExtraContainer = null;
        target.mCbExtra = null;
        target.mEtExtra = null;
        target.mIvScanForExtra = null;
        target.mEtActualAmount = null;
        target.mTvWithdrawAll = null;
        target.mTvWithdrawalFees = null;
        target.mTvActualLabel = null;
        target.mTvActualCastAmount = null;
        target.mBtnWithdraw = null;
        target.mTvCoinUnit = null;
        target.mTvExtraTitle = null;
        target.mLlAddressContainer = null;
        target.mSelectorViewChainId = null;
        target.mSafeGetCaptchaView = null;
        target.mLlDeflationInfo = null;
        target.mTvDeflationInfo = null;

        // Removing each listener ends the captured reference to the fragment held by the view's
        // listener.
        ivAddressView.setOnClickListener(null);
        ivAddressView = null;
        ivScanForAddressView.setOnClickListener(null);
        ivScanForAddressView = null;
        ivScanForExtraView.setOnClickListener(null);
        ivScanForExtraView = null;
        tvWithdrawAllView.setOnClickListener(null);
        tvWithdrawAllView = null;
        btnWithdrawView.setOnClickListener(null);
        btnWithdrawView = null;
        tvWithdrawQuestionView.setOnClickListener(null);
        tvWithdrawQuestionView = null;
    }
}
