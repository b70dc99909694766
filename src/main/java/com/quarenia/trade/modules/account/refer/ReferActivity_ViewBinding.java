/*
 * Connects a ReferActivity to the views inside a given source view. It fills the three view fields
 * and wires three clicks to onBack, showReferRules and backTop, each through a debouncing
 * listener. unbind reverses all of this and may be called once.
 */
package com.quarenia.trade.modules.account.refer;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ReferActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * This is set to null by unbind, which marks the bindings as cleared.
   */
  private ReferActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View viewBack;

  private View viewShowRules;

  private View viewBackTop;

  public ReferActivity_ViewBinding(final ReferActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup fails with the quoted description when the id is absent from source, so a
    // layout without these views cannot bind.
    target.mNsvContent = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'mNsvContent'", NestedScrollView.class);
    target.mClStatusAndAction = Utils.findRequiredView(source, R.id.cl_status_and_action, "field 'mClStatusAndAction'");
    target.mTvDetailTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_detail_title1, "field 'mTvDetailTitle1'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls the handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_rules, "method 'showReferRules'");
    viewShowRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showReferRules();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_top, "method 'backTop'");
    viewBackTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backTop();
      }
    });
  }

  @Override
  public void unbind() {
    ReferActivity target = this.target;
    // A second call fails here instead of detaching listeners that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNsvContent = null;
    target.mClStatusAndAction = null;
    target.mTvDetailTitle1 = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShowRules.setOnClickListener(null);
    viewShowRules = null;
    viewBackTop.setOnClickListener(null);
    viewBackTop = null;

    super.unbind();
  }
}
