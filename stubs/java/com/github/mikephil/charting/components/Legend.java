package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served):  the chart's legend (drawn only while enabled).
 */
public class Legend extends ComponentBase {
}
