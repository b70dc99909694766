package com.quarenia.trade.modules.quotation.home;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Holds the row views for one quotation entry, filled by the matching binding class.
 */
public class QuotationAdapter$ViewHolder extends RecyclerView.ViewHolder {
  @BindView(2131298551)
  TextView mTvSellAssetType;

  @BindView(2131297934)
  TextView mTvBuyAssetType;

  @BindView(2131298729)
  TextView mTvTurnover;

  @BindView(2131298464)
  TextView mTvPrice;

  @BindView(2131297959)
  TextView mTvChange;

  @BindView(2131298121)
  TextView mTvExchangeToCurrency;

  @BindView(2131298293)
  TextView mTvMargin;

  @BindView(2131298075)
  TextView mTvDivider;

  @BindView(2131296949)
  ImageView mIvActivity;

  /**
   * Passes a null item view to the superclass; this holder is not built through this constructor.
   */
  protected QuotationAdapter$ViewHolder() {
    super(null);
  }
}
