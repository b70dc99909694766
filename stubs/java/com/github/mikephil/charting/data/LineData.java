package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the data sets of a line chart.
 */
public class LineData extends BarLineScatterCandleBubbleData<ILineDataSet> {
    public LineData(ILineDataSet... dataSets) {
        super(dataSets);
    }
}
