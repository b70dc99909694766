package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served): draws
 * each data set as a polyline over the axes' range (the set minimum/maximum, else the data's),
 * the x labels through the x axis formatter, the "no data" text without data, and on touch the
 * marker at the nearest entry. No zoom, scroll or animation.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private LineData data;
    private MarkerView marker;
    private Entry highlighted;
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
    }

    public LineData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    private float[] xRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getX());
                max = Math.max(max, e.getX());
            }
        }
        if (xAxis.getAxisMinimum() != null) {
            min = xAxis.getAxisMinimum();
        }
        if (xAxis.getAxisMaximum() != null) {
            max = xAxis.getAxisMaximum();
        }
        return new float[]{min, max <= min ? min + 1 : max};
    }

    private float[] yRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getY());
                max = Math.max(max, e.getY());
            }
        }
        if (axisLeft.getAxisMinimum() != null) {
            min = axisLeft.getAxisMinimum();
        }
        if (axisLeft.getAxisMaximum() != null) {
            max = axisLeft.getAxisMaximum();
        }
        return new float[]{min, max <= min ? min + 1 : max};
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return false;
        }
        float[] xr = xRange();
        float x = xr[0] + event.getX() / Math.max(1, getWidth()) * (xr[1] - xr[0]);
        Entry nearest = null;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = e;
                }
            }
        }
        highlighted = nearest;
        if (marker != null && nearest != null) {
            marker.refreshContent(nearest, new Highlight(nearest.getX(), nearest.getY()));
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float textHeight = textPaint.getTextSize();
        float bottom = getHeight() - textHeight * 1.5f;
        if (!hasEntries()) {
            textPaint.setColor(0xff888888);
            canvas.drawText(noDataText, (width - textPaint.measureText(noDataText)) / 2, getHeight() / 2f, textPaint);
            return;
        }
        float[] xr = xRange();
        float[] yr = yRange();
        for (LineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth());
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = (e.getX() - xr[0]) / (xr[1] - xr[0]) * width;
                float py = bottom - (e.getY() - yr[0]) / (yr[1] - yr[0]) * (bottom - textHeight);
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
            }
            canvas.drawPath(path, linePaint);
        }
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTypeface(xAxis.getTypeface());
            int count = Math.max(2, xAxis.getLabelCount());
            for (int i = 0; i < count; i++) {
                float value = xr[0] + (xr[1] - xr[0]) * i / (count - 1);
                String label = xAxis.getFormattedLabel(value);
                float px = (value - xr[0]) / (xr[1] - xr[0]) * width - textPaint.measureText(label) / 2;
                canvas.drawText(label, Math.max(0, Math.min(width - textPaint.measureText(label), px)),
                        getHeight() - textHeight * 0.3f, textPaint);
            }
        }
        if (axisLeft.isEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTypeface(axisLeft.getTypeface());
            canvas.drawText(axisLeft.getFormattedLabel(yr[1]), 0, textHeight, textPaint);
            canvas.drawText(axisLeft.getFormattedLabel(yr[0]), 0, bottom, textPaint);
        }
        if (marker != null && highlighted != null) {
            MPPointF offset = marker.getOffset();
            float px = (highlighted.getX() - xr[0]) / (xr[1] - xr[0]) * width;
            float py = bottom - (highlighted.getY() - yr[0]) / (yr[1] - yr[0]) * (bottom - textHeight);
            canvas.save();
            canvas.translate(px + offset.x, py + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
