/*
 * Holds the views of one quotation row: the two asset names, turnover, price, change, converted
 * currency value, margin, divider and an activity image; QuotationAdapter$ViewHolder_ViewBinding
 * fills each field from the id in its @BindView annotation.
 */
package com.quarenia.trade.modules.quotation.home;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.quarenia.trade.R;

public class QuotationAdapter$ViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.tv_sell_asset_type)
  TextView mTvSellAssetType;

  @BindView(R.id.tv_buy_asset_type)
  TextView mTvBuyAssetType;

  @BindView(R.id.tv_turnover)
  TextView mTvTurnover;

  @BindView(R.id.tv_price)
  TextView mTvPrice;

  @BindView(R.id.tv_change)
  TextView mTvChange;

  @BindView(R.id.tv_exchange_to_currency)
  TextView mTvExchangeToCurrency;

  @BindView(R.id.tv_margin)
  TextView mTvMargin;

  @BindView(R.id.tv_divider)
  TextView mTvDivider;

  @BindView(R.id.iv_activity)
  ImageView mIvActivity;

  protected QuotationAdapter$ViewHolder() {
    super(null);
  }
}
