/*
 * Finds the transfer screen's views in the source root, stores them on the activity's fields, and
 * attaches click listeners that forward each click to an activity handler. The superclass
 * constructor runs first, so the base bindings exist before these ones. Unbind undoes the work in
 * reverse: it nulls the fields, removes each listener through the view kept for it, and then calls
 * the superclass unbind last. Construction must come before unbind, and unbind may run only once.
 */
package com.quarenia.trade.modules.assets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.SelectorView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AssetsTransferActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Both the click listeners and unbind reach the same activity through this field. Unbind sets it
   * to null, and that null is what marks the bindings as cleared.
   */
  private AssetsTransferActivity target;

  /**
   * Each view that got a click listener is kept in one of these fields, so unbind can remove that
   * listener without looking the view up again.
   */
  private View availableAmountView;
  private View tipsView;
  private View backView;
  private View fromAccountView;
  private View toAccountView;
  private View changeView;
  private View transferView;

  public AssetsTransferActivity_ViewBinding(AssetsTransferActivity target, View source) {
    super(target, source);
    this.target = target;

    // One local is reused for every view that needs a listener, whether or not it also gets a
    // field.
    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvFromAccount = Utils.findRequiredViewAsType(source, R.id.tv_from_account, "field 'mTvFromAccount'", TextView.class);
    target.mTvToAccount = Utils.findRequiredViewAsType(source, R.id.tv_to_account, "field 'mTvToAccount'", TextView.class);
    target.mSelectorViewMarketType = Utils.findRequiredViewAsType(source, R.id.selector_view_market_type, "field 'mSelectorViewMarketType'", SelectorView.class);
    target.mSelectorViewCoinType = Utils.findRequiredViewAsType(source, R.id.selector_view_coin_type, "field 'mSelectorViewCoinType'", SelectorView.class);
    target.mEtTransferAmount = Utils.findRequiredViewAsType(source, R.id.et_transfer_amount, "field 'mEtTransferAmount'", EditText.class);
    target.mTvCoinUnit = Utils.findRequiredViewAsType(source, R.id.tv_coin_unit, "field 'mTvCoinUnit'", TextView.class);
    // The description names both the field and the method, so the error for a missing view points
    // at both. castView then checks that the found view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_available_transfer_amount, "field 'mTvAvailableTransferAmount' and method 'onAvailableTransferAmountClick'");
    target.mTvAvailableTransferAmount = Utils.castView(view, R.id.tv_available_transfer_amount, "field 'mTvAvailableTransferAmount'", TextView.class);
    availableAmountView = view;
    // DebouncingOnClickListener filters repeated clicks, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAvailableTransferAmountClick();
      }
    });
    target.mTvAvailableTransferAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_available_transfer_amount_unit, "field 'mTvAvailableTransferAmountUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_available_transfer_amount_tips, "field 'mIvAvailableTransferAmountTips' and method 'onAvailableTransferTipsClick'");
    target.mIvAvailableTransferAmountTips = Utils.castView(view, R.id.iv_available_transfer_amount_tips, "field 'mIvAvailableTransferAmountTips'", ImageView.class);
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAvailableTransferTipsClick();
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mIvFromAccountArrow = Utils.findRequiredViewAsType(source, R.id.iv_from_account_arrow, "field 'mIvFromAccountArrow'", ImageView.class);
    target.mIvToAccountArrow = Utils.findRequiredViewAsType(source, R.id.iv_to_account_arrow, "field 'mIvToAccountArrow'", ImageView.class);
    // The back, from-account, to-account, swap and transfer views have only a click handler and no
    // field on the activity, so findRequiredView alone finds them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_from_account, "method 'onFromAccountClick'");
    fromAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFromAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_account, "method 'onToAccountClick'");
    toAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onToAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change, "method 'onChangeClick'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_transfer, "method 'onTransferClick'");
    transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTransferClick();
      }
    });
  }

  @Override
  public void unbind() {
    AssetsTransferActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvFromAccount = null;
    target.mTvToAccount = null;
    target.mSelectorViewMarketType = null;
    target.mSelectorViewCoinType = null;
    target.mEtTransferAmount = null;
    target.mTvCoinUnit = null;
    target.mTvAvailableTransferAmount = null;
    target.mTvAvailableTransferAmountUnit = null;
    target.mIvAvailableTransferAmountTips = null;
    target.mTvTips = null;
    target.mIvFromAccountArrow = null;
    target.mIvToAccountArrow = null;

    // The anonymous listeners capture the activity. Removing them means these views no longer hold
    // a path back to it.
    availableAmountView.setOnClickListener(null);
    availableAmountView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
    backView.setOnClickListener(null);
    backView = null;
    fromAccountView.setOnClickListener(null);
    fromAccountView = null;
    toAccountView.setOnClickListener(null);
    toAccountView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    transferView.setOnClickListener(null);
    transferView = null;

    // The superclass unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
