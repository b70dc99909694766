/*
 * Draws a history of fund amounts as a single green line chart, with dates under the points.
 * setData turns each record into a point whose x is its index and whose y is its parsed amount. It
 * then styles the left y axis from those amounts, hides the right axis, labels the x axis with the
 * dates, hands the data to the chart and finally attaches a marker view. An empty list clears the
 * chart, so the no-data text set in the constructor shows instead.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.model.insurancefund.InsuranceFundChart;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund.InsuranceFundMarkerView;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund.ValueAxisFormatter;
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

public class InsuranceFundChartController {
    private final LineChart chart;

    public InsuranceFundChartController(Context context, LineChart lineChart) {
        this.chart = lineChart;
        lineChart.setNoDataText(context.getResources().getString(R.string.chart_no_data));
        this.chart.invalidate();
    }

    /**
     * An empty description text means no description label is drawn. Touch is switched off here
     * and switched back on by attachMarker, which setData calls afterwards.
     */
    private void styleChart(Context context, LineChart lineChart, LineData lineData) {
        Description description = new Description();
        description.setText("");
        lineChart.setData(lineData);
        lineChart.getLegend().setEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDescription(description);
        lineChart.canScrollHorizontally(1);
        lineChart.invalidate();
        lineChart.notifyDataSetChanged();
    }

    private void styleDataSet(Context context, LineDataSet lineDataSet) {
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(1.0f);
        lineDataSet.setValueTextSize(12.0f);
        lineDataSet.setCircleHoleRadius(2.5f);
        lineDataSet.setCircleRadius(4.0f);
        lineDataSet.setValueFormatter(new ChartValueFormatter());
        lineDataSet.setColor(ContextCompat.getColor(context, R.color.green1));
        lineDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.green1));
        // A highlight colour of 0 is fully transparent, so a selected point shows no visible
        // highlight line.
        lineDataSet.setHighLightColor(0);
    }

    private void styleXAxis(Context context, XAxis xAxis, List<String> list) {
        xAxis.setAxisLineWidth(1.0f);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.gray0));
        xAxis.setTypeface(FontCache.getDinTypeface(context));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // IndexAxisValueFormatter labels x position i with list entry i. This lines up because
        // setData gives point i the date of record i.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(list));
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.gray10));
        // Starting the axis at -0.5 leaves half a slot of space before the first point, which sits
        // at x = 0.
        xAxis.setAxisMinimum(-0.5f);
    }

    private void styleYAxis(Context context, YAxis yAxis, List<Float> list) {
        yAxis.setAxisLineWidth(1.0f);
        yAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.gray0));
        yAxis.setTypeface(FontCache.getDinTypeface(context));
        yAxis.setDrawGridLines(false);
        // setData hands over a non-empty list, as Collections.min and max need.
        float minValue = Collections.min(list).floatValue();
        float maxValue = Collections.max(list).floatValue();
        // The padding is the value range divided by the number of gaps between points. For
        // example, amounts 10, 14 and 18 give (18 - 10) / 2 = 4, so the axis runs from 6 to 22.
        float size = list.size() > 1 ? (maxValue - minValue) / (list.size() - 1) : 0.0f;
        // Flat data gets a fixed margin of 1 around the value
        if (size == 0.0f) {
            // A single point, or points that are all equal, land here. For example, a single
            // amount of 5 gives an axis from 4 to 6 with two labels.
            yAxis.setLabelCount(2);
            yAxis.setAxisMinimum(minValue - 1.0f);
            yAxis.setAxisMaximum(1.0f + maxValue);
        } else {
            yAxis.setLabelCount(5);
            yAxis.setAxisMinimum(minValue - size);
            yAxis.setAxisMaximum(maxValue + size);
        }
        yAxis.setValueFormatter(new ValueAxisFormatter());
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.gray10));
    }

    public void setData(Context context, List<InsuranceFundChart.DataBean> list) {
        if (list.isEmpty()) {
            this.chart.clear();
            return;
        }
        ArrayList<Entry> arrayList = new ArrayList<>();
        ArrayList<String> arrayList2 = new ArrayList<>();
        ArrayList<Float> arrayList3 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Float.parseFloat throws NumberFormatException for an amount that is not a number.
            // Nothing on the chart is changed before this loop ends, so such a failure leaves the
            // chart as it was.
            arrayList.add(new Entry((float) i, Float.parseFloat(list.get(i).getAmount())));
            arrayList3.add(Float.valueOf(Float.parseFloat(list.get(i).getAmount())));
            arrayList2.add(list.get(i).getDate());
        }
        LineDataSet lineDataSet = new LineDataSet(arrayList, "Label");
        styleDataSet(context, lineDataSet);
        styleYAxis(context, this.chart.getAxisLeft(), arrayList3);
        this.chart.getAxisRight().setEnabled(false);
        styleXAxis(context, this.chart.getXAxis(), arrayList2);
        // The y axis is styled before the data reaches the chart. attachMarker must run after
        // styleChart, or touch would stay off.
        styleChart(context, this.chart, new LineData(lineDataSet));
        attachMarker(context, this.chart);
    }

    /**
     * Turns touch on so the marker can appear when a point is touched, and turns scaling off so
     * the chart cannot be zoomed.
     */
    public void attachMarker(Context context, LineChart lineChart) {
        MarkerView markerView = new InsuranceFundMarkerView(context);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(false);
    }
}
