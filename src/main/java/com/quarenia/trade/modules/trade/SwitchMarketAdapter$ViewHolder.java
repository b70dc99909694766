/*
 * Holds the five row views of one market list item, which the matching binding class fills from
 * the @BindView ids and clears again on unbind.
 */
package com.quarenia.trade.modules.trade;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quarenia.trade.R;

public class SwitchMarketAdapter$ViewHolder {
    @BindView(R.id.ll_market)
    LinearLayout mLlMarket;
    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.tv_margin)
    TextView mTvMargin;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_change)
    TextView mTvChange;
}
