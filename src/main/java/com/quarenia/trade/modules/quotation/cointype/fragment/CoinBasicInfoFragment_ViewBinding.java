/*
 * Connects the fragment's annotated fields to the views in its inflated layout and tears that link
 * down again. The constructor finds each view by id in source, checks its type and stores it in
 * the matching fragment field. tv_more also gets a click listener that forwards to onMoreClick.
 * unbind clears every field and that listener, and it can run only once per binding.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.DigitalFontTextView;
import com.quarenia.trade.widget.textview.UnderLineTextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CoinBasicInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private CoinBasicInfoFragment target;

  /**
   * Kept only so unbind can detach the click listener from tv_more.
   */
  private View moreView;

  public CoinBasicInfoFragment_ViewBinding(final CoinBasicInfoFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife raises when the id is missing or
    // the view is not of the requested type.
    target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", DigitalFontTextView.class);
    target.mTvQuoteChange = Utils.findRequiredViewAsType(source, R.id.tv_quote_change, "field 'mTvQuoteChange'", DigitalFontTextView.class);
    target.mFlowTags = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'mFlowTags'", Flow.class);
    target.mTvIssueDate = Utils.findRequiredViewAsType(source, R.id.tv_issue_date, "field 'mTvIssueDate'", DigitalFontTextView.class);
    target.mTvIssuePrice = Utils.findRequiredViewAsType(source, R.id.tv_issue_price, "field 'mTvIssuePrice'", DigitalFontTextView.class);
    target.mTv24HTurnoverLabel = Utils.findRequiredViewAsType(source, R.id.tv_24h_turnover_label, "field 'mTv24HTurnoverLabel'", TextView.class);
    target.mTv24HTurnover = Utils.findRequiredViewAsType(source, R.id.tv_24h_turnover, "field 'mTv24HTurnover'", DigitalFontTextView.class);
    target.mTvCirculationMarketValueLabel = Utils.findRequiredViewAsType(source, R.id.tv_circulation_market_value_label, "field 'mTvCirculationMarketValueLabel'", TextView.class);
    target.mTvCirculationMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_circulation_market_value, "field 'mTvCirculationMarketValue'", DigitalFontTextView.class);
    target.mTvTotalIssuance = Utils.findRequiredViewAsType(source, R.id.tv_total_issuance, "field 'mTvTotalIssuance'", DigitalFontTextView.class);
    target.mTvTotalCirculationLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_circulation_label, "field 'mTvTotalCirculationLabel'", UnderLineTextView.class);
    target.mTvTotalCirculation = Utils.findRequiredViewAsType(source, R.id.tv_total_circulation, "field 'mTvTotalCirculation'", DigitalFontTextView.class);
    // Found and cast in two steps because the same view also hosts the click listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onMoreClick'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
    moreView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not run onMoreClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
  }

  @Override
  public void unbind() {
    CoinBasicInfoFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClContent = null;
    target.mTvPrice = null;
    target.mTvQuoteChange = null;
    target.mFlowTags = null;
    target.mTvIssueDate = null;
    target.mTvIssuePrice = null;
    target.mTv24HTurnoverLabel = null;
    target.mTv24HTurnover = null;
    target.mTvCirculationMarketValueLabel = null;
    target.mTvCirculationMarketValue = null;
    target.mTvTotalIssuance = null;
    target.mTvTotalCirculationLabel = null;
    target.mTvTotalCirculation = null;
    target.mTvMore = null;
    target.mTvIntroduction = null;

    // Detaching the listener drops its reference to the fragment, so the view no longer calls
    // onMoreClick after unbinding.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
