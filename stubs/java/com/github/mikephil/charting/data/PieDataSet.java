package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the slices of a pie
 * with their colours (repeated when fewer than slices), the gap between slices and how far a
 * selected slice moves out. The value-line settings are kept but not drawn.
 */
public class PieDataSet {
    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift = 18f;
    private float valueLinePart1Length;
    private float valueLinePart2Length;
    private float valueLinePart1OffsetPercentage;
    private int valueLineColor;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors != null ? colors : new ArrayList<>();
    }

    public int getColor(int index) {
        // With no colours this gives grey; the library's data sets start with one default colour.
        return colors.isEmpty() ? 0xFF888888 : colors.get(index % colors.size());
    }

    public void setSliceSpace(float sliceSpace) {
        // Kept as given; the library clamps it to 0..20 dp and converts it to pixels.
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setValueLinePart1Length(float length) {
        this.valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        this.valueLinePart2Length = length;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        this.valueLinePart1OffsetPercentage = percentage;
    }

    public void setValueLineColor(int color) {
        this.valueLineColor = color;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }
}
