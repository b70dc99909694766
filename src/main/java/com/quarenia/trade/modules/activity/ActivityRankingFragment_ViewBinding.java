/*
 * Looks up the ranking list and the ended image in the source view and stores them on the
 * fragment. On unbind it clears both fields, so the fragment keeps no view references once its
 * views are gone.
 */
package com.quarenia.trade.modules.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ActivityRankingFragment_ViewBinding implements Unbinder {
  private ActivityRankingFragment target;

  public ActivityRankingFragment_ViewBinding(ActivityRankingFragment target, View source) {
    this.target = target;

    target.mRvRanking = Utils.findRequiredViewAsType(source, R.id.rv_ranking, "field 'mRvRanking'", RecyclerView.class);
    target.mIvEnded = Utils.findRequiredViewAsType(source, R.id.iv_ended, "field 'mIvEnded'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivityRankingFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRanking = null;
    target.mIvEnded = null;
  }
}
