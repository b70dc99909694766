/*
 * Attaches the leaderboard controller's six TextView fields to the views under a given root and
 * clears them again. The constructor resolves each id with findRequiredViewAsType, which fails at
 * once if the id is absent or the view is not a TextView. unbind nulls every field so the
 * controller no longer holds the views.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ReferLeaderboardController_ViewBinding implements Unbinder {
  private ReferLeaderboardController target;

  public ReferLeaderboardController_ViewBinding(ReferLeaderboardController target, View source) {
    this.target = target;

    target.mTvNo1Name = Utils.findRequiredViewAsType(source, R.id.tv_no_1_name, "field 'mTvNo1Name'", TextView.class);
    target.mTvNo1Amount = Utils.findRequiredViewAsType(source, R.id.tv_no_1_amount, "field 'mTvNo1Amount'", TextView.class);
    target.mTvNo2Name = Utils.findRequiredViewAsType(source, R.id.tv_no_2_name, "field 'mTvNo2Name'", TextView.class);
    target.mTvNo2Amount = Utils.findRequiredViewAsType(source, R.id.tv_no_2_amount, "field 'mTvNo2Amount'", TextView.class);
    target.mTvNo3Name = Utils.findRequiredViewAsType(source, R.id.tv_no_3_name, "field 'mTvNo3Name'", TextView.class);
    target.mTvNo3Amount = Utils.findRequiredViewAsType(source, R.id.tv_no_3_amount, "field 'mTvNo3Amount'", TextView.class);
  }

  @Override
  public void unbind() {
    ReferLeaderboardController target = this.target;
    // unbind may run only once: a second call finds target already null and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any later unbind call fail fast.
    this.target = null;

    target.mTvNo1Name = null;
    target.mTvNo1Amount = null;
    target.mTvNo2Name = null;
    target.mTvNo2Amount = null;
    target.mTvNo3Name = null;
    target.mTvNo3Amount = null;
  }
}
