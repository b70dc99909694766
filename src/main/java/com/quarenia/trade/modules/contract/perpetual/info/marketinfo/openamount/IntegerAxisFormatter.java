/*
 * Formats chart axis values as whole numbers by dropping the fractional part.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.openamount;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class IntegerAxisFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The int cast truncates toward zero, so 3.9 becomes "3" and -2.7 becomes "-2".
        return String.valueOf((int) value);
    }
}
