/*
 * Shows a popup above the touched chart point with the record's creation time and the point's y
 * value as a whole number. The chart calls refreshContent with the highlighted entry, whose
 * payload is the PerpetualPositionAmount attached by PositionAmountChart, and places the view
 * using getOffset.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.openamount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualPositionAmount;
import com.quarenia.trade.utils.DateUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

@SuppressLint("ViewConstructor")
public class PositionAmountMarkerView extends MarkerView {
    private final TextView timeView;
    private final TextView valueView;

    public PositionAmountMarkerView(Context context) {
        super(context, R.layout.layout_chart_marker);

        timeView = findViewById(R.id.tv_time);
        valueView = findViewById(R.id.tv_value);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker over the point with its bottom edge on it; integer division gives a
        // 101×40 view the offset (-50, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry highlightedEntry, Highlight highlight) {
        float yValue = highlightedEntry.getY();
        PerpetualPositionAmount amount = (PerpetualPositionAmount) highlightedEntry.getData();
        // An entry without a payload keeps the previous time text.
        if (amount != null) {
            timeView.setText(DateUtils.format(amount.getCreateTime(), "MM-dd HH:mm"));
        }
        // The cast truncates, so 1523.8 shows as "1523".
        valueView.setText(String.valueOf((int) yValue));
        // The super call lets MarkerView re-measure and lay out the view for the new text.
        super.refreshContent(highlightedEntry, highlight);
    }

}
