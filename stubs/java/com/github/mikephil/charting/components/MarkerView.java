package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served):  the view shown at a highlighted value, inflated from a layout; subclasses
 * fill it in refreshContent and place it with getOffset.
 */
public class MarkerView extends RelativeLayout {
    private LineChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chartView) {
        this.chartView = chartView;
    }

    public LineChart getChartView() {
        return chartView;
    }

    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /**
     * Where to draw the marker relative to the highlighted point at (posX, posY): by default the
     * fixed getOffset.
     */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // The fixed offset is returned as is; MPAndroidChart also shifts it so the marker stays
        // inside the chart's bounds.
        return getOffset();
    }

    /**
     * Called with the highlighted entry before the marker is drawn; measures and lays it out.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
