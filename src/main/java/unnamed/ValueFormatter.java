package unnamed;

/**
 * Formats a value of the k-line chart for display (KLineChartView.setValueFormatter).
 */
public interface ValueFormatter {
    String format(float value);
}
