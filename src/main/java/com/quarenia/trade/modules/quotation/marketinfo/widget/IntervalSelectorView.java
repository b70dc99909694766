/*
 * Shows interval labels in a grid backed by IntervalAdapter. setIntervals supplies the labels to
 * the adapter and a parallel array of values. Tapping a different cell records its position,
 * passes it to the adapter, and reports the position, the value at that index and the adapter's
 * item to the listener.
 */
package com.quarenia.trade.modules.quotation.marketinfo.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quarenia.trade.R;

import java.util.List;

import unnamed.IntervalAdapter;

public class IntervalSelectorView extends LinearLayout {

    private GridView gridView;
    private IntervalAdapter intervalAdapter;

    private int[] intervalValues;
    private List<String> intervalLabels;

    private int selectedPosition;
    private OnIntervalSelectedListener intervalSelectedListener;

	public IntervalSelectorView(Context context) {
		super(context);
		// -1 matches no grid position, so the first tap on any cell passes the same-position
		// check.
		selectedPosition = -1;
		setupGrid();
	}

	private void setupGrid() {
		inflate(getContext(), R.layout.view_interval_selector, this);
		gridView = (GridView) findViewById(R.id.gv_interval);
		intervalAdapter = new IntervalAdapter(getContext());
		gridView.setAdapter(intervalAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a listener, taps are ignored completely, including the highlight change.
				if (null != intervalSelectedListener) {
					if (selectedPosition == position) {
						return;
					}
					setSelectedPosition(position);
					// intervalValues is indexed by grid position, so it needs an entry for every
					// label. Example: with labels for two cells and values {60, 300}, tapping cell
					// 1 reports position 1 and value 300.
					intervalSelectedListener.onIntervalSelected(position, intervalValues[position],
							intervalAdapter.getItem(position));
				}
			}
		});
	}

	/**
	 * Both lists are kept as given and read by index on each tap. selectedPosition is not reset,
	 * so a previous selection index carries over to the new data.
	 */
	public void setIntervals(List<String> intervals, int[] intervalValues) {
		this.intervalLabels = intervals;
		this.intervalValues = intervalValues;
		intervalAdapter.setData(intervalLabels);
		intervalAdapter.notifyDataSetChanged();
	}

	public void setOnIntervalSelectedListener(OnIntervalSelectedListener intervalSelectedListener) {
		this.intervalSelectedListener = intervalSelectedListener;
	}

	/**
	 * Can preset the highlight from outside; unlike a tap, it does not notify the listener.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		intervalAdapter.setSelectedPosition(position);
	}

	public interface OnIntervalSelectedListener {
		void onIntervalSelected(int position, int intervalValue, String intervalLabel);
	}

}
