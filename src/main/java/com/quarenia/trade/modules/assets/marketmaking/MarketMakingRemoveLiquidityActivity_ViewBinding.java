/*
 * Connects the remove-liquidity screen's fields and its remove button to the inflated layout, and
 * undoes that on unbind. The constructor first lets the base activity bind its own views, then
 * looks up each required view by id and wires the button's click to onRemoveClick. unbind clears
 * the fields and the click listener before handing on to the base unbind, and it may run only
 * once.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MarketMakingRemoveLiquidityActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MarketMakingRemoveLiquidityActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view that received it.
   */
  private View btnRemoveView;

  public MarketMakingRemoveLiquidityActivity_ViewBinding(
      final MarketMakingRemoveLiquidityActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups fail at once when the layout lacks an id or holds another view type there,
    // and the message names the field.
    target.mIvMoney = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'mIvMoney'", ImageView.class);
    target.mIvStock = Utils.findRequiredViewAsType(source, R.id.iv_stock, "field 'mIvStock'", ImageView.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvMyLiquidityValue = Utils.findRequiredViewAsType(source, R.id.tv_my_liquidity_value, "field 'mTvMyLiquidityValue'", TextView.class);
    target.mIvMyStock = Utils.findRequiredViewAsType(source, R.id.iv_my_stock, "field 'mIvMyStock'", ImageView.class);
    target.mTvMyStock = Utils.findRequiredViewAsType(source, R.id.tv_my_stock, "field 'mTvMyStock'", TextView.class);
    target.mTvMyStockValue = Utils.findRequiredViewAsType(source, R.id.tv_my_stock_value, "field 'mTvMyStockValue'", TextView.class);
    target.mTvMyStockExchangeToCurrency = Utils.findRequiredViewAsType(source, R.id.tv_my_stock_exchange_to_currency, "field 'mTvMyStockExchangeToCurrency'", TextView.class);
    target.mIvMyMoney = Utils.findRequiredViewAsType(source, R.id.iv_my_money, "field 'mIvMyMoney'", ImageView.class);
    target.mTvMyMoney = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'mTvMyMoney'", TextView.class);
    target.mTvMyMoneyValue = Utils.findRequiredViewAsType(source, R.id.tv_my_money_value, "field 'mTvMyMoneyValue'", TextView.class);
    target.mTvMyMoneyExchangeToCurrency = Utils.findRequiredViewAsType(source, R.id.tv_my_money_exchange_to_currency, "field 'mTvMyMoneyExchangeToCurrency'", TextView.class);
    // The button is looked up once as a plain view and then cast, so the same instance gets both
    // the field and the listener.
    View view = Utils.findRequiredView(source, R.id.btn_remove, "field 'mBtnRemove' and method 'onRemoveClick'");
    target.mBtnRemove = Utils.castView(view, R.id.btn_remove, "field 'mBtnRemove'", Button.class);
    btnRemoveView = view;
    // ButterKnife's debouncing listener drops extra clicks posted in the same frame, on top of the
    // 600 ms check inside onRemoveClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveClick();
      }
    });
  }

  @Override
  public void unbind() {
    MarketMakingRemoveLiquidityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMoney = null;
    target.mIvStock = null;
    target.mTvMarket = null;
    target.mTvMyLiquidityValue = null;
    target.mIvMyStock = null;
    target.mTvMyStock = null;
    target.mTvMyStockValue = null;
    target.mTvMyStockExchangeToCurrency = null;
    target.mIvMyMoney = null;
    target.mTvMyMoney = null;
    target.mTvMyMoneyValue = null;
    target.mTvMyMoneyExchangeToCurrency = null;
    target.mBtnRemove = null;

    // Detaching the listener keeps the view from calling into the cleared activity; super.unbind
    // runs last, the reverse of the constructor, which binds the base first.
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;

    super.unbind();
  }
}
