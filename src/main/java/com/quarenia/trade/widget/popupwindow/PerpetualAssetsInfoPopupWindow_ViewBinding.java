/*
 * Connects the assets popup's fields and handlers to its inflated layout, and ButterKnife.bind in
 * the popup's constructor creates it. The constructor looks up ten TextViews by id and assigns
 * them to the popup's package-visible fields, then gives the four title views click listeners that
 * call the matching popup handlers. Every lookup is required, so a missing id or a view of the
 * wrong type fails during binding. unbind undoes everything, and it may run only once.
 */
package com.quarenia.trade.widget.popupwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PerpetualAssetsInfoPopupWindow_ViewBinding implements Unbinder {
  private PerpetualAssetsInfoPopupWindow target;

  /**
   * The title views are kept only so that unbind can detach their click listeners.
   */
  private View balanceTitleView;

  private View positionMarginTitleView;

  private View availableMarginTitleView;

  private View frozenMarginTitleView;

  public PerpetualAssetsInfoPopupWindow_ViewBinding(PerpetualAssetsInfoPopupWindow target,
      View source) {
    this.target = target;

    // Each lookup carries a field description, which appears in the error if the view is absent or
    // is not a TextView.
    target.mTvEquityTitle = Utils.findRequiredViewAsType(source, R.id.tv_equity_title, "field 'mTvEquityTitle'", TextView.class);
    target.mTvEquity = Utils.findRequiredViewAsType(source, R.id.tv_equity, "field 'mTvEquity'", TextView.class);
    View view;
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_balance_title, "field 'mTvBalanceTitle' and method 'onBalanceClick'");
    target.mTvBalanceTitle = Utils.castView(view, R.id.tv_balance_title, "field 'mTvBalanceTitle'", TextView.class);
    balanceTitleView = view;
    // Clicks go through DebouncingOnClickListener.doClick to the popup's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBalanceClick();
      }
    });
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_position_margin_title, "field 'mTvPositionMarginTitle' and method 'onPositionMarginClick'");
    target.mTvPositionMarginTitle = Utils.castView(view, R.id.tv_position_margin_title, "field 'mTvPositionMarginTitle'", TextView.class);
    positionMarginTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositionMarginClick();
      }
    });
    target.mTvPositionMargin = Utils.findRequiredViewAsType(source, R.id.tv_position_margin, "field 'mTvPositionMargin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_available_margin_title, "field 'mTvAvailableMarginTitle' and method 'onAvailableMarginClick'");
    target.mTvAvailableMarginTitle = Utils.castView(view, R.id.tv_available_margin_title, "field 'mTvAvailableMarginTitle'", TextView.class);
    availableMarginTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvailableMarginClick();
      }
    });
    target.mTvAvailableMargin = Utils.findRequiredViewAsType(source, R.id.tv_available_margin, "field 'mTvAvailableMargin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_frozen_margin_title, "field 'mTvFrozenMarginTitle' and method 'onFrozenMarginClick'");
    target.mTvFrozenMarginTitle = Utils.castView(view, R.id.tv_frozen_margin_title, "field 'mTvFrozenMarginTitle'", TextView.class);
    frozenMarginTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFrozenMarginClick();
      }
    });
    target.mTvFrozenMargin = Utils.findRequiredViewAsType(source, R.id.tv_frozen_margin, "field 'mTvFrozenMargin'", TextView.class);
  }

  @Override
  public void unbind() {
    PerpetualAssetsInfoPopupWindow target = this.target;
    // A second unbind throws instead of passing silently, because the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEquityTitle = null;
    target.mTvEquity = null;
    target.mTvBalanceTitle = null;
    target.mTvBalance = null;
    target.mTvPositionMarginTitle = null;
    target.mTvPositionMargin = null;
    target.mTvAvailableMarginTitle = null;
    target.mTvAvailableMargin = null;
    target.mTvFrozenMarginTitle = null;
    target.mTvFrozenMargin = null;

    // The listeners are removed so the views no longer reference the popup through the anonymous
    // listener classes.
    balanceTitleView.setOnClickListener(null);
    balanceTitleView = null;
    positionMarginTitleView.setOnClickListener(null);
    positionMarginTitleView = null;
    availableMarginTitleView.setOnClickListener(null);
    availableMarginTitleView = null;
    frozenMarginTitleView.setOnClickListener(null);
    frozenMarginTitleView = null;
  }
}
