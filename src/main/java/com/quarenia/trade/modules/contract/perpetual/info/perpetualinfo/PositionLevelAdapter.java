/*
 * Draws one position tier row: its position range, its leverage, its margin rate as a percentage
 * and a second percentage derived from the leverage. Every row is labelled with the same market
 * name.
 */
package com.quarenia.trade.modules.contract.perpetual.info.perpetualinfo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualPositionLevelItem;
import com.quarenia.trade.utils.DecimalUtils;

public class PositionLevelAdapter
        extends ListMultiHolderAdapter.ItemRenderer<PerpetualPositionLevelItem> {

    /**
     * Shared by all rows; setMarketName changes it only for rows bound after the call.
     */
    private String marketName;

    public PositionLevelAdapter(String marketName) {
        this.marketName = marketName;
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.item_position_level;
    }

    @Override
    public void bindViewHolder(Context context,
            int index,
            PerpetualPositionLevelItem item,
            ListMultiHolderAdapter.ViewHolder holder,
            ListMultiHolderAdapter.ItemActionListener itemActionListener,
            int adapterPosition) {
        Resources resources = context.getResources();

        View colorBar = holder.findView(R.id.top_color_bar);
        TextView marketNameText = (TextView) holder.findView(R.id.market_name_text);
        TextView positionText = (TextView) holder.findView(R.id.position_text);
        TextView maxLeverageText = (TextView) holder.findView(R.id.max_leverage_text);
        TextView minMarginText = (TextView) holder.findView(R.id.min_margin_text);
        TextView maxMarginText = (TextView) holder.findView(R.id.max_margin_text);

        // The colored bar is shown only above the first row.
        colorBar.setVisibility(index == 0 ? View.VISIBLE : View.GONE);

        marketNameText.setText(resources.getString(R.string.perpetual_position_level_name, marketName));
        // The range is shown as start-end, with each side passed through trimToEightDecimals.
        String position = DecimalUtils.trimToEightDecimals(item.getStart()) + "-"
                + DecimalUtils.trimToEightDecimals(item.getEnd());
        positionText.setText(position);
        // The margin rate is multiplied by 100 and inserted into the metric_field_integer string;
        // 0.01 becomes 1.00 before trimming.
        String marginRate = resources.getString(R.string.metric_field_integer,
                DecimalUtils.trimToEightDecimals(DecimalUtils.multiply(item.getMarginRate(), "100").toPlainString()));
        minMarginText.setText(marginRate);
        // Computed as 1 divided by the leverage at scale 20, then multiplied by 100 at scale 2.
        // Leverage 50 gives 0.02, then 2.00, then the trimmed string.
        String maxMarginRate = DecimalUtils.trimToEightDecimals(DecimalUtils.multiplyScale(
                DecimalUtils.divideScale("1", item.getLeverage(), 20).toPlainString(),
                "100", 2).toPlainString());
        marginRate = resources.getString(R.string.metric_field_integer, maxMarginRate);
        maxMarginText.setText(marginRate);
        maxLeverageText.setText(item.getLeverage());
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

}
