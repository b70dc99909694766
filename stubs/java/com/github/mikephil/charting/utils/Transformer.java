package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): turns values into pixels of the content area for one axis's
 * range (set by the chart before it draws).
 */
public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xMin = 0f, deltaX = 1f, yMin = 0f, deltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** The value range drawn across the content area; an empty range counts as 1. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        this.xMin = xChartMin;
        // The library instead uses a scale of 0 for an empty range.
        this.deltaX = deltaX == 0f ? 1f : deltaX;
        this.deltaY = deltaY == 0f ? 1f : deltaY;
        this.yMin = yChartMin;
    }

    /** pts: x,y value pairs, turned into pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        float left = viewPortHandler.contentLeft();
        float width = viewPortHandler.contentRight() - left;
        float bottom = viewPortHandler.contentBottom();
        float height = bottom - viewPortHandler.contentTop();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = left + (pts[i] - xMin) / deltaX * width;
            pts[i + 1] = bottom - (pts[i + 1] - yMin) / deltaY * height;
        }
    }

    /**
     * Pixel x,y pairs of the entries from index "from" to "to" (both included), y scaled by
     * phaseY and the count by phaseX.
     */
    public float[] generateTransformedValuesLine(ILineDataSet data, float phaseX, float phaseY,
                                                 int from, int to) {
        int count = to < from ? 0 : ((int) ((to - from) * phaseX) + 1) * 2;
        float[] valuePoints = new float[count];
        for (int j = 0; j < count; j += 2) {
            Entry e = data.getEntryForIndex(j / 2 + from);
            valuePoints[j] = e.getX();
            valuePoints[j + 1] = e.getY() * phaseY;
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }
}
