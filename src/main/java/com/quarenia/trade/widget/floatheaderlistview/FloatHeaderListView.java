/*
 * ListView subclass that draws a pinned header view over its rows and pushes it upward when the
 * row below is marked as a sticky header. The header is never added as a child: onMeasure sizes
 * it, onLayout places it at the top, and dispatchDraw paints it after the list's own children. On
 * each scroll and layout, updateHeader lets the FloatHeaderAdapter bind the header for the first
 * visible position, then offsets it by how far the first row's bottom cuts into it. Rows need a
 * FloatHeaderTag as their view tag for the push-up to happen.
 */
package com.quarenia.trade.widget.floatheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.quarenia.trade.widget.RefreshListView;

/**
 * 包含浮动header的ListView
 */
public class FloatHeaderListView extends RefreshListView {

    private FloatHeaderAdapter adapter;
    private View headerView;

    private int headerWidth;
    private int headerHeight;
    /**
     * Set once updateHeader has run with at least one visible row. Until then dispatchDraw does
     * not paint the header.
     */
    private boolean headerVisible;

    public FloatHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    protected void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        updateHeader(firstVisibleItem);
    }

    public void updateHeader(int firstVisibleItem) {
        if (headerView == null) {
            return;
        }

        // getChildAt counts on-screen children, so index 0 is the first visible row and index 1 is
        // the row below it.
        View v = getChildAt(0);
        if (v != null) {
            boolean flag = false;

            int top = v.getBottom();
            int headerViewHeight = headerView.getHeight();
            int headerViewBottom = 0;
            // 探测下面一个item的 tag，只有 tag 标记为置顶时，浮动 header 才会被顶上去
            View nextView = getChildAt(1);
            if (nextView != null) {
                FloatHeaderTag tag = (FloatHeaderTag) nextView.getTag();
                if (tag != null && tag.isStickyHeader()) {
                    flag = true;
                }
            }

            // Worked case: with a 40px header, the first row's bottom at 25 and a sticky next row,
            // headerViewBottom becomes -15. The header's top moves to -15 and it slides off as the
            // sticky row arrives.
            if (top < headerViewHeight && flag) {
                headerViewBottom = top - headerViewHeight;
            }

            // float header 应该被如何显示，由 FloatHeaderAdapter 负责实现
            adapter.bindHeader(headerView, firstVisibleItem);

            // The header is laid out again only when its top actually changes, which avoids a
            // layout pass on every scroll tick.
            if (headerView.getTop() != headerViewBottom) {
                headerView.layout(0, headerViewBottom, headerWidth, headerHeight + headerViewBottom);
            }
            headerVisible = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // The header is reset to the top before updateHeader reapplies any push-up offset for
            // the current scroll position.
            headerView.layout(0, 0, headerWidth, headerHeight);
            updateHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Because of this cast, any adapter set here must extend FloatHeaderAdapter; any other
        // adapter throws ClassCastException.
        this.adapter = (FloatHeaderAdapter) adapter;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
    }

}
