/*
 * A horizontal LinearLayout that paints a solid bar across part of its width, behind its children.
 * The filled share is set through setPercent. The side the bar grows from depends on the direction
 * attribute and on LanguageUtils.isRightToLeft(). The colour defaults to a resource colour unless
 * the attribute overrides it, and the paint and rect are built once in init and reused on every
 * draw.
 */
package com.quarenia.trade.widget.trade;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.LanguageUtils;

public class ViewPercentBgLayout extends LinearLayout {
    private int fillColor = getResources().getColor(R.color.common_hybrid_activity_bg_color);
    private int direction = 0;
    private Paint paint;
    private RectF bounds;
    /**
     * A fraction of the width: 0.25 on a 300 px wide layout fills 75 px.
     */
    private double percent = 0;

    public ViewPercentBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPercentBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPercentBgLayout);
        fillColor = a.getColor(0, fillColor);
        direction = a.getInt(1, direction);
        a.recycle();

        bounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Measured size is used, so the bar follows the last measure pass.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Direction 0 anchors the bar at the left in left-to-right mode, and 1 at the right;
        // right-to-left mode swaps them. With width 300 and percent 0.25, a left-anchored bar
        // spans 0–75 and a right-anchored one 225–300. Any other direction value leaves bounds as
        // the empty RectF from init, so nothing is drawn.
        if (LanguageUtils.isRightToLeft()) {
            if (direction == 1) {
                bounds.set(0, 0, (float) (width * percent), height);
            } else if (direction == 0) {
                bounds.set((float) (width - width * percent), 0, width, height);
            }
        } else {
            if (direction == 0) {
                bounds.set(0, 0, (float) (width * percent), height);
            } else if (direction == 1) {
                bounds.set((float) (width - width * percent), 0, width, height);
            }
        }

        canvas.drawRect(bounds, paint);
        // Children are drawn after the bar, so it sits behind them.
        super.dispatchDraw(canvas);
    }

    public void setPercent(double percent) {
        this.percent = percent;
        // invalidate schedules a redraw so dispatchDraw picks up the new share.
        invalidate();
    }
}
