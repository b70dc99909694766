/*
 * Feeds a fixed ten-row ranking list in which each row shows its rank, a share as a percentage and
 * the combined base and quote amounts converted into one display unit. setData swaps in the list
 * and asks the view to redraw. getView reads rows through getItem, which yields null past the end
 * of the data, and those rows show dashes. Row views are reused through a holder kept in the
 * view's tag.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketmaking.MarketMakingRankingBean;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;

import java.util.List;

public class MarketMakingRankingAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Target unit for the cross-rate conversion of both asset amounts.
     */
    private final String unit;
    private List<MarketMakingRankingBean> items;

    public MarketMakingRankingAdapter(Context context, String unit) {
        this.context = context;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        // Before setData is called, or after it is given null, the list shows no rows at all.
        if (items == null) return 0;
        // Always ten rows once data is set; missing entries show placeholders
        return 10;
    }

    @Override
    public MarketMakingRankingBean getItem(int i) {
        if (items != null && i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_market_making_ranking, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MarketMakingRankingBean item = getItem(i);
        // Row 0 (rank 1) gets the even colour, so the colours alternate starting from the top row.
        if (i % 2 == 0) {
            holder.mLlRanking.setBackgroundResource(R.color.bg_market_making_ranking_even);
        } else {
            holder.mLlRanking.setBackgroundResource(R.color.bg_market_making_ranking_odd);
        }
        holder.mTvRanking.setText(String.valueOf(i + 1));
        if (item != null) {
            // The share is a fraction scaled by 100 and given two decimals, e.g. 0.1234 × 100 =
            // 12.34, shown as 12.34%.
            holder.mTvProportion.setText(DecimalUtils.setScaleDown(DecimalUtils.multiply(item.getShare(), "100").toPlainString(), 2) + "%");
            String baseAmount = item.getBaseAmount();
            String quoteAmount = item.getQuoteAmount();
            String baseAsset = item.getBaseAsset();
            String quoteAsset = item.getQuoteAsset();
            // Each side is converted to unit at eight decimals and the sum is taken at two, e.g. 2
            // base at a cross rate of 100 plus 50 quote at a rate of 1 gives 250 before grouping.
            String baseRate = DecimalUtils.multiplyScale(baseAmount, ExchangeRateUtils.getCrossRate(baseAsset, unit), 8).toPlainString();
            String quoteRate = DecimalUtils.multiplyScale(quoteAmount, ExchangeRateUtils.getCrossRate(quoteAsset, unit), 8).toPlainString();
            String sumStr = DecimalUtils.addScale(baseRate, quoteRate, 2).toPlainString();
            holder.mTvAssets.setText(DecimalUtils.formatGrouped(sumStr, 2));
        } else {
            holder.mTvProportion.setText("--");
            holder.mTvAssets.setText("--");
        }
        return view;
    }

    public void setData(List<MarketMakingRankingBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.ll_ranking)
        LinearLayout mLlRanking;
        @BindView(R.id.tv_ranking)
        TextView mTvRanking;
        @BindView(R.id.tv_assets)
        TextView mTvAssets;
        @BindView(R.id.tv_proportion)
        TextView mTvProportion;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
