package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served):  a y axis (left or right).
 */
public class YAxis extends AxisBase {
}
