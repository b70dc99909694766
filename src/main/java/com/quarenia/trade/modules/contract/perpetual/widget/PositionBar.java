/*
 * Draws a row of small vertical segments. All totalCount segments are drawn in a base colour, then
 * the first currentCount of them are repainted in one colour chosen by how many are filled. Counts
 * come from XML attributes (defaults 5 and 0) and can be changed later through the setters, each
 * of which invalidates the view. onMeasure sizes the width from totalCount and keeps whatever
 * height the parent's spec offers.
 */
package com.quarenia.trade.modules.contract.perpetual.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;

public class PositionBar extends View {

    /**
     * One paint shared by both drawing passes; each pass sets its colour before drawing.
     */
    private Paint paint;

    private int totalCount;
    private int currentCount;
    private int baseColor;
    private int colorLow;
    private int colorMid;
    private int colorHigh;

    public PositionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * Each segment is 3dp wide and 14dp tall at a 4dp pitch, leaving a 1dp gap. With totalCount 5
     * they start at 0, 4, 8, 12 and 16dp, the last ending at 19dp.
     */
    private void drawBaseSegments(Canvas canvas) {
        float left = 0;
        float right = DensityUtils.dp2px(3);
        float top = 0;
        float bottom = DensityUtils.dp2px(14);
        paint.setColor(baseColor);

        for (int i = 0; i < totalCount; i++) {
            canvas.drawRect(left, top, right, bottom, paint);
            // The next segment's edges are computed after drawing, so segment i+1 starts at (i+1)
            // * 4dp.
            left = (i + 1) * DensityUtils.dp2px(4);
            right = (i + 1) * DensityUtils.dp2px(4) + DensityUtils.dp2px(3);
        }
    }

    private void drawProgressSegments(Canvas canvas) {
        float left = 0;
        float right = DensityUtils.dp2px(3);
        float top = 0;
        float bottom = DensityUtils.dp2px(14);
        // Colour depends on the count, not the ratio to totalCount: 0 to 2 use the color_teal
        // resource, exactly 3 uses color_orange, and 4 or more use color_red.
        if (currentCount < 3) {
            paint.setColor(colorLow);
        } else if (currentCount == 3) {
            paint.setColor(colorMid);
        } else {
            paint.setColor(colorHigh);
        }

        for (int i = 0; i < currentCount; i++) {
            canvas.drawRect(left, top, right, bottom, paint);
            left = (i + 1) * DensityUtils.dp2px(4);
            right = (i + 1) * DensityUtils.dp2px(4) + DensityUtils.dp2px(3);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Only totalCount, currentCount and baseColor are styleable; the three progress colours
        // always come from fixed colour resources.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PositionBar, defStyle, 0);

        totalCount = typedArray.getInt(R.styleable.PositionBar_totalCount, 5);
        currentCount = typedArray.getInt(R.styleable.PositionBar_currentCount, 0);
        baseColor = typedArray.getColor(R.styleable.PositionBar_baseColor, context.getResources().getColor(R.color.color_grey_f5));
        colorLow = context.getResources().getColor(R.color.color_teal);
        colorMid = context.getResources().getColor(R.color.color_orange);
        colorHigh = context.getResources().getColor(R.color.color_red);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBaseSegments(canvas);
        drawProgressSegments(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Width is 6dp per segment, e.g. 30dp for 5 segments, while drawing advances 4dp per
        // segment.
        setMeasuredDimension(totalCount * DensityUtils.dp2px(6), height);
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        invalidate();
    }
}
