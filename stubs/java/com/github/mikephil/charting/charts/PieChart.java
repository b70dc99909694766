package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart, not served): draws
 * the data set's slices clockwise from the rotation angle, each by its share of the total, as a
 * ring when the hole is on; a tap on a slice (when highlight per tap is on) moves it out by the
 * selection shift and tells the listener, a tap elsewhere clears it. A highlight's x is the
 * slice's index. No animation, rotation by touch, labels or legend drawing.
 */
public class PieChart extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlighted;
    private boolean highlightPerTap = true;
    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = 0xFFFFFFFF;
    private int transparentCircleAlpha = 100;
    private int holeColor = 0xFFFFFFFF;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /**
     * The description is kept here but never drawn; MPAndroidChart draws its text on the chart
     * while it is enabled.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    /**
     * The current highlight, or null with none.
     */
    public Highlight[] getHighlighted() {
        return highlighted == null ? null : new Highlight[]{highlighted};
    }

    /**
     * Highlights slice x of data set dataSetIndex (only 0 exists) without telling the listener.
     */
    public void highlightValue(float x, int dataSetIndex) {
        List<PieEntry> entries = entries();
        int index = (int) x;
        if (dataSetIndex != 0 || index < 0 || index >= entries.size()) {
            highlighted = null;
        } else {
            highlighted = new Highlight(index, entries.get(index).getValue());
        }
        invalidate();
    }

    /**
     * Sets the highlight as given; null clears it.
     */
    public void highlightValue(Highlight highlight) {
        highlighted = highlight;
        invalidate();
    }

    public void setUsePercentValues(boolean usePercentValues) {
        // Stored only, because this stub draws no values; MPAndroidChart then shows each slice's
        // value as a percentage of the total.
        this.usePercentValues = usePercentValues;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
        invalidate();
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        // durationMillis and easing are ignored and the chart just redraws at once; MPAndroidChart
        // runs the animation over that duration with that easing.
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        // As in animateX, the arguments are ignored and no animation runs, unlike MPAndroidChart.
        invalidate();
    }

    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        // The transparent circle's radius, colour and alpha are stored only, and no such circle is
        // drawn around the hole here; MPAndroidChart draws it.
        this.transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    public void setDrawCenterText(boolean drawCenterText) {
        // Stored only: this stub has no centre text to draw.
        this.drawCenterText = drawCenterText;
    }

    private List<PieEntry> entries() {
        return data == null || data.getDataSet() == null ? java.util.Collections.<PieEntry>emptyList()
                : data.getDataSet().getEntries();
    }

    private float total() {
        float total = 0f;
        for (PieEntry entry : entries()) {
            total += Math.max(0f, entry.getValue());
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = total();
        if (total <= 0f) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float shift = set.getSelectionShift();
        float radius = Math.min(getWidth(), getHeight()) / 2f - shift;
        if (radius <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = drawHole ? radius * (1f - holeRadius / 100f) : radius;
        slicePaint.setStyle(drawHole ? Paint.Style.STROKE : Paint.Style.FILL);
        slicePaint.setStrokeWidth(ring);
        float start = rotationAngle;
        List<PieEntry> entries = entries();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(0f, entries.get(i).getValue()) / total * 360f;
            float r = drawHole ? radius - ring / 2f : radius;
            if (highlighted != null && (int) highlighted.getX() == i) {
                r += shift;
            }
            oval.set(cx - r, cy - r, cx + r, cy + r);
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start + set.getSliceSpace() / 2f, Math.max(0f, sweep - set.getSliceSpace()),
                    !drawHole, slicePaint);
            start += sweep;
        }
        if (drawHole && (holeColor >>> 24) != 0) {
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius - ring, holePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || !highlightPerTap) {
            return highlightPerTap || super.onTouchEvent(event);
        }
        int index = sliceAt(event.getX(), event.getY());
        if (index < 0 || (highlighted != null && (int) highlighted.getX() == index)) {
            highlighted = null;
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            PieEntry entry = entries().get(index);
            highlighted = new Highlight(index, entry.getValue());
            if (listener != null) {
                listener.onValueSelected(entry, highlighted);
            }
        }
        invalidate();
        return true;
    }

    /**
     * The slice under the point, or -1 off the ring (or in the hole).
     */
    private int sliceAt(float x, float y) {
        float total = total();
        if (total <= 0f) {
            return -1;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - data.getDataSet().getSelectionShift();
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double fromStart = ((angle - rotationAngle) % 360 + 360) % 360;
        float start = 0f;
        List<PieEntry> entries = entries();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(0f, entries.get(i).getValue()) / total * 360f;
            if (fromStart >= start && fromStart < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }
}
