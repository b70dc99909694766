/*
 * Draws a horizontal split bar on top of this layout's children. A rounded rectangle fills each
 * side, divided at a fraction `percent` of the width, and each side is labelled with its share as
 * a percentage. The fraction comes from the `percent` XML attribute (default 0.5) and can be
 * replaced through setPercent, which redraws. On each dispatchDraw the two bars are drawn first
 * and the two labels on top of them. Under a right-to-left layout direction the split point and
 * both labels are mirrored, so the first share sits on the right. The paint colours are instead
 * picked once, at construction, from LanguageUtils.isRightToLeft().
 */
package com.quarenia.trade.modules.contract.perpetual.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.LanguageUtils;

/**
 * Display multi/short position bar.
 */
public class MoreLessBar extends LinearLayout {

    /**
     * Eight corner radii in Path.addRoundRect order (an x and y each for top-left, top-right,
     * bottom-right, bottom-left). The left bar rounds only its outer left corners by 3dp and the
     * right bar only its outer right corners, so the two meet with square edges.
     */
    private static final float[] leftRadii = new float[] {DensityUtils.dp2px(3), DensityUtils.dp2px(3), 0, 0, 0, 0, DensityUtils.dp2px(3), DensityUtils.dp2px(3)};
    private static final float[] rightRadii = new float[] {0, 0, DensityUtils.dp2px(3), DensityUtils.dp2px(3), DensityUtils.dp2px(3), DensityUtils.dp2px(3), 0, 0};
    /**
     * Fill colours of the two bars; which side gets which is swapped when
     * LanguageUtils.isRightToLeft() is true at construction.
     */
    private static final int tealTint = Color.parseColor("#290EAD98");
    private static final int redTint = Color.parseColor("#29DB5541");

    /**
     * Share of the first side, expected between 0 and 1; setPercent and the XML attribute store it
     * as given, with no clamping.
     */
    private float percent = 0.5f;
    private Paint leftPaint;
    private Paint rightPaint;
    private Paint leftTextPaint;
    private Paint rightTextPaint;
    private RectF bounds;
    private RectF leftRect;
    private RectF rightRect;

    public MoreLessBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreLessBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    /**
     * Fills from x=0 to the split point. Example with width 200 and percent 0.3: LTR gives 0..60,
     * while RTL uses 1 - 0.3 and gives 0..140, so the first share becomes the right-hand 60px
     * drawn by drawRightBar.
     */
    private void drawLeftBar(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float leftPercent = percent;
        if (isRtl()) {
            leftPercent = 1 - leftPercent;
        }
        float right = width * leftPercent;
        leftRect.set(0, 0, right, height);
        Path path = new Path();
        float points[] = leftRadii;
        path.addRoundRect(leftRect, points, Path.Direction.CW);
        canvas.drawPath(path, leftPaint);
    }

    private void drawLeftText(Canvas canvas) {
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Paint.FontMetrics fontMetrics = leftTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.top;
        float fontBottom = fontMetrics.bottom;
        // Top is negative, so subtracting half of (top + bottom) centres the glyphs vertically;
        // e.g. centreY 10, top -10, bottom 3 gives 10 + 5 - 1.5 = 13.5, truncated to 13.
        int baseLineY = (int) (bounds.centerY() - fontHeight / 2 - fontBottom / 2);
        // The left label shows the share whose bar is on the left: percent in LTR, 1 - percent in
        // RTL. It is then multiplied by 100 with scale 2 and put into the current_position_percent
        // string.
        String beginText = isRtl() ? DecimalUtils.subtract("1",  String.valueOf(percent)).toPlainString() : String.valueOf(percent);
        beginText = DecimalUtils.multiplyScale(beginText, "100", 2).toPlainString();
        String text = getContext().getResources().getString(R.string.current_position_percent, beginText);
        // With the left-aligned paint, the text starts 10dp in from the left edge.
        int startPosition = DensityUtils.dp2px(10);
        canvas.drawText(text, startPosition, baseLineY, leftTextPaint);
    }

    /**
     * Fills from the same split point computed in drawLeftBar to the full width, so the two
     * rectangles together cover the bar exactly.
     */
    private void drawRightBar(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float leftPercent = percent;
        if (isRtl()) {
            leftPercent = 1 - leftPercent;
        }
        float left = leftPercent * width;
        rightRect.set(left, 0, width, height);
        Path path = new Path();
        path.addRoundRect(rightRect, rightRadii, Path.Direction.CW);
        canvas.drawPath(path, rightPaint);
    }

    private void drawRightText(Canvas canvas) {
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Paint.FontMetrics fontMetrics = rightTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.top;
        float fontBottom = fontMetrics.bottom;
        int baseLineY = (int) (bounds.centerY() - fontHeight / 2 - fontBottom / 2);
        // Mirror of drawLeftText: 1 - percent in LTR and percent in RTL, e.g. percent 0.3 in LTR
        // labels the right side with the 0.7 share.
        String endText = isRtl() ? String.valueOf(percent) : DecimalUtils.subtract("1",  String.valueOf(percent)).toPlainString();
        endText = DecimalUtils.multiplyScale(endText, "100", 2).toPlainString();
        String text = getContext().getResources().getString(R.string.current_position_percent, endText);
        // With the right-aligned paint this x is where the text ends, 10dp in from the right edge.
        int psStartPosition = getMeasuredWidth() - DensityUtils.dp2px(10);
        canvas.drawText(text, psStartPosition, baseLineY, rightTextPaint);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // Only the percent attribute is read; its default 0.5 splits the bar evenly.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoreLessBar);
        percent = ta.getFloat(R.styleable.MoreLessBar_percent, 0.5f);
        ta.recycle();
        bounds = new RectF();
        leftRect = new RectF();
        rightRect = new RectF();

        // draw more part
        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setColor(LanguageUtils.isRightToLeft() ? redTint : tealTint);


        // draw less part
        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setColor(LanguageUtils.isRightToLeft() ? tealTint : redTint);

        // draw more text
        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(context.getResources().getColor(LanguageUtils.isRightToLeft() ? R.color.color_red : R.color.color_teal));
        leftTextPaint.setTextSize(DensityUtils.sp2px(context, 10));
        leftTextPaint.setStyle(Paint.Style.FILL);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);
        leftTextPaint.setTypeface(FontCache.getDinTypeface(context));

        // draw less text
        rightTextPaint = new Paint();
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setColor(context.getResources().getColor(LanguageUtils.isRightToLeft() ? R.color.color_teal : R.color.color_red));
        rightTextPaint.setTextSize(DensityUtils.sp2px(context, 10));
        rightTextPaint.setStyle(Paint.Style.FILL);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        rightTextPaint.setTypeface(FontCache.getDinTypeface(context));
    }

    private boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * super runs first so children are painted under the bars; the labels go last so neither bar
     * covers them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawLeftBar(canvas);
        drawRightBar(canvas);
        drawLeftText(canvas);
        drawRightText(canvas);
    }

    /**
     * Only a redraw is requested; nothing about the measured size depends on percent.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }
}
