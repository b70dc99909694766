/*
 * Binds the views of the add-liquidity layout into MarketMakingAddLiquidityActivity's fields,
 * wires three clickable views to its handlers, and undoes both in unbind. The constructor needs an
 * inflated layout, because ButterKnife's required-view helpers throw when an id is absent or has
 * the wrong type. The three clickable views are kept in private fields only so unbind can detach
 * their listeners. The target reference also marks whether the binding is still live, so each
 * binding can be unbound once.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MarketMakingAddLiquidityActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity the views are bound into; set in the constructor and nulled in unbind, where null
   * means the binding is already cleared.
   */
  private MarketMakingAddLiquidityActivity mTarget;

  /**
   * Holds the stock 'all' view only so unbind can remove its listener; the two fields below play
   * the same role for the money 'all' view and the add button.
   */
  private View mStockAllView;

  private View mMoneyAllView;

  private View mAddView;

  public MarketMakingAddLiquidityActivity_ViewBinding(
      final MarketMakingAddLiquidityActivity target, View source) {
    super(target, source);

    mTarget = target;

    target.mIvStock = Utils.findRequiredViewAsType(source, R.id.iv_stock, "field 'mIvStock'", ImageView.class);
    target.mTvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'mTvStock'", TextView.class);
    target.mEtStock = Utils.findRequiredViewAsType(source, R.id.et_stock, "field 'mEtStock'", EditText.class);
    // Looked up as a plain View and then cast, because the same instance also gets the click
    // listener and is stored for unbind. The description names both the field and the method, so a
    // lookup failure points at either.
    View stockAllView = Utils.findRequiredView(source, R.id.tv_stock_all, "field 'mTvStockAll' and method 'onStockAllClick'");
    target.mTvStockAll = Utils.castView(stockAllView, R.id.tv_stock_all, "field 'mTvStockAll'", TextView.class);
    mStockAllView = stockAllView;
    // The anonymous listener captures target, which is why unbind clears it. The debouncing base
    // class filters rapid repeat clicks before onStockAllClick runs.
    stockAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onStockAllClick();
      }
    });
    target.mTvStockErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_stock_error_tips, "field 'mTvStockErrorTips'", TextView.class);
    target.mTvStockBalance = Utils.findRequiredViewAsType(source, R.id.tv_stock_balance, "field 'mTvStockBalance'", TextView.class);
    target.mIvMoney = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'mIvMoney'", ImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    View moneyAllView = Utils.findRequiredView(source, R.id.tv_money_all, "field 'mTvMoneyAll' and method 'onMoneyAllClick'");
    target.mTvMoneyAll = Utils.castView(moneyAllView, R.id.tv_money_all, "field 'mTvMoneyAll'", TextView.class);
    mMoneyAllView = moneyAllView;
    moneyAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMoneyAllClick();
      }
    });
    target.mTvMoneyErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_money_error_tips, "field 'mTvMoneyErrorTips'", TextView.class);
    target.mTvMoneyBalance = Utils.findRequiredViewAsType(source, R.id.tv_money_balance, "field 'mTvMoneyBalance'", TextView.class);
    target.mTvFiniteTips = Utils.findRequiredViewAsType(source, R.id.tv_finite_tips, "field 'mTvFiniteTips'", TextView.class);
    // The add button follows the same find, cast, store and listen sequence, routing clicks to
    // onAddClick.
    View addView = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onAddClick'");
    target.mBtnAdd = Utils.castView(addView, R.id.btn_add, "field 'mBtnAdd'", Button.class);
    mAddView = addView;
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddClick();
      }
    });
    target.mLlStockEditor = Utils.findRequiredViewAsType(source, R.id.ll_stock_editor, "field 'mLlStockEditor'", LinearLayout.class);
    target.mLlMoneyEditor = Utils.findRequiredViewAsType(source, R.id.ll_money_editor, "field 'mLlMoneyEditor'", LinearLayout.class);
    target.mTvOneStockExchangeToMoneyTitle = Utils.findRequiredViewAsType(source, R.id.tv_one_stock_exchange_to_money_title, "field 'mTvOneStockExchangeToMoneyTitle'", TextView.class);
    target.mTvOneStockExchangeToMoneyValue = Utils.findRequiredViewAsType(source, R.id.tv_one_stock_exchange_to_money_value, "field 'mTvOneStockExchangeToMoneyValue'", TextView.class);
    target.mTvOneMoneyExchangeToStockTitle = Utils.findRequiredViewAsType(source, R.id.tv_one_money_exchange_to_stock_title, "field 'mTvOneMoneyExchangeToStockTitle'", TextView.class);
    target.mTvOneMoneyExchangeToStockValue = Utils.findRequiredViewAsType(source, R.id.tv_one_money_exchange_to_stock_value, "field 'mTvOneMoneyExchangeToStockValue'", TextView.class);
    target.mTvRatioOfPool = Utils.findRequiredViewAsType(source, R.id.tv_ratio_of_pool, "field 'mTvRatioOfPool'", TextView.class);
  }

  @Override
  public void unbind() {
    MarketMakingAddLiquidityActivity target = mTarget;
    // A second call finds mTarget already null and throws instead of clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    mTarget = null;

    // Nulling each bound field drops the activity's references to the view tree.
    target.mIvStock = null;
    target.mTvStock = null;
    target.mEtStock = null;
    target.mTvStockAll = null;
    target.mTvStockErrorTips = null;
    target.mTvStockBalance = null;
    target.mIvMoney = null;
    target.mTvMoney = null;
    target.mEtMoney = null;
    target.mTvMoneyAll = null;
    target.mTvMoneyErrorTips = null;
    target.mTvMoneyBalance = null;
    target.mTvFiniteTips = null;
    target.mBtnAdd = null;
    target.mLlStockEditor = null;
    target.mLlMoneyEditor = null;
    target.mTvOneStockExchangeToMoneyTitle = null;
    target.mTvOneStockExchangeToMoneyValue = null;
    target.mTvOneMoneyExchangeToStockTitle = null;
    target.mTvOneMoneyExchangeToStockValue = null;
    target.mTvRatioOfPool = null;

    // Removing the listeners cuts the path from each view back to the activity through the
    // captured target.
    mStockAllView.setOnClickListener(null);
    mStockAllView = null;
    mMoneyAllView.setOnClickListener(null);
    mMoneyAllView = null;
    mAddView.setOnClickListener(null);
    mAddView = null;

    // The base binding is released last, after this screen's own fields and listeners.
    super.unbind();
  }
}
