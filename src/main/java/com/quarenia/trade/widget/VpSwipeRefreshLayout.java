/*
 * Swipe-refresh layout that stops intercepting a gesture once it turns horizontal, leaving it to
 * the children. The horizontal flag set on the first such move holds until the gesture ends or a
 * new one begins.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float downY;
    private float downX;
    private boolean horizontalSwipe;

    public VpSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // System touch slop in pixels for this context; movement below it does not count as a
        // horizontal swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = motionEvent.getY();
                downX = motionEvent.getX();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalSwipe) {
                    return false;
                }
                float x = Math.abs(motionEvent.getX() - downX);
                float y = Math.abs(motionEvent.getY() - downY);
                // With a slop of 16, a move of dx 20 and dy 5 marks the gesture horizontal. A move
                // of dx 20 and dy 30 goes on to the normal refresh check.
                if (x > touchSlop && x > y) {
                    horizontalSwipe = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
