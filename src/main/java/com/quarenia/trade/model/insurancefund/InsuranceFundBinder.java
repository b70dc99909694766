/*
 * Renders one insurance fund row for a ListMultiHolderAdapter. It supplies the layout
 * holder_insurance_fund, and bindViewHolder copies the record's create time, fund, burst and
 * balance into the four text views of that layout.
 */
package com.quarenia.trade.model.insurancefund;

import android.content.Context;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;

public class InsuranceFundBinder extends ListMultiHolderAdapter.ItemRenderer<InsuranceFundResponse.DataBeanWrapper.DataBean> {

    @Override
    public void bindViewHolder(Context context, int position, InsuranceFundResponse.DataBeanWrapper.DataBean data, ListMultiHolderAdapter.ViewHolder holder, ListMultiHolderAdapter.ItemActionListener listener, int depth) {
        // The casts assume these ids resolve to TextViews in holder_insurance_fund, which is the
        // layout that provideContentViewRes returns.
        TextView tvCreateTime = (TextView) holder.findView(R.id.tv_create_time);
        TextView tvFund = (TextView) holder.findView(R.id.tv_fund);
        TextView tvBurst = (TextView) holder.findView(R.id.tv_burst);
        TextView tvBalance = (TextView) holder.findView(R.id.tv_balance);

        // Values are shown as the data returns them, with no formatting; context, position,
        // listener and depth are ignored.
        tvCreateTime.setText(data.getCreateTime());
        tvFund.setText(data.getFund());
        tvBurst.setText(data.getBurst());
        tvBalance.setText(data.getBalance());
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.holder_insurance_fund;
    }
}
