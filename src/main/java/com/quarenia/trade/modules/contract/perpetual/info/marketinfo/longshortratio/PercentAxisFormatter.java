/*
 * Formats y-axis values as percentages by multiplying them by 100 and keeping two decimal places,
 * so 0.75 becomes "75.00%".
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.longshortratio;

import com.quarenia.trade.utils.DecimalUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class PercentAxisFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return DecimalUtils.multiplyScale(String.valueOf(value), "100", 2).toPlainString() + "%";
    }
}
