/*
 * RecyclerView subclass that draws a floating header over its items and pushes it up when the next
 * item is marked as a sticky header. The header view is not a child: onMeasure measures it,
 * onLayout pins it at the top, and dispatchDraw paints it after the children. On layout and on
 * scroll changes, updateHeader asks the FloatHeaderRecyclerAdapter to bind it for the first
 * visible position, then shifts it up by how far the first child's bottom overlaps it. Each item
 * view's tag must be its FloatHeaderViewHolder for the push-up check to work.
 */
package com.quarenia.trade.widget.floatheaderrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 包含浮动header的RecyclerView
 */
public class FloatHeaderRecyclerView extends RecyclerView {

    private FloatHeaderRecyclerAdapter adapter;
    private View headerView;

    /**
     * Becomes true after the first updateHeader that finds a child. Until then dispatchDraw leaves
     * the header out.
     */
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public FloatHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {

    }

    public void updateHeader(int position) {
        if (headerView == null) {
            return;
        }

        // With no children, nothing is bound or drawn. This also covers the case where the first
        // visible position is -1 because the list is empty.
        View v = getChildAt(0);
        if (v != null) {
            boolean flag = false;

            int top = v.getBottom();
            int headerViewHeight = headerView.getHeight();
            int headerViewBottom = 0;
            // 探测下面一个item的 tag，只有 tag 标记为置顶时，浮动 header 才会被顶上去
            View nextView = getChildAt(1);
            if (nextView != null) {
                FloatHeaderViewHolder tag = (FloatHeaderViewHolder) nextView.getTag();
                if (tag != null && tag.isStickyHeader()) {
                    flag = true;
                }
            }

            // For example, if the header is 48px tall and the first child ends at 30 with a sticky
            // item after it, the header's top moves to -18.
            if (top < headerViewHeight && flag) {
                headerViewBottom = top - headerViewHeight;
            }

            // float header 应该被如何显示，由 FloatHeaderRecyclerAdapter 负责实现
            adapter.bindHeader(headerView, position);

            if (headerView.getTop() != headerViewBottom) {
                headerView.layout(0, headerViewBottom, headerWidth, headerHeight + headerViewBottom);
            }
            headerVisible = true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Only a LinearLayoutManager can report the first visible position. With any other
            // manager the header stays at the top and is not rebound here.
            if (getLayoutManager() != null && getLayoutManager() instanceof LinearLayoutManager) {
                updateHeader(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (headerView != null) {
            measureChild(headerView, widthSpec, heightSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Unlike onLayout, this call casts without checking, so scrolling requires a
        // LinearLayoutManager (or a subclass of it).
        updateHeader(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Any adapter passed here must extend FloatHeaderRecyclerAdapter, or the cast throws
        // ClassCastException.
        this.adapter = (FloatHeaderRecyclerAdapter) adapter;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
    }

}
