package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a point in pixels.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The library pools these; here each call gives a new point. */
    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }
}
