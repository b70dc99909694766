package unnamed;

/**
 * The date-time formatter type that KLineChartView.setDateTimeFormatter takes. ExtraMarker adds
 * nothing to it, so the chart shows each entry's own date text.
 */
public interface Lifecycle {
}
