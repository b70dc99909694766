package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): told of the gestures a chart's touch listener recognises.
 */
public interface OnChartGestureListener {
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /**
     * The library adds tap, fling, scale and translate callbacks.
     */
    void onChartLongPressed(MotionEvent me);
}
