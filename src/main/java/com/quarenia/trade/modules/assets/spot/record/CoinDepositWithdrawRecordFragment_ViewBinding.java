/*
 * Looks up the fragment's record recycler and empty-tips layout by id and stores them in its
 * fields when the binding is created. unbind clears those fields again.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.floatheaderrecyclerview.FloatHeaderRecyclerView;

import butterknife.internal.Utils;

public class CoinDepositWithdrawRecordFragment_ViewBinding implements Unbinder {

    private CoinDepositWithdrawRecordFragment target;

    public CoinDepositWithdrawRecordFragment_ViewBinding(CoinDepositWithdrawRecordFragment target, View source) {
        this.target = target;

        target.mRvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'mRvRecord'", FloatHeaderRecyclerView.class);
        target.mLlEmptyTips = Utils.findRequiredViewAsType(source, R.id.ll_empty_tips, "field 'mLlEmptyTips'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CoinDepositWithdrawRecordFragment target = this.target;
        // A second unbind finds the target already nulled and throws instead of clearing the
        // fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvRecord = null;
        target.mLlEmptyTips = null;
    }

}
