/*
 * Lists the index's source exchanges, each with its share of the summed weight as a percentage.
 * setSources stores the list, adds up the weights with decimal string arithmetic and refreshes the
 * list. Each row divides its weight by that total to 10 places, multiplies by 100 and trims the
 * result to two decimals. Only the first row shows the column header.
 */
package com.quarenia.trade.modules.assets.margin.indexprice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.margin.IndexPriceConfigBean;
import com.quarenia.trade.utils.DecimalUtils;

import java.util.List;

public class IndexPriceExchangeWeightAdapter extends BaseAdapter {
    private final Context context;
    private String totalWeight;
    private List<IndexPriceConfigBean.SourcesBean> sources;

    public IndexPriceExchangeWeightAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list keeps the previous total; otherwise the sum restarts at "0", so a new list does
     * not add to the old total.
     */
    private void updateTotalWeight() {
        if (sources == null) {
            return;
        }
        totalWeight = "0";
        for (int i = 0; i < sources.size(); i++) {
            totalWeight = DecimalUtils.add(sources.get(i).getWeight(), totalWeight).toPlainString();
        }
    }

    @Override
    public int getCount() {
        return sources == null ? 0 : sources.size();
    }

    @Override
    public IndexPriceConfigBean.SourcesBean getItem(int position) {
        // Relies on sources being set; getCount reports 0 while it is null.
        return sources.get(position);
    }

    public void setSources(List<IndexPriceConfigBean.SourcesBean> sources) {
        this.sources = sources;
        updateTotalWeight();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_kline_index_setting, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IndexPriceConfigBean.SourcesBean item = getItem(position);
        holder.mTvExchange.setText(item.getExchange());
        // For example, weights 1 and 3 give a total of 4, so the first row shows 1 / 4 = 0.25,
        // times 100 = 25%.
        String weight = DecimalUtils.divideScale(item.getWeight(), totalWeight, 10).toPlainString();
        weight = DecimalUtils.multiply(weight, "100").toPlainString();
        holder.mTvWeight.setText(DecimalUtils.trimToDecimals(weight, 2) + "%");

        // The header is hidden on every row except the first, because recycled views may still
        // show it.
        holder.mLlHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.ll_header)
        LinearLayout mLlHeader;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;
        @BindView(R.id.tv_exchange)
        TextView mTvExchange;
        @BindView(R.id.tv_weight)
        TextView mTvWeight;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
