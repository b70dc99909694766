/*
 * A tooltip for a highlighted chart point. It shows the point's createTime as "MM-dd HH:mm" and
 * its ratio as a percentage, and is drawn centred above the point.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.longshortratio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualPositionAmount;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

@SuppressLint("ViewConstructor")
public class LongShortRatioMarkerView extends MarkerView {

    private final TextView timeView;
    private final TextView valueView;

    public LongShortRatioMarkerView(Context context) {
        super(context, R.layout.layout_long_short_ratio_marker_view_long_short_ratio_marker_view);

        timeView = findViewById(R.id.text_time);
        valueView = findViewById(R.id.text_value);
    }

    @Override
    public MPPointF getOffset() {
        // Moving left by half the width (integer division) and up by the full height centres the
        // marker horizontally, with its bottom edge on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        float value = entry.getY();
        // The data is the PerpetualPositionAmount that showRatios attached; when it is null, the
        // time view keeps its previous text.
        PerpetualPositionAmount amount = (PerpetualPositionAmount) entry.getData();
        if (amount != null) {
            timeView.setText(DateUtils.format(amount.getCreateTime(), "MM-dd HH:mm"));
        }
        // A ratio of 1.5 becomes "1.5" × 100 at scale 2, which is "150.00", so the text is
        // "150.00%".
        String ratioStr = DecimalUtils.multiplyScale(String.valueOf(value), "100", 2).toPlainString();
        String content = ratioStr + "%";
        valueView.setText(content);
        super.refreshContent(entry, highlight);
    }
}
