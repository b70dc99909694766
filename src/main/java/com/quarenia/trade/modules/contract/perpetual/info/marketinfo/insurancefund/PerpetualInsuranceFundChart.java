/*
 * Turns a list of insurance-fund records into a styled line chart with no legend. setData converts
 * each record to an x index, a float balance and an "MM-dd" label. It then styles the data set and
 * both axes, attaches the data, and finally installs a marker that turns taps back on. The
 * constructor and setEmptyText only control the text shown while the chart has no data.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualInsuranceFund;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.FontCache;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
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

import unnamed.NoValueFormatter;

/**
 * Wraps a LineChart that plots up to six total-balance points against index x positions 0..5.
 */
public class PerpetualInsuranceFundChart {
        /**
         * Owned by the caller's layout; this class only configures it.
         */
        private final LineChart chart;

        public PerpetualInsuranceFundChart(Context context, LineChart chart) {
            this.chart = chart;
            // Shown until setData supplies entries.
            this.chart.setNoDataText(context.getResources().getString(R.string.please_wait));
            this.chart.invalidate();
        }

        /**
         * Turns touch off; setupMarker, run after this, re-enables it.
         */
        private void updateChart(Context c, LineChart chart, LineData d) {
            Description description = new Description();
            description.setText("");
            chart.setData(d);
            chart.getLegend().setEnabled(false);
            chart.setTouchEnabled(false);
            chart.setDescription(description);
            chart.canScrollHorizontally(1);
            // The chart is redrawn after the new data and description are in place.
            chart.invalidate();
            chart.notifyDataSetChanged();
        }

        private void styleDataSet(Context c, LineDataSet lineDataSet) {
            // Point values are hidden, so the NoValueFormatter and value text settings take effect
            // only if drawing is turned on elsewhere.
            lineDataSet.setDrawValues(false);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setValueTextSize(12f);
            lineDataSet.setCircleHoleRadius(2.5f);
            lineDataSet.setCircleRadius(4f);
            lineDataSet.setValueFormatter(new NoValueFormatter());
            lineDataSet.setColor(ContextCompat.getColor(c, R.color.green_c1));
            lineDataSet.setValueTextColor(ContextCompat.getColor(c, R.color.green_c1));
            lineDataSet.setHighLightColor(Color.TRANSPARENT);
        }

        /**
         * IndexAxisValueFormatter maps x value i to labels.get(i), so the labels must line up
         * one-to-one with the entry indices built in setData.
         */
        private void styleXAxis(Context c, XAxis xAxis, List<String> labels) {
            xAxis.setAxisLineWidth(1f);
            xAxis.setAxisLineColor(ContextCompat.getColor(c, R.color.grey_hint));
            xAxis.setTypeface(FontCache.getDinTypeface(c));
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
            xAxis.setTextColor(ContextCompat.getColor(c, R.color.text));
            // One label per point. For example, four records give four date labels at x 0..3.
            xAxis.setLabelCount(labels.size());
            // The fixed range -0.5 to 5.5 keeps six slots with half a slot of padding, so fewer
            // points sit at the left rather than stretching across the axis.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(5.5f);
        }

        /**
         * values must hold the same floats as the plotted entries, so that the axis range covers
         * every point.
         */
        private void styleYAxis(Context c, YAxis yAxis, List<Float> values) {
            yAxis.setAxisLineWidth(1f);
            yAxis.setAxisLineColor(ContextCompat.getColor(c, R.color.grey_hint));
            yAxis.setTypeface(FontCache.getDinTypeface(c));
            yAxis.setDrawGridLines(false);

            // Collections.min and max throw on an empty list, so callers must pass at least one
            // record.
            float min = Collections.min(values);
            float max = Collections.max(values);

            // The padding step is the spread divided by the gaps between points. Example: values
            // 10..30 over 5 points give a step of 5 and an axis from 5 to 35. If all values are
            // equal, or there is only one point, the axis gets a fixed ±1 margin instead.
            float rangeStep = (values.size() == 1) ? 0 : (max - min) / (values.size() - 1);
            if (rangeStep == 0) {
                // Two labels suit the flat case, where the axis only spans min−1 to max+1. For
                // example, a single value of 50 gives an axis from 49 to 51.
                yAxis.setLabelCount(2);
                yAxis.setAxisMinimum(min - 1);
                yAxis.setAxisMaximum(max + 1);
            } else {
                yAxis.setLabelCount(5);
                yAxis.setAxisMinimum(min - rangeStep);
                yAxis.setAxisMaximum(max + rangeStep);
            }
            yAxis.setValueFormatter(new ValueAxisFormatter());
            yAxis.setTextColor(ContextCompat.getColor(c, R.color.text));
        }

        /**
         * balanceList must not be empty, because styleYAxis needs at least one value. Each
         * record's position becomes its x value, so the list order is the left-to-right order on
         * the chart.
         */
        public void setData(Context context, List<PerpetualInsuranceFund> balanceList) {
            List<Entry> entries = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            List<Float> values = new ArrayList<>();
            int size = balanceList.size();

            for (int i = 0; i < size; i++) {
                // Balances come as strings; Float.parseFloat throws on a value that is not
                // numeric, and large balances lose precision as floats.
                entries.add(new Entry(i, Float.parseFloat(balanceList.get(i).getTotalBalance())));
                values.add(Float.parseFloat(balanceList.get(i).getTotalBalance()));
                // Labels show only month and day, so records from the same day get the same label.
                labels.add(DateUtils.format(balanceList.get(i).getCreateTime(), "MM-dd"));
            }

            // The "Label" name is never seen, because updateChart turns the legend off.
            LineDataSet dataSet = new LineDataSet(entries, "Label");

            styleDataSet(context, dataSet);
            styleYAxis(context, chart.getAxisLeft(), values);
            // Only the left axis carries values.
            chart.getAxisRight().setEnabled(false);
            styleXAxis(context, chart.getXAxis(), labels);

            LineData lineData = new LineData(dataSet);
            // The marker is set after the data, and setupMarker turns touch back on after
            // updateChart disabled it, so taps show values but scaling stays off.
            updateChart(context, chart, lineData);
            setupMarker(context, chart);
        }

        /**
         * Each call builds a new InsuranceFundMarkerView and replaces the chart's marker. Touch is
         * enabled for tapping and scaling is disabled.
         */
        public void setupMarker(Context context, LineChart chart) {
            MarkerView mv = new InsuranceFundMarkerView(context);
            mv.setChartView(chart);
            chart.setMarker(mv);
            chart.setTouchEnabled(true);
            chart.setScaleEnabled(false);
        }

        /**
         * The text shows only while the chart holds no data; the invalidate redraws it at once.
         */
        public void setEmptyText(String string){
            chart.setNoDataText(string);
            chart.invalidate();
        }

        /**
         * Passes the visibility straight to the wrapped chart.
         */
        public void setVisibility(int visibility) {
            chart.setVisibility(visibility);
        }
    }
