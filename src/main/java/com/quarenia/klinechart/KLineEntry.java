/*
 * A plain, mutable candle that the adapter stores and the chart reads field by field; nothing
 * checks that high and low bound open and close.
 */
package com.quarenia.klinechart;

/**
 * One candle of the k-line chart: the open time in epoch seconds as text, its display date, the
 * four prices, the traded volume and the traded value.
 */
public class KLineEntry {
    public String time;
    public String date;
    public float open;
    public float close;
    public float high;
    public float low;
    public float volume;
    public float value;
    /**
     * The share of its column that the candle body takes: 0.8 leaves a gap between candles, 1.0
     * (the index price chart) draws them edge to edge.
     */
    public float ratio = 0.8f;
}
