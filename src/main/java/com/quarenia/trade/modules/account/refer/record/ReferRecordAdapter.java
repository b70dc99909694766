/*
 * Renders one referral record: the invitee account, an effective or ineffective status, whether
 * the invitee has traded, the registration time, and the spot and perpetual rebates earned from
 * them. Rebates come from the record's reward list, where each entry is an amount plus its asset,
 * and they fill the main and second lines of the two rebate cells. Tapping either rebate title
 * opens a tip dialog that explains that kind of commission.
 */
package com.quarenia.trade.modules.account.refer.record;

import android.content.Context;
import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.account.refer.ReferRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.widget.trade.CellItemView;

import java.util.Collections;

public class ReferRecordAdapter extends MultiHolderAdapter.ItemRenderer<ReferRecord> {

    public ReferRecordAdapter() {
        super();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_invitee_record;
    }

    @Override
    public void bind(Context context, int position, ReferRecord data, MultiHolderAdapter.ItemViewHolder holder, MultiHolderAdapter.ItemCallback listener, int viewType) {
        CellItemView citInviteUser = (CellItemView) holder.findView(R.id.cit_inviter_user);
        CellItemView citStatus = (CellItemView) holder.findView(R.id.cit_status);
        citStatus.setContentAutoSize(false);
        CellItemView citContribution = (CellItemView) holder.findView(R.id.cit_contribution);
        citContribution.setContentAutoSize(false);
        CellItemView citTime = (CellItemView) holder.findView(R.id.cit_register_time);
        CellItemView citSpotRebate = (CellItemView) holder.findView(R.id.cit_spot_rebate);
        CellItemView citPerpetualRebate = (CellItemView) holder.findView(R.id.cit_perpetual_rebate);
        citInviteUser.setContent(data.getAccount());
        citStatus.setContent(getStatusText(context, data.getStatus()));
        // The contribution cell is a plain yes or no on whether the invitee has made any deals.
        citContribution.setContent(context.getString(data.isHasDeals() ? R.string.yes : R.string.no));
        citTime.setContent(DateUtils.format(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
        // The index tells the first reward apart from the later ones.
        int index = 0;
        // The first reward fills the main content line. Every later reward overwrites the single
        // second line, so with three rewards only the first and the last are shown. With an empty
        // list both rebate cells stay cleared.
        citSpotRebate.setContent("");
        citSpotRebate.setSecondContentVisibility(View.GONE);
        citPerpetualRebate.setContent("");
        citPerpetualRebate.setSecondContentVisibility(View.GONE);
        for (ReferRecord.Reward reward : data.getRewards()) {
            if (index == 0) {
                citSpotRebate.setContent(reward.getSpotAmount() + " " + reward.getAsset());
                citSpotRebate.setContent(SpanUtils.buildMultiLineSpan(context, Collections.singletonList(reward.getSpotAmount()), Collections.singletonList(" " + reward.getAsset()), 14, 12));
                citSpotRebate.setSecondContentVisibility(View.GONE);
                // The perpetual cell reads the same reward entry and asset as the spot cell, so
                // both main lines always describe one asset.
                citPerpetualRebate.setContent(SpanUtils.buildMultiLineSpan(context, Collections.singletonList(reward.getPerpetualAmount()), Collections.singletonList(" " + reward.getAsset()), 14, 12));
                citPerpetualRebate.setSecondContentVisibility(View.GONE);
            } else {
                // Each later reward writes its own asset next to its amounts, so the second line
                // can name a different asset than the first.
                citSpotRebate.setSecondContent(SpanUtils.buildMultiLineSpan(context, Collections.singletonList(reward.getSpotAmount()), Collections.singletonList(" " + reward.getAsset()), 14, 12));
                citSpotRebate.setSecondContentVisibility(View.VISIBLE);
                citPerpetualRebate.setSecondContent(SpanUtils.buildMultiLineSpan(context, Collections.singletonList(reward.getPerpetualAmount()), Collections.singletonList(" " + reward.getAsset()), 14, 12));
                citPerpetualRebate.setSecondContentVisibility(View.VISIBLE);
            }
            index++;
        }
        // These listeners are set on every bind and replace the ones a recycled row kept from an
        // earlier record. Each lambda captures the context of this bind.
        citSpotRebate.setOnTitleClickListener(v -> DialogUtils.showTipDialog(context, context.getString(R.string.spot_commission_amount), context.getString(R.string.spot_commission_amount_explain)));
        citPerpetualRebate.setOnTitleClickListener(v -> DialogUtils.showTipDialog(context, context.getString(R.string.delegate_perpetual_commission_amount), context.getString(R.string.perpetual_commission_amount_explain)));
    }

    private String getStatusText(Context context, String status) {
        // The comparison is exact and case-sensitive. Only VALID shows the effective text; any
        // other value, lower-case valid included, shows the ineffective text.
        return status.equals("VALID") ? context.getString(R.string.status_effective) : context.getString(R.string.status_ineffective);
    }
}
