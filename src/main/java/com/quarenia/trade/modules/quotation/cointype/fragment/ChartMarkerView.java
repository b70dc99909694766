/*
 * Popup marker for an MPAndroidChart line chart that shows the highlighted entry's time and its
 * price in the user's display currency. The chart first calls refreshContent to fill the texts and
 * then getOffsetForDrawingAtPoint to place the marker, which also moves the arrow view so it keeps
 * pointing at the touched point. Entry x values are added to baseTime to get the time, so
 * setBaseTime must be called before any highlight is shown.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.UserSession;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

@SuppressLint("ViewConstructor")
class ChartMarkerView extends MarkerView {

    /**
     * Inset in pixels used both as the overlap between the marker and the point and as the arrow's
     * distance from a marker edge.
     */
    private static final float margin = DensityUtils.dp2px(8f);
    private final Context context;
    private final LineChart chart;

    private final TextView timeView;
    private final TextView valueView;
    private final View arrowView;
    /**
     * Entry x values are offsets from this time; refreshContent adds them back before formatting.
     */
    private long baseTime;

    public ChartMarkerView(Context context, LineChart chart) {
        super(context, R.layout.view_chart_marker);
        this.context = context;
        timeView = findViewById(R.id.tv_time);
        valueView = findViewById(R.id.tv_price);
        arrowView = findViewById(R.id.arrow);
        this.chart = chart;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Default placement puts the marker centred over the point, with its bottom edge margin
        // below the point.
        float x = -getWidth() / 2f;
        float y = -(getHeight() - margin);

        // The marker view is reused for every highlight, so a shift left over from an earlier call
        // is cleared before a new one is chosen.
        arrowView.setTranslationX(0);
        arrowView.setTranslationY(0);

        // Not enough room above the point: draw the marker below it and move the arrow to its top
        if (posY - (getHeight() - margin) < 0) {
            // Near the right edge, the marker opens to the left of the point. Example: width 200
            // and margin 24 give x = -176 and arrow shift +76 from centre, which puts the arrow
            // 176 px from the left edge, over the point.
            if (posX + getWidth() - margin >= chart.getRight()) {
                x = -(getWidth() - margin);
                arrowView.setTranslationX(getWidth() / 2f - margin);
            } else {
                x = -margin;
                arrowView.setTranslationX(-(getWidth() / 2f - margin));
            }
            y = -margin;
            arrowView.setTranslationY(-(getHeight() - margin * 2));
        } else {
            // Keep the marker inside the chart horizontally, shifting the arrow to stay on the point
            if (posX <= getWidth() / 2f) {
                x = -posX;
                arrowView.setTranslationX(-(getWidth() / 2f - posX));
            } else if (posX + getWidth() - margin >= chart.getRight()) {
                x = -(getWidth() - (chart.getRight() - posX));
                arrowView.setTranslationX(posX - (chart.getRight() - getWidth() / 2f));
            }
        }
        return new MPPointF(x, y);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        timeView.setText(DateUtils.format((long) e.getX() + baseTime, "yyyy-MM-dd HH:mm"));
        valueView.setText(context.getString(R.string.price_with_currency,
                DecimalUtils.formatAmountDefault(ExchangeRateUtils.convertToFiatValue(String.valueOf(e.getY()), UserSession.getDisplayCurrency())),
                UserSession.getDisplayCurrency()));
        // The parent call measures and lays out the view with the new text, so getWidth and
        // getHeight match the current content when the offset is computed.
        super.refreshContent(e, highlight);
    }
}
