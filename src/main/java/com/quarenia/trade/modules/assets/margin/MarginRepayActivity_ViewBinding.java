/*
 * Connects MarginRepayActivity to its layout with Butterknife. Each view is looked up by id and
 * assigned to the matching activity field. The available amount, back and repay views get
 * debouncing listeners that call the activity's handlers. unbind clears those fields and listeners
 * and may run only once per binding.
 */
package com.quarenia.trade.modules.assets.margin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.SelectorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MarginRepayActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null in unbind; a second unbind detects this and throws.
     */
    private MarginRepayActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View availableRepayAmountView;
    private View backView;
    private View repayView;

    /**
     * Each required lookup throws if the layout lacks the id, and the quoted description names the
     * field or method in that error.
     */
    public MarginRepayActivity_ViewBinding(final MarginRepayActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mSelectorViewMarketType = Utils.findRequiredViewAsType(source, R.id.svMarketType, "field 'mSelectorViewMarketType'", SelectorView.class);
        target.mSelectorViewCoinType = Utils.findRequiredViewAsType(source, R.id.svCoinType, "field 'mSelectorViewCoinType'", SelectorView.class);
        target.mEtRepayAmount = Utils.findRequiredViewAsType(source, R.id.etRepayAmount, "field 'mEtRepayAmount'", EditText.class);
        target.mTvRepayAmountUnit = Utils.findRequiredViewAsType(source, R.id.tvRepayAmountUnit, "field 'mTvRepayAmountUnit'", TextView.class);
        target.mTvRepayTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvRepayTotalAmount, "field 'mTvRepayTotalAmount'", TextView.class);
        target.mTvLoanAmount = Utils.findRequiredViewAsType(source, R.id.tvLoanAmount, "field 'mTvLoanAmount'", TextView.class);
        target.mTvInterestAmount = Utils.findRequiredViewAsType(source, R.id.tvInterestAmount, "field 'mTvInterestAmount'", TextView.class);
        target.mTvReoatTotalAmountUnit = Utils.findRequiredViewAsType(source, R.id.tvReoatTotalAmountUnit, "field 'mTvReoatTotalAmountUnit'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both.
        View availableView = Utils.findRequiredView(source, R.id.tvAvailableRepayAmount, "field 'mTvAvailableRepayAmount' and method 'onAvailableRepayAmountClick'");
        target.mTvAvailableRepayAmount = Utils.castView(availableView, R.id.tvAvailableRepayAmount, "field 'mTvAvailableRepayAmount'", TextView.class);
        availableRepayAmountView = availableView;
        // A debouncing listener suppresses rapid repeat clicks before calling the handler.
        availableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAvailableRepayAmountClick();
            }
        });
        target.mTvAvailableRepayAmountUnit = Utils.findRequiredViewAsType(source, R.id.tvAvailableRepayAmountUnit, "field 'mTvAvailableRepayAmountUnit'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });

        repayView = Utils.findRequiredView(source, R.id.btnRepay, "method 'onRepayClick'");
        repayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRepayClick();
            }
        });
    }

    @Override
    public void unbind() {
        MarginRepayActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvTitle = null;
        target.mSelectorViewMarketType = null;
        target.mSelectorViewCoinType = null;
        target.mEtRepayAmount = null;
        target.mTvRepayAmountUnit = null;
        target.mTvRepayTotalAmount = null;
        target.mTvLoanAmount = null;
        target.mTvInterestAmount = null;
        target.mTvReoatTotalAmountUnit = null;
        target.mTvAvailableRepayAmount = null;
        target.mTvAvailableRepayAmountUnit = null;

        // Removing the listeners stops the views from keeping the activity reachable through its
        // handlers.
        availableRepayAmountView.setOnClickListener(null);
        availableRepayAmountView = null;
        backView.setOnClickListener(null);
        backView = null;
        repayView.setOnClickListener(null);
        repayView = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
