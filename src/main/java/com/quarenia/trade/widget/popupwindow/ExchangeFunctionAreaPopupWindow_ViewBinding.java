/*
 * Binds ExchangeFunctionAreaPopupWindow to its inflated layout. It looks up seven required views,
 * stores the collection label in mTvCollection, and attaches to each view a listener that calls
 * the matching click method. unbind reverses this by clearing the target's field and detaching
 * every listener, and it may be called only once.
 */
package com.quarenia.trade.widget.popupwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ExchangeFunctionAreaPopupWindow_ViewBinding implements Unbinder {

    private ExchangeFunctionAreaPopupWindow target;

    /**
     * Only the collection view is also a field of the popup; the other six are held here only so
     * unbind can detach their listeners.
     */
    private View collectionView, depositView, withdrawView, profitAndLossView, transactionStatisticsView,
            coinInformationView, transactionSettingsView;

    public ExchangeFunctionAreaPopupWindow_ViewBinding(final ExchangeFunctionAreaPopupWindow target, View source) {
        this.target = target;

        View view;
        // If the layout lacks this id, findRequiredView throws with the quoted field and method in
        // its message. A layout without it therefore fails when the popup is bound rather than at
        // the first tap.
        view = Utils.findRequiredView(source, R.id.tv_collection, "field 'mTvCollection' and method 'onCollectionClick'");
        // castView checks that the found view is a TextView and reports the field name if it is
        // not.
        target.mTvCollection = Utils.castView(view, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
        collectionView = view;
        // Each handler is a DebouncingOnClickListener that calls the popup method through doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCollectionClick();
            }
        });
        // Views bound only for clicks pass just the method name in the error text.
        view = Utils.findRequiredView(source, R.id.ll_deposit, "method 'onDepositClick'");
        depositView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDepositClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_withdraw, "method 'onWithdrawClick'");
        withdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWithdrawClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_profit_and_loss, "method 'onProfitAndLossClick'");
        profitAndLossView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onProfitAndLossClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_transaction_statistics, "method 'onTransactionStatisticsClick'");
        transactionStatisticsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTransactionStatisticsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_coin_information, "method 'onCoinInformationClick'");
        coinInformationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCoinInformationClick();
            }
        });
        // Each lookup is independent; all seven views must exist, and binding stops at the first
        // missing one.
        view = Utils.findRequiredView(source, R.id.ll_transaction_settings, "method 'onTransactionSettingsClick'");
        transactionSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTransactionSettingsClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeFunctionAreaPopupWindow target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCollection = null;

        // Detaching the listeners drops the anonymous classes' references to the popup, so the
        // views no longer call into it after unbind.
        collectionView.setOnClickListener(null);
        collectionView = null;
        depositView.setOnClickListener(null);
        depositView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;
        profitAndLossView.setOnClickListener(null);
        profitAndLossView = null;
        transactionStatisticsView.setOnClickListener(null);
        transactionStatisticsView = null;
        coinInformationView.setOnClickListener(null);
        coinInformationView = null;
        transactionSettingsView.setOnClickListener(null);
        transactionSettingsView = null;
    }
}
