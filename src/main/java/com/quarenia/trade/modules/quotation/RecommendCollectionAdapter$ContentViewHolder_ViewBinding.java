/*
 * Connects a RecommendCollectionAdapter content row holder to its views with ButterKnife. The
 * constructor finds four required views in the row by id and stores them in the holder's fields.
 * unbind clears those fields, and it can be called only once.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class RecommendCollectionAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private RecommendCollectionAdapter.ContentViewHolder target;

  public RecommendCollectionAdapter$ContentViewHolder_ViewBinding(
      RecommendCollectionAdapter.ContentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // message uses the quoted field description.
    target.mClRecommendCollection = Utils.findRequiredViewAsType(source, R.id.cl_recommend_collection, "field 'mClRecommendCollection'", ConstraintLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
    target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecommendCollectionAdapter.ContentViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before it clears the holder's fields.
    this.target = null;

    target.mClRecommendCollection = null;
    target.mTvName = null;
    target.mIvCoin = null;
    target.mIvCollection = null;
  }
}
