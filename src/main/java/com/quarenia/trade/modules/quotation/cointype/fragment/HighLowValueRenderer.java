/*
 * Replaces the chart's value labels so that each data set gets one label on its highest visible
 * point and one on its lowest. drawValues walks the screen positions of the visible range and
 * hands each chosen point to drawHighLowValue. That method draws a small elbow-shaped leader line
 * from the point and places the formatted value at its end. The elbow turns right for points on
 * the left half of the chart and left for points on the right half, which keeps the text inside
 * the view.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

class HighLowValueRenderer extends LineChartRenderer {

    /**
     * Length in pixels of each leg of the elbow; markerOffset starts at this value.
     */
    private static final float MAX_MARKER_OFFSET = DensityUtils.dp2px(10);
    private static final float STROKE_WIDTH = DensityUtils.dp2px(0.5f);

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float markerOffset = MAX_MARKER_OFFSET;

    public HighLowValueRenderer(Context context, LineChart chart) {
        super(chart, chart.getAnimator(), chart.getViewPortHandler());

        initPaint(context);
    }

    @Override
    public void drawValues(Canvas c) {
        // The whole pass is skipped when the library's value-count limit is exceeded;
        // TrendChartManager sets that limit above the entry count.
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);

            if (dataSet.getEntryCount() == 0 || !shouldDrawValues(dataSet)) {
                continue;
            }

            applyValueTextStyle(dataSet);

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            // make sure the values do not interfear with the circles
            int valOffset = (int) (dataSet.getCircleRadius() * 1.75f);
            // Without circles the label sits only half as far above the point; for example, a
            // radius of 4 gives 7 px, which integer division halves to 3.
            if (!dataSet.isDrawCirclesEnabled()) {
                valOffset = valOffset / 2;
            }
            mXBounds.set(mChart, dataSet);
            // A flat array of x,y pairs for entries from mXBounds.min onward, so pair j/2 is entry
            // j/2 + mXBounds.min.
            float[] positions = trans.generateTransformedValuesLine(dataSet,
                    mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);

            boolean hasDrawnMax = false, hasDrawnMin = false;
            float yMin = dataSet.getYMin(), yMax = dataSet.getYMax();
            // Assumes x grows along the array, so the first point past the right edge ends the
            // scan.
            for (int j = 0; j < positions.length; j = j + 2) {
                float x = positions[j];
                float y = positions[j + 1];
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x)
                        || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                Entry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);
                // yMin and yMax cover the whole data set, so when an extreme lies off screen, no
                // label is drawn for it.
                if (entry.getY() != yMax && entry.getY() != yMin) {
                    continue;
                }
                // Only the first occurrence of each extreme is labelled. On a flat line every
                // point equals both extremes, so the first point sets both flags and gets a single
                // label, drawn as a maximum.
                if (entry.getY() == yMax) {
                    if (hasDrawnMax) {
                        continue;
                    }
                    hasDrawnMax = true;
                }
                if (entry.getY() == yMin) {
                    if (hasDrawnMin) {
                        continue;
                    }
                    hasDrawnMin = true;
                }
                if (dataSet.isDrawValuesEnabled()) {
                    drawHighLowValue(c, dataSet.getValueFormatter(), entry.getY(), entry, i, x,
                            y - valOffset, dataSet.getValueTextColor(j / 2),
                            entry.getY() == yMax);
                }
            }
        }
    }

    private void drawHighLowValue(Canvas canvas, IValueFormatter formatter, float value, Entry entry,
                                  int dataSetIndex, float x, float y, int color, boolean isMax) {
        // The line-width gap under minimum points is taken from the first data set.
        LineChart chart = mChart;
        Path path = new Path();
        ILineDataSet dataSet = chart.getLineData().getDataSets().get(0);
        // Example: with markerOffset at 30 px, a maximum at (300, 100) on the right half gives the
        // path (300,100)→(300,70)→(270,70) and right-aligned text ending at x 270.
        if (x > chart.getWidth() / 2f) {
            if (isMax) {
                path.moveTo(x, y);
                path.lineTo(x, y - markerOffset);
                path.lineTo(x - markerOffset, y - markerOffset);
                x = x - markerOffset;
                y -= markerOffset;
            } else {
                path.moveTo(x, y + dataSet.getLineWidth());
                path.lineTo(x, y + markerOffset + dataSet.getLineWidth());
                path.lineTo(x - markerOffset, y + markerOffset + dataSet.getLineWidth());
                x = x - markerOffset;
                y = y + markerOffset + dataSet.getLineWidth();
            }
            // Moving the baseline down by half the text size roughly centres the text on the
            // horizontal leg.
            y += mValuePaint.getTextSize() / 2f;
            // Alignment is set on every call because mValuePaint keeps it between calls.
            mValuePaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            if (isMax) {
                path.moveTo(x, y);
                path.lineTo(x, y - markerOffset);
                path.lineTo(x + markerOffset, y - markerOffset);
                x += markerOffset;
                y -= markerOffset;
            } else {
                path.moveTo(x, y + dataSet.getLineWidth());
                path.lineTo(x, y + dataSet.getLineWidth() + markerOffset);
                path.lineTo(x + markerOffset, y + dataSet.getLineWidth() + markerOffset);
                x += markerOffset;
                y += markerOffset + dataSet.getLineWidth();
            }
            y += mValuePaint.getTextSize() / 2f;
            mValuePaint.setTextAlign(Paint.Align.LEFT);
        }
        canvas.drawPath(path, linePaint);
        drawValue(canvas, formatter, value, entry, dataSetIndex, x, y, color);
    }

    private void initPaint(Context context) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setColor(context.getResources().getColor(R.color.separator_line_quotation_oblique));
    }
}
