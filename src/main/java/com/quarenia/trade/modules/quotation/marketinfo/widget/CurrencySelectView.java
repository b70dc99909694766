/*
 * Shows a list of currency codes as a four-column grid on a translucent dark backdrop, and colours
 * the code equal to the current currency. setData copies the given list and appends empty strings
 * until the count is a multiple of four. The adapter draws straight from that shared list, and
 * each setter asks it to redraw. Taps go to the listener passed to setOnItemClickListener, which
 * gets grid positions that getCurrency turns back into codes.
 */
package com.quarenia.trade.modules.quotation.marketinfo.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop-up grid of quote currencies on the market screens. The list is padded with empty
 * cells to whole rows; an empty cell's currency is "" and callers ignore taps on it. The current
 * currency is highlighted.
 */
public class CurrencySelectView extends FrameLayout {
    private static final int COLUMNS = 4;

    private final GridView gridView;
    private final List<String> currencies = new ArrayList<>();
    private String currentCurrency;

    public CurrencySelectView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setBackgroundColor(Color.WHITE);
        // The adapter field is declared further down, but Java runs all field initialisers before
        // the constructor body, so it is already set here.
        gridView.setAdapter(adapter);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCurrentCurrency(String currentCurrency) {
        this.currentCurrency = currentCurrency;
        adapter.notifyDataSetChanged();
    }

    public void setData(List<String> data) {
        currencies.clear();
        if (data != null) {
            currencies.addAll(data);
        }
        // Pads to whole rows: 6 currencies gain two "" cells to make 8, while an empty or null
        // list stays at 0 cells.
        while (currencies.size() % COLUMNS != 0) {
            currencies.add("");
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    /**
     * The currency at position, "" for a padding cell or a position outside the list.
     */
    public String getCurrency(int position) {
        if (position < 0 || position >= currencies.size()) {
            return "";
        }
        return currencies.get(position);
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return currencies.size();
        }

        @Override
        public Object getItem(int position) {
            return currencies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when the grid hands one back, so padding, gravity, text
            // and colour are all set again: a reused cell still holds the previous position's
            // values.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            // 10dp converted to pixels, for example 30px at density 3.
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            String currency = currencies.get(position);
            textView.setText(currency);
            // A padding cell's "" matches only when currentCurrency is "", and a null current
            // currency highlights nothing.
            textView.setTextColor(currency.equals(currentCurrency) ? 0xff4a90e2 : Color.DKGRAY);
            return textView;
        }
    };
}
