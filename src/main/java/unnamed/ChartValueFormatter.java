/*
 * Rounds each chart value for display by way of BigDecimal.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * Formats a value drawn at a chart point with up to two decimals, trailing zeros dropped
 * (0.5 shows as "0.5", 1.234 as "1.23").
 */
public class ChartValueFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // String.valueOf keeps the float's short text, so 0.1f stays 0.1 and not its binary
        // expansion. HALF_UP turns 1.235 into 1.24. toPlainString turns the 1E+2 that stripping
        // gives for 100 back into "100".
        return new java.math.BigDecimal(String.valueOf(value))
                .setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
