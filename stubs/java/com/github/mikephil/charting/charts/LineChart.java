package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a line chart: its renderer (replaceable by setRenderer)
 * draws the data sets, their values and the highlight.
 */
public class LineChart extends BarLineChartBase<LineData> {
    protected LineChartRenderer mRenderer;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public LineData getLineData() {
        return mData;
    }

    public void setRenderer(LineChartRenderer renderer) {
        this.mRenderer = renderer;
    }

    public LineChartRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mRenderer.drawData(canvas);
        mRenderer.drawValues(canvas);
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight highlight) {
        mRenderer.drawHighlighted(canvas, highlight);
    }
}
