/*
 * Touch handling for the trend chart, replacing the library's default listener. A long press
 * highlights the touched point. After that, a clear drag moves the highlight while blocking the
 * enclosing NestedScrollView, and a short, mostly vertical move drops the highlight and lets the
 * page scroll. Taps and long presses reach the gesture detector only while mTouchMode is NONE, and
 * every event is consumed.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.MPPointF;

class TrendTouchListener extends ChartTouchListener<BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>> {

    /**
     * Found by id in the activity and may be null, so every use is checked first.
     */
    private final NestedScrollView scrollView;
    /**
     * Position of the last ACTION_DOWN; all move distances are measured from it.
     */
    private final MPPointF touchStart = MPPointF.getInstance(0f, 0f);

    public TrendTouchListener(Activity activity, LineChart chart) {
        super(chart);
        scrollView = activity.findViewById(R.id.nsv_content);
    }

    private boolean hasHighlight() {
        return mLastHighlighted != null;
    }

    private void performHighlightDrag(MotionEvent e) {
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        // A null or unchanged highlight is skipped, so dragging within one point does not
        // highlight it again.
        if (h == null || h.equalTo(mLastHighlighted)) {
            return;
        }
        mLastHighlighted = h;
        mChart.highlightValue(h, true);
    }

    private void saveTouchStart(MotionEvent event) {
        touchStart.x = event.getX();
        touchStart.y = event.getY();
    }

    @Override
    public void onLongPress(MotionEvent me) {
        mLastGesture = ChartGesture.LONG_PRESS;

        OnChartGestureListener l = mChart.getOnChartGestureListener();

        if (l != null) {
            l.onChartLongPressed(me);
        }

        if (!mChart.isHighlightPerTapEnabled()) {

        } else {
            // The base performHighlight clears the highlight when h is null or equals the last
            // one, so a second long press on the same point removes it.
            Highlight h = mChart.getHighlightByTouchPoint(me.getX(), me.getY());
            performHighlight(h, me);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (mTouchMode == NONE) {
            mGestureDetector.onTouchEvent(event);
        }

        // With drag disabled, events still reach the gesture detector above, but no move handling
        // happens.
        if (!mChart.isDragEnabled()) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startAction(event);
                saveTouchStart(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mChart.isDragEnabled() && hasHighlight()) {
                    float totalMoveDistance = Math.abs(distance(event.getX(), touchStart.x,
                            event.getY(), touchStart.y));
                    // Example with 1 dp = 3 px: a mostly vertical 45 px move lies between 30 and
                    // 60 px, so the highlight is dropped and scrolling is allowed, while a mostly
                    // horizontal 45 px move changes nothing.
                    if (totalMoveDistance <= DensityUtils.dp2px(20)
                            && totalMoveDistance > DensityUtils.dp2px(10)
                            && Math.abs(event.getX() - touchStart.x) < Math.abs(event.getY() - touchStart.y)) {
                        mLastGesture = ChartGesture.NONE;
                        performHighlight(null, event);
                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    }

                    // perform the lift drag action
                    if (Math.abs(distance(event.getX(), touchStart.x, event.getY(),
                            touchStart.y)) > DensityUtils.dp2px(20)) {
                        // Beyond 20 dp the highlight follows the finger, and the scroll view is
                        // not allowed to take the gesture.
                        mLastGesture = ChartGesture.DRAG;
                        performHighlightDrag(event);

                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (totalMoveDistance <= DensityUtils.dp2px(10)) {
                        // Within 10 dp the scroll view is still blocked, so small jitters do not
                        // start a page scroll.
                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastGesture = ChartGesture.NONE;
                // Resetting the mode lets the next gesture reach the detector again.
                mTouchMode = NONE;
                endAction(event);
                break;
        }

        return true;
    }
}
