/*
 * Renders one commission record into a row layout. The amount, spot rebate and perpetual rebate
 * titles all carry the record's asset as a suffix, and the time is formatted down to seconds. The
 * main amount is shown as given, while the two rebate amounts fall back to a hyphen string when
 * missing.
 */
package com.quarenia.trade.modules.account.refer.record;

import android.content.Context;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.account.refer.CommissionRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.trade.CellItemView;

public class CommissionRecordAdapter extends MultiHolderAdapter.ItemRenderer<CommissionRecord> {

    public CommissionRecordAdapter() {
        super();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_invitee_commission_rebate;
    }

    @Override
    public void bind(Context context, int position, CommissionRecord data, MultiHolderAdapter.ItemViewHolder holder, MultiHolderAdapter.ItemCallback listener, int viewType) {
        CellItemView citTime = (CellItemView) holder.findView(R.id.cit_time);
        CellItemView citSpotRebate = (CellItemView) holder.findView(R.id.cit_spot_rebate);
        CellItemView citPerpetualRebate = (CellItemView) holder.findView(R.id.cit_perpetual_rebate);
        CellItemView citAmount = (CellItemView) holder.findView(R.id.cit_amount);
        // The asset goes into the title rather than next to each value, so the content cells hold
        // bare numbers.
        citAmount.setTitleWithSuffix(context.getString(R.string.amount), data.getAsset());
        citAmount.setContent(data.getAmount());
        citTime.setContent(DateUtils.format(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
        citSpotRebate.setTitleWithSuffix(context.getString(R.string.spot_commission_amount), data.getAsset());
        String spotAmount = data.getSpotAmount();
        // When StringUtils.isNullString reports the spot amount missing, the hyphen resource is
        // shown instead. The perpetual amount below follows the same rule.
        citSpotRebate.setContent(StringUtils.isNullString(spotAmount) ? context.getString(R.string.hyphen) : spotAmount);
        citPerpetualRebate.setTitleWithSuffix(context.getString(R.string.delegate_perpetual_commission_amount), data.getAsset());
        String perpetualAmount = data.getPerpetualAmount();
        citPerpetualRebate.setContent(StringUtils.isNullString(perpetualAmount) ? context.getString(R.string.hyphen) : perpetualAmount);
    }
}
