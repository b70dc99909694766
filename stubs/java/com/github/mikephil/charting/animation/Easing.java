/*
 * Only two of MPAndroidChart's easing options are named here.
 */
package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the easing curves
 * the chart animations are named by (the stand-in charts draw without animating).
 */
public class Easing {
    public enum EasingOption {
        Linear, EaseInOutQuad
    }
}
