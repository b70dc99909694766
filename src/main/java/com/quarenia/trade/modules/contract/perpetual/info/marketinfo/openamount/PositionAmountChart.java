/*
 * Turns a list of position amount records into a styled single-line MPAndroidChart plot.
 * showAmounts is the entry point. It maps each record to an entry whose x is the list index, whose
 * y is the parsed short amount, and whose payload is the record itself. It then styles the data
 * set and both axes, installs the data, and attaches the marker last. The left y-axis range comes
 * from the spread of the values, the right axis is hidden, and the x-axis is fixed to 24 slots
 * labelled with each record's display time.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.openamount;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualPositionAmount;
import com.quarenia.trade.utils.FontCache;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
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

public class PositionAmountChart {

    private final LineChart chart;

    /**
     * Only sets the no-data text; the chart stays empty until showAmounts is called.
     */
    public PositionAmountChart(Context context, LineChart chart) {
        this.chart = chart;
        this.chart.setNoDataText(context.getResources().getString(R.string.no_data));
        this.chart.invalidate();
    }


    private void applyData(Context context, LineChart chart, LineData data) {
        Description description = new Description();
        description.setText("");
        chart.setData(data);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        // Touch is turned off here and turned back on by setupMarker, which showAmounts calls
        // afterwards. The final state is touch on with scaling off.
        chart.setTouchEnabled(false);
        chart.setDescription(description);
        chart.canScrollHorizontally(1);
        chart.invalidate();
        chart.notifyDataSetChanged();
    }

    private void styleDataSet(Context context, LineDataSet set) {

        // Line
        set.setDrawValues(false);
        set.setLineWidth(1f);

        // Values
        set.setValueTextSize(12f);

        // Circle
        set.setCircleHoleRadius(2.5f);
        set.setCircleRadius(4f);

        set.setValueFormatter(new ChartValueFormatter());

        set.setColor(ContextCompat.getColor(context, R.color.chart_blue_stroke));

        set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_blue_stroke));
        // A colour of 0 is fully transparent, so the highlight line is hidden while the marker
        // still appears.
        set.setHighLightColor(0);
    }

    private void styleXAxis(Context context, XAxis xAxis, List<String> values) {
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.stroke));

        xAxis.setTypeface(FontCache.getDinTypeface(context));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels are looked up by x index, so values must be in the same order as the entries.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(values));

        xAxis.setTextColor(ContextCompat.getColor(context, R.color.text));
        xAxis.setLabelCount(6);
        // The 0.5 padding on each side centres indices 0 to 23 in the plot; points at index 24 or
        // later fall outside the visible range.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(23.5f);
    }

    private void styleYAxis(Context context, YAxis yAxis, List<Float> values) {
        yAxis.setAxisLineWidth(1f);
        yAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.stroke));

        yAxis.setTypeface(FontCache.getDinTypeface(context));
        yAxis.setDrawGridLines(false);
        // values must be non-empty, because Collections.min and max throw on an empty list; both
        // callers skip empty results.
        float minValue = Collections.min(values);
        float maxValue = Collections.max(values);
        // The padding equals the average gap between consecutive points. For values 10, 20 and 40,
        // space is (40 - 10) / 2 = 15, giving an axis from -5 to 55 with five labels.
        float space = (maxValue - minValue) / (values.size() - 1);

        // Equal values give zero space, so a fixed margin of 1 keeps the axis from collapsing; 7,
        // 7, 7 gives an axis from 6 to 8 with two labels.
        if (space == 0.0f) {
            yAxis.setLabelCount(2);
            yAxis.setAxisMinimum(minValue - 1);
            yAxis.setAxisMaximum(maxValue + 1);
        } else {
            yAxis.setLabelCount(5);
            yAxis.setAxisMinimum(minValue - space);
            yAxis.setAxisMaximum(maxValue + space);
        }
        yAxis.setValueFormatter(new IntegerAxisFormatter());

        yAxis.setTextColor(ContextCompat.getColor(context, R.color.text));
    }

    public void showAmounts(Context context, List<PerpetualPositionAmount> amounts) {
        List<Entry> entries = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        for (int i = 0; i < amounts.size(); i++) {
            // Float.parseFloat throws on a null or non-numeric amount, which stops the whole
            // update. The record is attached as the payload that the marker reads back.
            entries.add(new Entry(i, Float.parseFloat(amounts.get(i).getPositionShortAmount()), amounts.get(i)));
            yValues.add(Float.parseFloat(amounts.get(i).getPositionShortAmount()));
            xValues.add(amounts.get(i).getDisplayTime());
        }

        LineDataSet set = new LineDataSet(entries, "Label");
        styleDataSet(context, set);
        styleYAxis(context, chart.getAxisLeft(), yValues);
        chart.getAxisRight().setEnabled(false);
        styleXAxis(context, chart.getXAxis(), xValues);

        LineData lineData = new LineData(set);
        applyData(context, chart, lineData);

        // setupMarker runs last, so its touch and scale settings override those made in applyData.
        setupMarker(context, chart);
    }

    public LineChart getChart() {
        return chart;
    }

    /**
     * Each showAmounts call creates a new marker that replaces the previous one.
     */
    public void setupMarker(Context context, LineChart chart) {
        MarkerView marker = new PositionAmountMarkerView(context);
        marker.setChartView(chart);
        chart.setMarker(marker);
        chart.setTouchEnabled(true);
        chart.setScaleEnabled(false);
    }

}
