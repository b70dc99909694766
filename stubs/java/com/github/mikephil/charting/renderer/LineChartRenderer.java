package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): draws a line chart's data sets (straight segments, the
 * optional fill under them and the circles), the values at the points and the highlight line.
 * Subclasses replace drawValues to label only some points.
 */
public class LineChartRenderer {
    protected LineChart mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected XBounds mXBounds = new XBounds();

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.mChart = chart;
        this.mAnimator = animator;
        this.mViewPortHandler = viewPortHandler;
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(dp(9f));
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(dp(0.5f));
    }

    private float dp(float value) {
        return value * mChart.getResources().getDisplayMetrics().density;
    }

    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float[] positions = trans.generateTransformedValuesLine(dataSet,
                mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
        if (positions.length < 2) {
            return;
        }
        Path line = new Path();
        line.moveTo(positions[0], positions[1]);
        for (int j = 2; j < positions.length; j += 2) {
            line.lineTo(positions[j], positions[j + 1]);
        }
        if (dataSet.isDrawFilledEnabled() && positions.length >= 4) {
            Path fill = new Path(line);
            // Fills down to the bottom of the content area; the library closes the fill at a line
            // its fill formatter picks from the data and axis range.
            fill.lineTo(positions[positions.length - 2], mViewPortHandler.contentBottom());
            fill.lineTo(positions[0], mViewPortHandler.contentBottom());
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(dataSet.getFillColor());
            mRenderPaint.setAlpha(dataSet.getFillAlpha());
            c.drawPath(fill, mRenderPaint);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStrokeWidth(dp(dataSet.getLineWidth()));
        c.drawPath(line, mRenderPaint);
        if (dataSet.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < positions.length; j += 2) {
                // Half the radius and no hole here; the library draws circles of the full circle
                // radius with a hole inside by default.
                c.drawCircle(positions[j], positions[j + 1], dp(dataSet.getCircleRadius()) / 2f, mRenderPaint);
            }
        }
    }

    /** Every visible point's value, just above the point. */
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        java.util.List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);
            if (dataSet.getEntryCount() == 0 || !shouldDrawValues(dataSet)) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            int valOffset = (int) (dp(dataSet.getCircleRadius()) * 1.75f);
            if (!dataSet.isDrawCirclesEnabled()) {
                valOffset = valOffset / 2;
            }
            mXBounds.set(mChart, dataSet);
            float[] positions = trans.generateTransformedValuesLine(dataSet,
                    mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            for (int j = 0; j < positions.length; j += 2) {
                float x = positions[j];
                float y = positions[j + 1];
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                Entry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);
                drawValue(c, dataSet.getValueFormatter(), entry.getY(), entry, i, x,
                        y - valOffset, dataSet.getValueTextColor(j / 2));
            }
        }
    }

    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry,
                          int dataSetIndex, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler),
                x, y, mValuePaint);
    }

    /** A vertical line through the highlighted value, in the data set's highlight colour. */
    public void drawHighlighted(Canvas c, Highlight h) {
        ILineDataSet set = mChart.getLineData().getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return;
        }
        float[] pts = {h.getX(), h.getY() * mAnimator.getPhaseY()};
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        mHighlightPaint.setColor(set.getHighLightColor());
        // Vertical only; the library by default also draws a horizontal line through the
        // highlighted value.
        c.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(),
                mHighlightPaint);
    }

    /** Values are drawn only while the chart holds fewer entries than its visible-value limit. */
    protected boolean isDrawingValuesAllowed(BarLineChartBase<?> chart) {
        return chart.getData() != null
                && chart.getData().getEntryCount() < chart.getMaxVisibleCount() * mViewPortHandler.getScaleX();
    }

    protected boolean shouldDrawValues(IBarLineScatterCandleBubbleDataSet<?> set) {
        return set.isVisible() && set.isDrawValuesEnabled();
    }

    protected void applyValueTextStyle(IBarLineScatterCandleBubbleDataSet<?> set) {
        mValuePaint.setTypeface(set.getValueTypeface());
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
    }

    /**
     * The entries of a data set that are in view: with no zoom or scroll here, all of them
     * (min and max are entry indexes, both included).
     */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(BarLineChartBase<?> chart, IBarLineScatterCandleBubbleDataSet<?> dataSet) {
            min = 0;
            max = Math.max(0, dataSet.getEntryCount() - 1);
            range = max - min;
        }
    }
}
