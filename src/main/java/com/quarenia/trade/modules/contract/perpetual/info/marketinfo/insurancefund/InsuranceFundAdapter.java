/*
 * Binds one insurance fund record to a list row. It shows the creation time, the increase amount,
 * the decrease amount (through DecimalUtils.setScaleDown with scale 8) and the net change, which
 * is increase minus decrease at scale 8 with a plus sign when positive. It also shows the total
 * balance, whose title includes the currency last passed to setCurrency when one is set. The
 * hosting screen sets the currency before any row is bound, and changes it when the user picks
 * another one, so only rows bound afterwards show the new unit.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualInsuranceFund;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.trade.CellItemView;

public class InsuranceFundAdapter extends ListMultiHolderAdapter.ItemRenderer<PerpetualInsuranceFund> {

    /**
     * Unit for the total balance title; when it is null or empty, the title without a unit is used
     * instead.
     */
    private String currency;

    @Override
    public void bindViewHolder(Context context, int position, PerpetualInsuranceFund itemData, ListMultiHolderAdapter.ViewHolder holder, ListMultiHolderAdapter.ItemActionListener itemActionListener, int pageType) {
        Resources resources = context.getResources();

        TextView dateTimeView = (TextView) holder.findView(R.id.view_date_time);
        CellItemView increaseAmountView = (CellItemView) holder.findView(R.id.view_increase_amount);
        CellItemView decreaseAmountView = (CellItemView) holder.findView(R.id.view_decrease_amount);
        CellItemView changeAmountView = (CellItemView) holder.findView(R.id.view_change_amount);
        CellItemView totalBalanceView = (CellItemView) holder.findView(R.id.view_total_balance);

        // The creation time is rendered with a fixed 24-hour pattern that includes seconds,
        // whatever the device locale.
        dateTimeView.setText(DateUtils.format(itemData.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        increaseAmountView.setContent(itemData.getIncreaseAmount());
        decreaseAmountView.setContent(DecimalUtils.setScaleDown(DecimalUtils.toPlainDecimal(itemData.getDecreaseAmount()), 8));
        // The change is worked out here rather than read from the record; for example, increase
        // 1.5 and decrease 0.5 give a positive value, so the next check prefixes it with a plus
        // sign.
        String changeAmount = DecimalUtils.subtractScale(itemData.getIncreaseAmount(), itemData.getDecreaseAmount(), 8);
        // Only a strictly positive change gets a plus; zero and negative values are shown exactly
        // as subtractScale returns them.
        if (DecimalUtils.signumString(changeAmount) > 0) {
            changeAmount = "+" + changeAmount;
        }
        changeAmountView.setContent(changeAmount);
        totalBalanceView.setContent(itemData.getTotalBalance());

        // The title is chosen on every bind, so rows recycled after a currency change pick up the
        // new unit.
        totalBalanceView.setTitle(!StringUtils.isNullString(currency)
                ? resources.getString(R.string.perpetual_insurance_fund_total_balance_with_unit, currency)
                : resources.getString(R.string.perpetual_insurance_fund_total_balance_simple));
    }

    @Override
    public int provideContentViewRes() {
        // Layout inflated for every row and searched for the date, increase, decrease, change and
        // balance views above.
        return R.layout.item_insurance_fund;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
