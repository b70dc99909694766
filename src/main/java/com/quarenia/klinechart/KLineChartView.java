/*
 * Touch events go through a GestureDetector: a drag calls scrollBy, which moves scrollColumns,
 * clamps it and may ask the load-more listener for older data, while a long press and the drags
 * after it move selectedIndex until the finger lifts. The adapter calls notifyChanged on every
 * change, which settles the loading flag and the scroll before asking for a redraw. onDraw
 * recomputes the layout and the visible price range on each pass and stores them in the base
 * class's fields before any price is mapped to y. The loading, loadingMore and loadMoreEnd flags
 * together decide whether another page may be requested.
 */
package com.quarenia.klinechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;
import java.util.Locale;

import unnamed.IndicatorType;
import unnamed.Lifecycle;
import unnamed.ValueFormatter;

/**
 * The k-line chart: candles (or a close-price line) with MA or BOLL overlays in the main area and
 * volume bars below, drawn from the adapter's entries. Dragging scrolls through history; when the
 * oldest candle comes into view it asks its OnLoadMoreListener for an older page, once until the
 * page is applied (refreshComplete) or the end is reached (setLoadMoreEnd). A long press selects
 * a candle and shows its values.
 */
public class KLineChartView extends ChartView {

    /**
     * Called on the UI thread from scrollBy; no second call comes until refreshComplete,
     * setLoadMoreEnd or resetChart clears the pending request.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(KLineChartView chartView);
    }

    /**
     * In dp; the constructor turns it into the starting candleWidth in pixels.
     */
    private static final float DEFAULT_CANDLE_DP = 7f;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint risePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    private OnLoadMoreListener loadMoreListener;
    private ValueFormatter valueFormatter;
    private Lifecycle dateTimeFormatter;
    private int scaleDecimal = 2;
    private int gridRows = 4;
    private int gridColumns = 4;
    private boolean showVolume = true;
    private boolean mainDrawLine;
    private int mainDrawKLineMode;
    private IndicatorType mainDrawType = IndicatorType.MA;
    private int childDraw = -1;
    private boolean chineseLanguage;
    private boolean bidMode;
    /**
     * A first load is under way: while the adapter is empty onDraw shows "..." in the middle.
     */
    private boolean loading;
    /**
     * A page request is out; requestLoadMore sends no other meanwhile.
     */
    private boolean loadingMore;
    private boolean loadMoreEnd;
    /**
     * One-shot: notifyChanged consumes it on the next data change.
     */
    private boolean scrollToEndColumn;

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(0x22888888);
        gridPaint.setStrokeWidth(1f);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(dpToPx(10));
        risePaint.setColor(0xff03c087);
        fallPaint.setColor(0xffef5555);
        linePaint.setColor(0xff4a90e2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(1));
        maPaint.setStyle(Paint.Style.STROKE);
        maPaint.setStrokeWidth(dpToPx(1));
        selectPaint.setColor(Color.GRAY);
        selectPaint.setStrokeWidth(1f);
        // Set here so getVisibleColumns and the scroll arithmetic have a positive width from the
        // start.
        candleWidth = dpToPx(DEFAULT_CANDLE_DP);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector only goes on to report scrolls and long presses for a gesture whose
                // down was accepted.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While a long press holds, a drag moves the selection rather than the chart.
                if (longPress) {
                    selectAt(e2.getX());
                    return true;
                }
                // distanceX is the previous x minus the current one, so dragging right gives a
                // negative value, which scrollBy turns into more columns of older candles.
                scrollBy(distanceX);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPress = true;
                selectAt(e.getX());
            }
        });
    }

    public void setAdapter(KLineDataAdapter adapter) {
        this.adapter = adapter;
        // The adapter holds a single listener, so only the latest chart set on it is told of
        // changes; a null adapter fails here.
        adapter.setChangeListener(this::notifyChanged);
        notifyChanged();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void initChart() {
        setLongClickable(true);
        resetChart();
    }

    public void setShowVolume(boolean showVolume) {
        this.showVolume = showVolume;
        invalidate();
    }

    public void setGridRows(int gridRows) {
        this.gridRows = gridRows;
        invalidate();
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setDateTimeFormatter(Lifecycle dateTimeFormatter) {
        this.dateTimeFormatter = dateTimeFormatter;
    }

    public void setScaleDecimal(int scaleDecimal) {
        this.scaleDecimal = scaleDecimal;
        invalidate();
    }

    public int getScaleDecimal() {
        return scaleDecimal;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
        invalidate();
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * The chart's value formatter wins; otherwise the value with scaleDecimal places.
     */
    public String formatValue(float value) {
        if (valueFormatter != null) {
            return valueFormatter.format(value);
        }
        // Example: scaleDecimal 2 builds "%.2f", so 3.14159 shows as 3.14; a negative count is
        // treated as 0, and Locale.US keeps the point as the decimal separator.
        return String.format(Locale.US, "%." + Math.max(0, scaleDecimal) + "f", value);
    }

    /**
     * true draws the close prices as a line (the time-share tab) instead of candles.
     */
    public void setMainDrawLine(boolean mainDrawLine) {
        this.mainDrawLine = mainDrawLine;
        invalidate();
    }

    /**
     * 0 maps prices linearly, 1 on a logarithmic scale.
     */
    public void setMainDrawKLineMode(int mode) {
        // Only 1 switches to log10 (see scaled); any other number maps prices linearly.
        this.mainDrawKLineMode = mode;
        invalidate();
    }

    public void setMainDrawType(IndicatorType type) {
        this.mainDrawType = type;
        invalidate();
    }

    /**
     * Selects the index drawn below the main area (0 MACD, 1 KDJ, 2 RSI, 3 WR).
     */
    public void setChildDraw(int position) {
        this.childDraw = position;
        invalidate();
    }

    public void hideChildDraw() {
        this.childDraw = -1;
        invalidate();
    }

    public int getChildDraw() {
        return childDraw;
    }

    public void setIsChineseLanguage(boolean chineseLanguage) {
        this.chineseLanguage = chineseLanguage;
    }

    /**
     * A bidding market has no trades yet: the chart shows its close line only.
     */
    public void showBidMode() {
        bidMode = true;
        // Setting mainDrawLine is what changes the drawing; a later setMainDrawLine(false) brings
        // candles back.
        mainDrawLine = true;
        invalidate();
    }

    public void showLoading() {
        loading = true;
        invalidate();
    }

    /**
     * A page arrived (or failed): loading stops and scrolling left may ask for the next page.
     */
    public void refreshComplete() {
        loading = false;
        // Clearing this lets the next scroll to the oldest candle send a new request.
        loadingMore = false;
        invalidate();
    }

    /**
     * There is no older data: scrolling left asks for nothing more.
     */
    public void setLoadMoreEnd() {
        loadMoreEnd = true;
        loading = false;
        loadingMore = false;
        invalidate();
    }

    public void resetLoadMoreEnd() {
        loadMoreEnd = false;
    }

    public boolean isLoadMoreEnd() {
        return loadMoreEnd;
    }

    public boolean isLoading() {
        return loading || loadingMore;
    }

    /**
     * Back to the newest candles with no selection; load-more is possible again.
     */
    public void resetChart() {
        scrollColumns = 0;
        // Both flags are cleared so that a chart reset after older pages ran out can page back
        // again.
        loadMoreEnd = false;
        loadingMore = false;
        resetSelection();
    }

    public void resetSelection() {
        longPress = false;
        selectedIndex = -1;
        invalidate();
    }

    /**
     * true: the next data change scrolls to the newest candle.
     */
    public void setScrollToEndColumn(boolean scrollToEndColumn) {
        this.scrollToEndColumn = scrollToEndColumn;
    }

    public void notifyChanged() {
        if (scrollToEndColumn) {
            // Only the data change right after the flag is set jumps to the newest column; later
            // changes keep the user's scroll.
            scrollColumns = 0;
            scrollToEndColumn = false;
        }
        if (adapter != null && adapter.getCount() > 0) {
            // An empty result keeps the "..." shown until refreshComplete or setLoadMoreEnd.
            loading = false;
        }
        // scrollColumns counts from the newest candle, so a page added in front leaves the view
        // where it was; the clamp pulls it back when the data shrank, for example after setData
        // with fewer candles.
        clampScroll();
        invalidate();
    }

    /**
     * Scrolls by a drag of distanceX pixels (positive drags towards older candles) and asks for
     * an older page once the oldest candle is in view.
     */
    public void scrollBy(float distanceX) {
        // Pixels over candle width give columns: distanceX -40 with 20 px candles adds 2 columns
        // of scroll, moving towards older candles.
        scrollColumns -= distanceX / candleWidth;
        clampScroll();
        // An index of 0 or less means the oldest candle is on screen; with fewer candles than
        // columns it is always negative, so each drag tries, and requestLoadMore keeps it to one
        // request.
        if (getFirstVisibleIndex() <= 0) {
            requestLoadMore();
        }
        invalidate();
    }

    private void requestLoadMore() {
        // Nothing is asked with no listener, after the end, while a request is out, or before any
        // data has loaded.
        if (loadMoreListener == null || loadMoreEnd || loadingMore || adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Set before the call, so a listener that answers at once with refreshComplete leaves it
        // cleared, and drags in the meantime send nothing.
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
    }

    private void clampScroll() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Example: 100 candles and 54 columns allow 46 columns of scroll, which puts the oldest
        // candle at the left edge; with fewer candles than columns the limit is 0.
        float max = Math.max(0, count - getVisibleColumns());
        if (scrollColumns > max) {
            scrollColumns = max;
        }
        if (scrollColumns < 0) {
            scrollColumns = 0;
        }
    }

    private void selectAt(float x) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int count = adapter.getCount();
        // The inverse of getItemX: with 100 candles, no scroll, width 1080 and 20 px candles, x
        // 1075 is 0.25 columns from the right, giving 99.75, cast to 99.
        int index = (int) (count - scrollColumns - (getWidth() - x) / candleWidth);
        // A touch beyond either end selects the nearest real candle.
        selectedIndex = Math.max(0, Math.min(count - 1, index));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling ends the selection, so the values show only while the finger
            // is down.
            longPress = false;
            selectedIndex = -1;
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    private float scaled(float price) {
        // Log mode stores log10 of positive prices, so 100 becomes 2 and 1000 becomes 3; zero or
        // negative prices stay as they are.
        return mainDrawKLineMode == 1 && price > 0 ? (float) Math.log10(price) : price;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float textHeight = textPaint.getTextSize();
        // Example: 30 px text and a 600 px height give 45 px above and below, a volume area of
        // (600 - 90) × 0.2 = 102 px and mainBottom 453.
        topPadding = textHeight * 1.5f;
        float bottomText = textHeight * 1.5f;
        float volumeHeight = showVolume ? (height - topPadding - bottomText) * 0.2f : 0;
        mainTop = topPadding;
        mainBottom = height - bottomText - volumeHeight;

        for (int i = 0; i <= gridRows; i++) {
            // The horizontal lines run over the main and volume areas together, down to the date
            // row; a gridRows of 0 still divides by 1.
            float y = mainTop + (height - bottomText - mainTop) * i / Math.max(1, gridRows);
            canvas.drawLine(0, y, width, y, gridPaint);
        }
        for (int i = 0; i <= gridColumns; i++) {
            float x = (float) width * i / Math.max(1, gridColumns);
            canvas.drawLine(x, mainTop, x, height - bottomText, gridPaint);
        }

        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            if (loading) {
                canvas.drawText("...", width / 2f, height / 2f, textPaint);
            }
            return;
        }
        // first clamps a negative index to 0; last drops only whole columns of scroll, so 100
        // candles and a scroll of 3.7 give 96.
        int first = Math.max(0, getFirstVisibleIndex());
        int last = Math.min(count - 1, count - 1 - (int) scrollColumns);
        List<Integer> maPeriods = adapter.getMaPeriods();

        // Start inverted so the first visible candle sets both ends.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        float maxVolume = 0;
        for (int i = first; i <= last; i++) {
            KLineEntry entry = (KLineEntry) adapter.getItem(i);
            float high = mainDrawLine ? entry.close : entry.high;
            float low = mainDrawLine ? entry.close : entry.low;
            max = Math.max(max, scaled(high));
            min = Math.min(min, scaled(low));
            maxVolume = Math.max(maxVolume, entry.volume);
            // MA lines must fit in the range too; their NaN values for the first candles are
            // skipped.
            if (!mainDrawLine && mainDrawType == IndicatorType.MA) {
                for (int period : maPeriods) {
                    float ma = adapter.getMa(i, period);
                    if (!Float.isNaN(ma)) {
                        max = Math.max(max, scaled(ma));
                        min = Math.min(min, scaled(ma));
                    }
                }
            }
        }
        // A 10% pad on each side: a range of 90 to 110 becomes 88 to 112; a flat range stays flat
        // and getMainY centres it.
        float margin = (max - min) * 0.1f;
        mainMax = max + margin;
        mainMin = min - margin;

        Path line = new Path();
        for (int i = first; i <= last; i++) {
            KLineEntry entry = (KLineEntry) adapter.getItem(i);
            // The body takes ratio of the column, leaving the rest as a gap.
            float body = candleWidth * entry.ratio;
            float x = getItemX(i);
            boolean rise = entry.close >= entry.open;
            Paint paint = rise ? risePaint : fallPaint;
            if (mainDrawLine) {
                float y = getMainY(scaled(entry.close));
                if (i == first) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            } else {
                float open = getMainY(scaled(entry.open));
                float close = getMainY(scaled(entry.close));
                canvas.drawRect(x - body / 2, Math.min(open, close), x + body / 2,
                        Math.max(open, close) + 1, paint);
                canvas.drawLine(x, getMainY(scaled(entry.high)), x, getMainY(scaled(entry.low)), paint);
            }
            if (showVolume && maxVolume > 0) {
                // Bars scale to the highest volume in view, so the tallest fills volumeHeight.
                float top = height - bottomText - volumeHeight * entry.volume / maxVolume;
                canvas.drawRect(x - body / 2, top, x + body / 2, height - bottomText, paint);
            }
        }
        if (mainDrawLine) {
            canvas.drawPath(line, linePaint);
        } else if (mainDrawType == IndicatorType.MA) {
            // Colours repeat when more than three periods are enabled.
            int[] colors = {0xffdaa520, 0xff9370db, 0xff20b2aa};
            for (int p = 0; p < maPeriods.size(); p++) {
                maPaint.setColor(colors[p % colors.length]);
                Path maLine = new Path();
                // Each line starts at its first candle with enough history, not at first.
                boolean started = false;
                for (int i = first; i <= last; i++) {
                    float ma = adapter.getMa(i, maPeriods.get(p));
                    if (Float.isNaN(ma)) {
                        continue;
                    }
                    float y = getMainY(scaled(ma));
                    if (started) {
                        maLine.lineTo(getItemX(i), y);
                    } else {
                        maLine.moveTo(getItemX(i), y);
                        started = true;
                    }
                }
                canvas.drawPath(maLine, maPaint);
            }
        }

        // In log mode the range is turned back into prices with 10 to the power, so the labels
        // show prices.
        canvas.drawText(formatValue(mainDrawKLineMode == 1 ? (float) Math.pow(10, mainMax) : mainMax),
                0, mainTop + textHeight, textPaint);
        canvas.drawText(formatValue(mainDrawKLineMode == 1 ? (float) Math.pow(10, mainMin) : mainMin),
                0, mainBottom, textPaint);
        // The dates of the leftmost and rightmost visible candles label the bottom row.
        KLineEntry firstEntry = (KLineEntry) adapter.getItem(first);
        KLineEntry lastEntry = (KLineEntry) adapter.getItem(last);
        if (firstEntry.date != null) {
            canvas.drawText(firstEntry.date, 0, height - textHeight * 0.3f, textPaint);
        }
        if (lastEntry.date != null) {
            canvas.drawText(lastEntry.date, width - textPaint.measureText(lastEntry.date),
                    height - textHeight * 0.3f, textPaint);
        }

        // The bounds check skips a selection the data no longer reaches.
        if (selectedIndex >= 0 && selectedIndex < count) {
            KLineEntry entry = (KLineEntry) adapter.getItem(selectedIndex);
            float x = getItemX(selectedIndex);
            canvas.drawLine(x, mainTop, x, height - bottomText, selectPaint);
            String info = (entry.date == null ? "" : entry.date + "  ")
                    + "O " + formatValue(entry.open) + "  H " + formatValue(entry.high)
                    + "  L " + formatValue(entry.low) + "  C " + formatValue(entry.close);
            canvas.drawText(info, 0, textHeight, textPaint);
        }
    }
}
