/*
 * Holds the geometry that KLineChartView's drawing and touch code share: columns candleWidth
 * pixels wide counted from the right edge, scrollColumns of them scrolled back, and the main
 * area's bounds and price range. The subclass sets mainTop, mainBottom, mainMax and mainMin while
 * drawing, before it calls getMainY, so the mapping is only right after that.
 */
package com.quarenia.klinechart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the k-line chart: the column geometry (candle width, horizontal scroll in columns), the
 * main area's price range and its mapping of a price to a y position, and the adapter.
 */
public abstract class ChartView extends View {
    protected KLineDataAdapter adapter;
    protected float candleWidth;
    /** Columns scrolled away from the right end; 0 shows the newest candle at the right edge. */
    protected float scrollColumns;
    /**
     * -1 means no candle is selected.
     */
    protected int selectedIndex = -1;
    protected boolean longPress;
    protected float topPadding;
    protected float mainTop;
    protected float mainBottom;
    /**
     * The range's top and bottom are in the scale the chart draws in, which is log10 of the price
     * in log mode.
     */
    protected float mainMax;
    protected float mainMin;

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLineDataAdapter getAdapter() {
        return adapter;
    }

    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isLongPress() {
        return longPress;
    }

    public float getTopPadding() {
        return topPadding;
    }

    public int getChartWidth() {
        return getWidth();
    }

    public float getCandleWidth() {
        return candleWidth;
    }

    public void setCandleWidth(float candleWidth) {
        this.candleWidth = candleWidth;
        invalidate();
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 7 dp at density 2.75 is 19.25, plus 0.5 gives 19.75, cast
        // to 19.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Number of columns that fit the width.
     */
    public int getVisibleColumns() {
        // Truncates: a 1080 px width with 20 px candles fits 54 columns; the check keeps a zero
        // width from dividing.
        return candleWidth <= 0 ? 0 : (int) (getWidth() / candleWidth);
    }

    /**
     * Index of the leftmost column shown (may be below 0 when fewer candles than columns exist).
     */
    public int getFirstVisibleIndex() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Example: 100 candles, 54 columns and a scroll of 3.7 give 100 - 54 - 3 = 43; only whole
        // columns of scroll count here.
        return count - getVisibleColumns() - (int) scrollColumns;
    }

    /**
     * Centre x of the candle at position.
     */
    public float getItemX(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        float columnsFromRight = count - position - scrollColumns;
        // Example: with 100 candles and no scroll, position 99 is one column from the right and
        // lands at width - 0.5 × candleWidth; a fractional scroll shifts every candle smoothly.
        return getWidth() - (columnsFromRight - 0.5f) * candleWidth;
    }

    /**
     * Maps a price to the main area's y; higher prices are drawn higher up.
     */
    public float getMainY(float value) {
        if (mainMax <= mainMin) {
            // A flat or unset range would divide by zero, so every value goes to the middle.
            return (mainTop + mainBottom) / 2;
        }
        // Example: range 90 to 110, mainTop 30 and mainBottom 530 map the value 100 to 530 - 0.5 ×
        // 500 = 280.
        return mainBottom - (value - mainMin) / (mainMax - mainMin) * (mainBottom - mainTop);
    }
}
