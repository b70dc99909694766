package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a line's data set: how the line, its fill and its circles are
 * drawn.
 */
public interface ILineDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {
    int getColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();
}
