package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served):  the chart's description text.
 */
public class Description extends ComponentBase {
    /**
     * Empty by default here, while MPAndroidChart starts with a placeholder label.
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
