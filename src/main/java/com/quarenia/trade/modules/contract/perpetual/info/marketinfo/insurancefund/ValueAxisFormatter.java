/*
 * Formats axis labels by turning each float into its decimal string and passing it through
 * DecimalUtils.setScaleDown with scale 8, as the marker view does.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund;

import com.quarenia.trade.utils.DecimalUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class ValueAxisFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return DecimalUtils.setScaleDown(String.valueOf(value), 8);
    }
}
