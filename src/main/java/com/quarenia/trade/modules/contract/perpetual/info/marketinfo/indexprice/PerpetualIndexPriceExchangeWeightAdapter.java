/*
 * List adapter for the index's source exchanges, one row per source, showing exchange name, weight
 * as a percentage and update time. The activity hands it a new list through setSources whenever
 * the market or the index map changes. Rows are recycled through a ViewHolder stored in the view
 * tag. The column header inside each row is shown only on the first row.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualIndexBean;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;

import java.util.List;

public class PerpetualIndexPriceExchangeWeightAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given, not copied; null until setSources is first called.
     */
    private List<PerpetualIndexBean.SourcesBean> sources;

    public PerpetualIndexPriceExchangeWeightAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached before data arrives.
        return sources == null ? 0 : sources.size();
    }

    @Override
    public PerpetualIndexBean.SourcesBean getItem(int position) {
        return sources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and tagged with a holder; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_perpetual_index_price_exchange_weight, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PerpetualIndexBean.SourcesBean item = getItem(position);
        holder.mTvExchange.setText(item.getExchange());
        // Weights are fractions: 0.25 becomes 25 before trimming to two decimals and adding "%".
        String strWeight = DecimalUtils.multiply(item.getWeight(), "100").toPlainString();
        holder.mTvWeight.setText(DecimalUtils.trimToDecimals(strWeight, 2) + "%");
        holder.mLlHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The time is scaled down to whole units before being formatted as HH:mm:ss.
        holder.mTvUpdateTime.setText(DateUtils.format(DecimalUtils.setScaleDown(item.getTime(), 0), "HH:mm:ss"));
        return convertView;
    }

    public void setSources(List<PerpetualIndexBean.SourcesBean> sources) {
        this.sources = sources;
        notifyDataSetChanged();
    }

    /**
     * Fields are filled by ButterKnife.bind, which uses
     * PerpetualIndexPriceExchangeWeightAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        @BindView(R.id.ll_header)
        LinearLayout mLlHeader;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;
        @BindView(R.id.tv_exchange)
        TextView mTvExchange;
        @BindView(R.id.tv_weight)
        TextView mTvWeight;
        @BindView(R.id.tv_update_time)
        TextView mTvUpdateTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
