/*
 * A chart marker that shows the Y value of the highlighted entry, formatted at scale 8, in a popup
 * placed just above the touched point.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DecimalUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

@SuppressLint("ViewConstructor")
public class InsuranceFundMarkerView extends MarkerView {
    private final TextView valueText;

    public InsuranceFundMarkerView(Context context) {
        super(context, R.layout.layout_balance_marker_view);

        valueText = findViewById(R.id.tv_balance);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally and places it fully above the point; a 100 by 40 marker
        // gets offset (-50, -40), and integer division turns width 101 into -50.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e.getY();

        // The float is turned into its decimal string before scaling, so the shown precision is
        // limited to that of a float.
        valueText.setText(DecimalUtils.setScaleDown(String.valueOf(value), 8));

        // Called after the text is set, because the library's MarkerView re-measures and lays
        // itself out here and must see the new text.
        super.refreshContent(e, highlight);
    }
}
