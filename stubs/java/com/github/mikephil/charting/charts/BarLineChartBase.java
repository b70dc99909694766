/*
 * Every draw and every touch lookup first calls prepare. It resets the content rect, the x range
 * and both transformers from the current size, axes and data. As a result, the subclass's drawData
 * and drawHighlight can turn values into pixels through getTransformer.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): an x/y chart. It fits the axes' range to the data (the set
 * minimum/maximum, else the data's, the y range widened by the axis' space top/bottom), draws
 * the grid, the x labels through the x axis formatter and the left axis labels, lets the
 * subclass draw the data, then the highlight and the marker at the highlighted value; without
 * data it draws the "no data" text. A touch highlights the nearest value unless an
 * OnTouchListener takes the touch. No zoom or scroll.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends View {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidate());
    private final Transformer leftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer rightAxisTransformer = new Transformer(mViewPortHandler);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private MarkerView marker;
    private Highlight highlighted;
    private OnChartGestureListener gestureListener;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground = false;
    private boolean drawBorders = false;
    private boolean highlightPerTapEnabled = true;
    private int maxVisibleCount = 100;
    private float xChartMin, xChartMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setData(T data) {
        this.mData = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data, so the chart draws its "no data" text. */
    public void clear() {
        setData(null);
    }

    /** Call after the data changed (the data computes its range in notifyDataChanged). */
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

    public Description getDescription() {
        return description;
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

    /**
     * The scale, drag and double-tap flags are only stored in this stub and no gesture reads them;
     * in MPAndroidChart they turn pinch zoom, dragging and double-tap zoom on or off.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean doubleTapToZoomEnabled) {
        this.doubleTapToZoomEnabled = doubleTapToZoomEnabled;
    }

    /** A light grey area behind the content. */
    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /** A frame around the content. */
    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    /** Values are labelled only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    public void setOnChartGestureListener(OnChartGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? rightAxisTransformer : leftAxisTransformer;
    }

    /** Grows the values into place over the duration. */
    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    /**
     * Highlights the value h names, or clears the highlight for null; the marker is drawn there.
     * No value-selected listener here, so callListener has nothing to tell.
     */
    public void highlightValue(Highlight h, boolean callListener) {
        highlighted = h;
        invalidate();
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /** The value whose point is nearest to the touched x (in pixels), null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasEntries()) {
            return null;
        }
        prepare();
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarLineScatterCandleBubbleDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Transformer trans = getTransformer(set.getAxisDependency());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float[] pts = {e.getX(), e.getY()};
                trans.pointValuesToPixel(pts);
                float d = Math.abs(pts[0] - x);
                if (d < best) {
                    best = d;
                    nearest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return nearest;
    }

    private Entry entryFor(Highlight h) {
        IBarLineScatterCandleBubbleDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    /**
     * In this stub every touch event, down and move included, sets the highlight, and the gesture
     * listener is never called; MPAndroidChart highlights on a tap and reports gestures to that
     * listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return false;
        }
        if (highlightPerTapEnabled) {
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
        }
        return true;
    }

    private float textHeight() {
        return textPaint.getTextSize();
    }

    /** Lays out the content area and fits each axis' transformer to the value range. */
    private void prepare() {
        float textHeight = textHeight();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        mViewPortHandler.setContentRect(0, textHeight, getWidth(),
                getHeight() - (xLabels ? textHeight * 1.5f : 0));
        xChartMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : mData.getXMin();
        xChartMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : mData.getXMax();
        if (xChartMax <= xChartMin) {
            xChartMax = xChartMin + 1;
        }
        fit(axisLeft, leftAxisTransformer);
        fit(axisRight, rightAxisTransformer);
    }

    private float[] yRange(YAxis axis) {
        // Both axes take the y range of all the data sets here, whatever their axis dependency;
        // MPAndroidChart fits each axis to the sets drawn against it.
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = dataMax == 0f ? 1f : Math.abs(dataMax / 100f);
        }
        float min = axis.getAxisMinimum() != null ? axis.getAxisMinimum()
                : dataMin - range / 100f * axis.getSpaceBottom();
        float max = axis.getAxisMaximum() != null ? axis.getAxisMaximum()
                : dataMax + range / 100f * axis.getSpaceTop();
        return new float[]{min, max <= min ? min + 1 : max};
    }

    private void fit(YAxis axis, Transformer transformer) {
        float[] yr = yRange(axis);
        transformer.prepareMatrixValuePx(xChartMin, xChartMax - xChartMin, yr[1] - yr[0], yr[0]);
    }

    /** The subclass draws its data sets and values here. */
    protected abstract void drawData(Canvas canvas);

    /** The subclass marks the highlighted value here. */
    protected abstract void drawHighlight(Canvas canvas, Highlight highlight);

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] yr = yRange(axis);
        int count = Math.max(2, axis.getLabelCount());
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            // The labels step evenly from the axis minimum to its maximum in this stub;
            // MPAndroidChart rounds the step to a round interval unless the label count is forced.
            float value = yr[0] + (yr[1] - yr[0]) * i / (count - 1);
            float y = mViewPortHandler.contentBottom()
                    - (mViewPortHandler.contentBottom() - mViewPortHandler.contentTop()) * i / (count - 1);
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint.setColor(axis.getGridColor());
                gridPaint.setStrokeWidth(axis.getGridLineWidth() * density);
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, gridPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint.setColor(axis.getTextColor());
                textPaint.setTypeface(axis.getTypeface());
                String label = axis.getFormattedLabel(value);
                float x = left ? 0 : getWidth() - textPaint.measureText(label);
                canvas.drawText(label, x, Math.max(textHeight(), y - 2 * density), textPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        int count = Math.max(2, xAxis.getLabelCount());
        float width = mViewPortHandler.contentRight() - mViewPortHandler.contentLeft();
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTypeface(xAxis.getTypeface());
        for (int i = 0; i < count; i++) {
            float fraction = xAxis.isCenterAxisLabelsEnabled() ? (i + 0.5f) / count : (float) i / (count - 1);
            float value = xChartMin + (xChartMax - xChartMin) * fraction;
            float px = mViewPortHandler.contentLeft() + width * fraction;
            if (xAxis.isDrawGridLinesEnabled()) {
                gridPaint.setColor(xAxis.getGridColor());
                canvas.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), gridPaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getFormattedLabel(value);
                float textWidth = textPaint.measureText(label);
                canvas.drawText(label, Math.max(0, Math.min(getWidth() - textWidth, px - textWidth / 2)),
                        getHeight() - textHeight() * 0.3f, textPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            textPaint.setColor(0xff888888);
            textPaint.setTypeface(null);
            canvas.drawText(noDataText, (getWidth() - textPaint.measureText(noDataText)) / 2,
                    getHeight() / 2f, textPaint);
            return;
        }
        prepare();
        if (drawGridBackground) {
            Paint background = new Paint();
            background.setColor(0xfff0f0f0);
            canvas.drawRect(mViewPortHandler.getContentRect(), background);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        if (drawBorders) {
            gridPaint.setColor(0xff000000);
            canvas.drawRect(mViewPortHandler.getContentRect(), gridPaint);
        }
        // This stub never draws the legend or the description; MPAndroidChart draws both along
        // with the data.
        drawData(canvas);
        Highlight h = highlighted;
        Entry entry = h == null ? null : entryFor(h);
        if (entry != null) {
            drawHighlight(canvas, h);
            if (marker != null) {
                IBarLineScatterCandleBubbleDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
                float[] pts = {entry.getX(), entry.getY() * mAnimator.getPhaseY()};
                getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
                marker.refreshContent(entry, h);
                MPPointF offset = marker.getOffsetForDrawingAtPoint(pts[0], pts[1]);
                canvas.save();
                canvas.translate(pts[0] + offset.x, pts[1] + offset.y);
                marker.draw(canvas);
                canvas.restore();
            }
        }
    }
}
