/*
 * Sets up the trend LineChart once and then feeds it data. The constructor applies fixed styling
 * and installs ChartMarkerView as the marker, HighLowValueRenderer for the high and low labels,
 * and TrendTouchListener for gestures. updateChartData sorts raw [timestamp, price] rows and
 * shifts the x values so they start at zero. It then reuses the existing data set or builds a new
 * styled one; an empty list clears the chart so the no-data text shows. Axis text and value labels
 * map back to real time and price through lambdas that capture the first timestamp and a price
 * map.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.UserSession;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TrendChartManager {

    private final Context context;
    private final LineChart chart;
    private ChartMarkerView marker;
    private XAxis xAxis;

    public TrendChartManager(Context context, LineChart chart) {
        this.context = context;
        this.chart = chart;
        configureChart();
    }

    private void configureChart() {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateY(300);

        Description description = chart.getDescription();
        description.setEnabled(false);

        marker = new ChartMarkerView(context, chart);
        chart.setMarker(marker);

        chart.setRenderer(new HighLowValueRenderer(context, chart));
        // The context must be an Activity, because the cast fails otherwise and the listener looks
        // up the scroll view in it.
        chart.setOnTouchListener(new TrendTouchListener((Activity) context, chart));

        chart.setNoDataText(context.getResources().getString(R.string.market_no_data));

        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularityEnabled(false);
        xAxis.setLabelCount(6, true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisMinimum(0f);
        xAxis.setTextColor(context.getResources().getColor(R.color.color_3d5268));
        xAxis.setTypeface(FontCache.getDinTypeface(context));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        // Keeps 18 percent of the range empty below the lowest point.
        leftAxis.setSpaceBottom(18f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setGridColor(context.getResources().getColor(R.color.separator_line_quotation));
        rightAxis.setGridLineWidth(1f);
        rightAxis.setSpaceBottom(18f);
        rightAxis.setDrawLabels(false);
        rightAxis.setGranularityEnabled(false);
        // Four grid lines at forced even spacing, drawn without labels.
        rightAxis.setLabelCount(4, true);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    private void styleDataSet(LineDataSet lineDataSet) {
        lineDataSet.setColor(context.getResources().getColor(R.color.color_0608db));
        lineDataSet.setDrawCircles(false);
        lineDataSet.setLineWidth(2f);

        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTypeface(FontCache.getDinTypeface(context));
        lineDataSet.setHighLightColor(Color.TRANSPARENT);
        lineDataSet.setValueTextColor(context.getResources().getColor(R.color.color_efba6e));

        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(context.getResources().getColor(R.color.color_0608db));
        lineDataSet.setFillAlpha(13 /* 5% of 255 */);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
    }

    private void applyValueFormatter(Map<Float, String> openPriceMap, LineDataSet lineDataSet) {
        lineDataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
            // Looks up the raw price string by the entry's shifted x, so the key must be the same
            // float put in updateChartData. The price is then converted to the display currency
            // and the currency code is appended.
            String openPrice = openPriceMap.get(entry.getX());
            String openPriceInDisplayCurrency =
                    ExchangeRateUtils.convertToFiatValue(openPrice, UserSession.getDisplayCurrency());
            return DecimalUtils.formatAmountDefault(openPriceInDisplayCurrency)
                    + " " + UserSession.getDisplayCurrency();
        });
    }

    public void updateChartData(List<List<String>> trendChartItems, int period) {
        List<Entry> entries = new ArrayList<>();
        Map<Float, String> openPriceMap = new HashMap<>();
        if (!trendChartItems.isEmpty()) {
            // Sorts the caller's list in place, ascending by timestamp; both the renderer's
            // left-to-right scan and the zero-based x axis rely on this order.
            Collections.sort(trendChartItems,
                    (item1, item2) -> Float.compare(Float.parseFloat(item1.get(0)),
                            Float.parseFloat(item2.get(0))));

            // The first timestamp must parse as a long; it becomes the base that every x is
            // measured from.
            long temp = Long.parseLong(trendChartItems.get(0).get(0));
            marker.setBaseTime(temp);

            // The formatter adds the base back; period 0 shows hours and minutes, and every other
            // period shows a date.
            xAxis.setValueFormatter((v, axis) ->
                    DateUtils.format(v + temp,
                            period == 0 ? "HH:mm" : "yyyy-MM-dd"));

            for (List<String> trendItem : trendChartItems) {
                // Shifting keeps x small, because a float holds 24 significant bits and raw epoch
                // seconds near 1.7e9 would round to steps of 128. Example: a base of 1700000000
                // and a row at 1700000900 give an x of 900.
                float timestamp = Long.parseLong(trendItem.get(0)) - temp;
                Entry entry = new Entry(timestamp, Float.parseFloat(trendItem.get(1)));
                entries.add(entry);

                // Rows with the same timestamp share one key, so the later price wins for both
                // labels.
                openPriceMap.put(timestamp, trendItem.get(1));
            }
        }
        // Setting the limit one above the entry count keeps the library's count-below-limit check
        // true, so the renderer draws its labels at the default zoom.
        chart.setMaxVisibleValueCount(entries.size() + 1);

        // An existing set is updated in place and keeps the styling from when it was first built.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0 && !entries.isEmpty()) {
            ILineDataSet set = chart.getData().getDataSetByIndex(0);
            ((LineDataSet) set).setValues(entries);
            applyValueFormatter(openPriceMap, ((LineDataSet) set));
            set.notifyDataSetChanged();
            // Clears any highlight left over from the previous data.
            chart.highlightValue(null, true);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineData data = null;
            if (!entries.isEmpty()) {
                LineDataSet set = new LineDataSet(entries, "");
                styleDataSet(set);
                applyValueFormatter(openPriceMap, set);
                data = new LineData(set);
            }

            chart.setData(data);
        }
        chart.invalidate();
    }
}
