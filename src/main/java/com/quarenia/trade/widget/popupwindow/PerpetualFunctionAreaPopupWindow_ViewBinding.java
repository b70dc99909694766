/*
 * Connects the function-area popup to its inflated views. The constructor finds seven required
 * views by id in the source tree and stores the collection text view in the popup's mTvCollection
 * field. It gives every view a debouncing click listener that calls the matching on...Click
 * handler on the popup. Each view is kept in a field so unbind() can later detach its listener,
 * and the binding may be unbound only once.
 */
package com.quarenia.trade.widget.popupwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PerpetualFunctionAreaPopupWindow_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind(); a null value marks the binding as already released and makes a second
     * unbind() throw.
     */
    private PerpetualFunctionAreaPopupWindow target;

    /**
     * The clicked views are held only so unbind() can remove their listeners and drop them; the
     * popup itself keeps only mTvCollection.
     */
    private View viewCollection;

    private View viewTransfer;

    private View viewCalculator;

    private View viewContractInfo;

    private View viewMarketInfo;

    private View viewBeginnerGuide;

    private View viewTransactionSettings;

    public PerpetualFunctionAreaPopupWindow_ViewBinding(PerpetualFunctionAreaPopupWindow target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws when the id is absent from the source tree, using
        // the description string to name the field and method in the message.
        view = Utils.findRequiredView(source, R.id.tv_collection, "field 'mTvCollection' and method 'onCollectionClick'");
        // castView checks that the found view is a TextView before it is stored on the popup.
        target.mTvCollection = Utils.castView(view, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
        viewCollection = view;
        // DebouncingOnClickListener forwards to doClick. Each handler calls back into the target, so the
        // listener holds the popup until unbind() clears it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCollectionClick();
            }
        });
        // This view and the five after it are bound to a handler only, so they are not stored on
        // the popup.
        view = Utils.findRequiredView(source, R.id.tv_transfer, "method 'onTransferClick'");
        viewTransfer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTransferClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_calculator, "method 'onCalculatorClick'");
        viewCalculator = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCalculatorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contract_info, "method 'onContractInfoClick'");
        viewContractInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContractInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_market_info, "method 'onMarketInfoClick'");
        viewMarketInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMarketInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_beginner_guide, "method 'onBeginnerGuideClick'");
        viewBeginnerGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBeginnerGuideClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_transaction_settings, "method 'onTransactionSettingsClick'");
        viewTransactionSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTransactionSettingsClick();
            }
        });
    }

    @Override
    public void unbind() {
        PerpetualFunctionAreaPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the guard above rejects any later call even though the
        // cleanup below runs on the local copy.
        this.target = null;

        target.mTvCollection = null;

        // Removing each listener drops the anonymous class and its reference to the popup, and
        // then the view field is released.
        viewCollection.setOnClickListener(null);
        viewCollection = null;
        viewTransfer.setOnClickListener(null);
        viewTransfer = null;
        viewCalculator.setOnClickListener(null);
        viewCalculator = null;
        viewContractInfo.setOnClickListener(null);
        viewContractInfo = null;
        viewMarketInfo.setOnClickListener(null);
        viewMarketInfo = null;
        viewBeginnerGuide.setOnClickListener(null);
        viewBeginnerGuide = null;
        viewTransactionSettings.setOnClickListener(null);
        viewTransactionSettings = null;
    }
}
