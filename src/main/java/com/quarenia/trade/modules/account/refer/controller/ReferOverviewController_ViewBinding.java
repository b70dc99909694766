/*
 * Attaches the overview controller's four view fields under a given root and sends taps on the
 * records button to showRecords. Each lookup fails during construction if its id is missing or has
 * the wrong type. The button gets a DebouncingOnClickListener, which drops repeat taps that arrive
 * before the previous one has been handled. unbind releases the fields and detaches that listener.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.TextWithDrawableView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ReferOverviewController_ViewBinding implements Unbinder {
  private ReferOverviewController target;

  /**
   * Held so unbind can take off the listener it set, since no controller field refers to this
   * button.
   */
  private View recordsView;

  public ReferOverviewController_ViewBinding(final ReferOverviewController target, View source) {
    this.target = target;

    target.mTvInvitedFriendsCount = Utils.findRequiredViewAsType(source, R.id.tv_invited_friends_count, "field 'mTvInvitedFriendsCount'", TextView.class);
    target.mTvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'mTvCommission'", TextView.class);
    target.mTvReferBaseProportionLabel = Utils.findRequiredViewAsType(source, R.id.tv_refer_base_proportion_label, "field 'mTvReferBaseProportionLabel'", TextWithDrawableView.class);
    target.mTvReferBaseProportion = Utils.findRequiredViewAsType(source, R.id.tv_refer_base_proportion, "field 'mTvReferBaseProportion'", TextView.class);
    // The description string names only the method, because the button is bound for its click and
    // not to a field.
    recordsView = Utils.findRequiredView(source, R.id.btn_records, "method 'showRecords'");
    recordsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecords();
      }
    });
  }

  @Override
  public void unbind() {
    ReferOverviewController target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInvitedFriendsCount = null;
    target.mTvCommission = null;
    target.mTvReferBaseProportionLabel = null;
    target.mTvReferBaseProportion = null;

    // Removing the listener drops the button's reference to the controller held by the anonymous
    // listener.
    recordsView.setOnClickListener(null);
    recordsView = null;
  }
}
