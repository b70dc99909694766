/*
 * Compound view that inflates a grid layout and shows SelectorItem choices in it through a
 * FilterAdapter, with single selection. A tap marks the tapped position in the adapter, then
 * reports the position and its item to the registered listener. Callers can also preselect by
 * index or by display text. The same list goes to the adapter and is kept here as dataList, so
 * setDataList must run before a tap or a text lookup reads it.
 */
package com.quarenia.trade.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.model.common.SelectorItem;

import java.util.List;

public class FilterView extends LinearLayout {

    private FilterAdapter adapter;
    private List<SelectorItem> dataList;
    private OnFilterItemClickListener itemClickListener;

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_grid_view, this, true);
        GridView gridView = findViewById(R.id.gv);
        adapter = new FilterAdapter(context);
        gridView.setAdapter(adapter);

        // The selection is updated before the listener runs, so the grid already shows the new
        // check when the listener is called.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, dataList.get(position));
            }
        });

    }

    public void setCurrentData(int position) {
        adapter.setSelectedPosition(position);
    }

    /**
     * Scans for the first item whose display text equals the argument. If nothing matches, the
     * loop ends at size and the current selection stays as it is.
     */
    public void setCurrentData(String displayText) {
        int position;
        for (position = 0; position < dataList.size(); position++) {
            if (displayText.equals(dataList.get(position).getDisplayText())) {
                break;
            }
        }
        if (position < dataList.size()) {
            adapter.setSelectedPosition(position);
        }
    }

    public void setDataList(List<SelectorItem> dataList) {
        this.dataList = dataList;
        adapter.setItems(dataList);
    }

    public void setOnItemClickListener(OnFilterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnFilterItemClickListener {
        void onItemClick(int position, SelectorItem currentData);
    }
}
