/*
 * Wraps an MPAndroidChart LineChart to plot a single line of long-to-short ratios. showRatios
 * turns each position amount into an Entry at index i, with y equal to long users divided by short
 * users, and attaches the model as the entry's data for the marker. It then styles the data set,
 * the left y-axis and the x-axis, disables the right axis, sets the data and installs the marker.
 * The y-range is derived from the ratios themselves. The x-range is fixed, and x labels are taken
 * from the display times by index.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.longshortratio;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualPositionAmount;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.FontCache;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ChartValueFormatter;

public class LongShortRatioChart {
    private final LineChart lineChart;

    /**
     * Only the no-data text is set here; nothing is plotted until showRatios runs.
     */
    public LongShortRatioChart(Context context, LineChart lineChart) {
        this.lineChart = lineChart;
        this.lineChart.setNoDataText(context.getResources().getString(R.string.long_short_ratio_chart_text));
        this.lineChart.invalidate();
    }

    private void setupChart(Context context, LineChart lineChart, LineData data) {
        Description description = new Description();
        description.setText("");
        lineChart.setData(data);
        lineChart.getLegend().setEnabled(false);
        // Touch is switched off here, but showRatios calls setupMarker afterwards, which turns it
        // back on.
        lineChart.setTouchEnabled(false);
        lineChart.setDescription(description);
        lineChart.canScrollHorizontally(1);
        lineChart.invalidate();
        lineChart.notifyDataSetChanged();
    }

    private void styleDataSet(Context context, LineDataSet dataSet) {
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(1f);
        dataSet.setValueTextSize(12);
        dataSet.setCircleHoleRadius(2.5f);
        dataSet.setCircleRadius(4f);
        dataSet.setValueFormatter(new ChartValueFormatter());
        dataSet.setColor(ContextCompat.getColor(context, R.color.rise_color));
        dataSet.setValueTextColor(ContextCompat.getColor(context, R.color.rise_color));
        dataSet.setHighLightColor(Color.TRANSPARENT);
    }

    private void styleXAxis(Context context, XAxis xAxis, List<String> times) {
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.long_short_ratio_chart_bg_color));
        xAxis.setTypeface(FontCache.getDinTypeface(context));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // IndexAxisValueFormatter labels x value i with times[i], so the labels follow the order
        // of the list passed to showRatios.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(times));
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.quick_letter_index_bar_text_color));
        xAxis.setLabelCount(6);
        // The x range is fixed at -0.5 to 23.5 whatever the entry count, leaving half a slot on
        // each side of indices 0 to 23.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(23.5f);
    }

    private void styleYAxis(Context context, YAxis yAxis, List<Float> ratios) {
        yAxis.setAxisLineWidth(1f);
        yAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.long_short_ratio_chart_bg_color));
        yAxis.setTypeface(FontCache.getDinTypeface(context));
        yAxis.setDrawGridLines(false);
        // Collections.min and max throw on an empty list; the callers in this package return
        // before charting empty data.
        float minRatio = Collections.min(ratios);
        float maxRatio = Collections.max(ratios);
        // Pad the axis by one average step on each side; flat data gets a fixed padding of 1
        float avgRatio = (maxRatio - minRatio) / (ratios.size() - 1);
        // For ratios 0.8, 1.0 and 1.2 the step is (1.2 - 0.8) / 2 = 0.2, so the axis spans 0.6 to
        // 1.4 with five labels. If every ratio is 1.0, the step is 0 and the axis spans 0 to 2
        // with two labels.
        if (avgRatio == 0) {
            yAxis.setLabelCount(2);
            yAxis.setAxisMinimum(minRatio - 1);
            yAxis.setAxisMaximum(maxRatio + 1);
        } else {
            yAxis.setLabelCount(5);
            yAxis.setAxisMinimum(minRatio - avgRatio);
            yAxis.setAxisMaximum(maxRatio + avgRatio);
        }
        yAxis.setValueFormatter(new PercentAxisFormatter());
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.quick_letter_index_bar_text_color));
    }

    public void showRatios(Context context, List<PerpetualPositionAmount> amounts) {
        List<Entry> values = new ArrayList<>();
        List<String> times = new ArrayList<>();
        List<Float> ratios = new ArrayList<>();

        for (int i = 0; i < amounts.size(); i++) {
            // DecimalUtils.divideScale divides long users by short users to 4 decimal places; for
            // example, 150 long and 100 short gives 1.5.
            float ratio = DecimalUtils.divideScale(amounts.get(i).getPositionLongUsers(),
                    amounts.get(i).getPositionShortUsers(), 4).floatValue();
            // The model is attached as the entry data so that LongShortRatioMarkerView can read
            // createTime when a point is highlighted.
            values.add(new Entry(i, ratio, amounts.get(i)));
            ratios.add(ratio);
            times.add(amounts.get(i).getDisplayTime());
        }

        // The "Label" text never appears, because setupChart disables the legend.
        LineDataSet dataSet = new LineDataSet(values, "Label");
        styleDataSet(context, dataSet);
        styleYAxis(context, lineChart.getAxisLeft(), ratios);
        lineChart.getAxisRight().setEnabled(false);
        styleXAxis(context, lineChart.getXAxis(), times);

        LineData data = new LineData(dataSet);
        setupChart(context, lineChart, data);
        setupMarker(context, lineChart);
    }

    public LineChart getChart() {
        return lineChart;
    }

    /**
     * This must run after setupChart, because setupChart disables touch. Re-enabling it here lets
     * taps highlight points and show the marker, while scaling stays off.
     */
    public void setupMarker(Context context, LineChart chart) {
        LongShortRatioMarkerView marker = new LongShortRatioMarkerView(context);
        marker.setChartView(chart);
        chart.setMarker(marker);
        chart.setTouchEnabled(true);
        chart.setScaleEnabled(false);
    }
}
