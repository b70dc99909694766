/*
 * Draws a horizontal track with five marks and a thumb at the current fraction. While a touch is
 * in progress it also draws a rounded label above the thumb. Progress is kept as a float from 0 to
 * 1. Touches turn an x position into that fraction through dragTo, setProgress sets it from code,
 * and both report through the progress listener. The int form handed to listeners is the fraction
 * times 100, rounded.
 */
package com.quarenia.trade.modules.trade.component.customseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar whose progress is a fraction from 0 to 1 (also given as 0..100), with marks at each
 * quarter and, while dragged, a sign above the thumb showing the value through the
 * OnValueFormatListener (for example "25%").
 */
public class SignSeekBar extends View {

    public interface OnValueFormatListener {
        String format(float progress);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        /**
         * Called once when a touch ends or is cancelled, after any changes made during the drag.
         */
        default void onActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
        }

        /**
         * Called right after every onProgressChanged, with the same values.
         */
        default void onFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }

    /**
     * Index 0 is the selling colour and index 1 the buying colour, chosen by setTheme.
     */
    private static final int[] THEME_COLORS = {0xffef5555, 0xff03c087};

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF signRect = new RectF();
    /**
     * Stays between 0 and 1, since both setProgress and dragTo clamp it.
     */
    private float progress;
    /**
     * True from ACTION_DOWN until the touch ends, and it alone decides whether the label is drawn.
     */
    private boolean dragging;
    private OnValueFormatListener valueFormatListener;
    private OnProgressChangedListener progressChangedListener;

    public SignSeekBar(Context context) {
        this(context, null);
    }

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xffdddddd);
        trackPaint.setStrokeWidth(2 * density);
        activePaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Starts in the selling colour.
        setTheme(0);
    }

    /**
     * 1 colours the bar for buying (long), 0 for selling (short).
     */
    public void setTheme(int theme) {
        // Any value other than 1 picks index 0, so the index never leaves the array.
        activePaint.setColor(THEME_COLORS[theme == 1 ? 1 : 0]);
        invalidate();
    }

    public void setValueFormatListener(OnValueFormatListener valueFormatListener) {
        this.valueFormatListener = valueFormatListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener progressChangedListener) {
        this.progressChangedListener = progressChangedListener;
    }

    /**
     * Sets the fraction, clamped to 0..1; the listener hears it with fromUser false.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        // Unlike dragTo, this tells the listener even when the value is unchanged.
        notifyProgress(false);
        invalidate();
    }

    public float getProgressFloat() {
        return progress;
    }

    /**
     * The fraction as a whole percentage, 0..100.
     */
    public int getProgress() {
        // e.g. 0.996 gives 100 and 0.004 gives 0.
        return Math.round(progress * 100);
    }

    /**
     * The text that the sign shows for the current value.
     */
    public String getSignText() {
        if (valueFormatListener != null) {
            return valueFormatListener.format(progress);
        }
        // Without a formatter the label is the rounded percentage, e.g. 0.25 shows "25%".
        return getProgress() + "%";
    }

    private void notifyProgress(boolean fromUser) {
        if (progressChangedListener != null) {
            progressChangedListener.onProgressChanged(this, getProgress(), progress, fromUser);
            progressChangedListener.onFinally(this, getProgress(), progress, fromUser);
        }
    }

    private float trackStart() {
        // The track is inset by a quarter of the view height at each end, leaving room for the
        // thumb.
        return getPaddingLeft() + getHeight() / 4f;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - getHeight() / 4f;
    }

    /**
     * Moves the thumb to x, as a drag does, and tells the listener (fromUser true).
     */
    public void dragTo(float x) {
        float length = trackEnd() - trackStart();
        // Maps x onto the track. With width 400, height 40 and no padding, the track runs from 10
        // to 390, so x = 105 gives 95 / 380 = 0.25; a track of zero or negative length maps to 0.
        float value = length <= 0 ? 0 : (x - trackStart()) / length;
        value = Math.max(0f, Math.min(1f, value));
        // Only a real change is reported, so repeated move events at one spot stay quiet, though
        // the view still redraws.
        if (value != progress) {
            progress = value;
            notifyProgress(true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Keeps a scrolling parent from taking over the gesture once the drag starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                dragTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag before the redraw hides the label.
                dragging = false;
                if (progressChangedListener != null) {
                    progressChangedListener.onActionUp(this, getProgress(), progress);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track sits at 70% of the height so the label has room above it.
        float cy = getHeight() * 0.7f;
        float start = trackStart();
        float end = trackEnd();
        float thumbX = start + (end - start) * progress;
        canvas.drawLine(start, cy, end, cy, trackPaint);
        canvas.drawLine(start, cy, thumbX, cy, activePaint);
        // Marks take twice the track width as radius, and the thumb twice that again.
        float markRadius = trackPaint.getStrokeWidth() * 2;
        for (int i = 0; i <= 4; i++) {
            float x = start + (end - start) * i / 4f;
            // Marks at or left of the thumb take the active colour.
            canvas.drawCircle(x, cy, markRadius, x <= thumbX ? activePaint : trackPaint);
        }
        canvas.drawCircle(thumbX, cy, markRadius * 2, activePaint);
        if (dragging) {
            String text = getSignText();
            // The label is as wide as its text plus one thumb radius on each side and 1.6 text
            // sizes tall. Its bottom sits three mark radii above the track.
            float half = textPaint.measureText(text) / 2 + markRadius * 2;
            float bottom = cy - markRadius * 3;
            signRect.set(thumbX - half, bottom - textPaint.getTextSize() * 1.6f, thumbX + half, bottom);
            canvas.drawRoundRect(signRect, markRadius, markRadius, activePaint);
            canvas.drawText(text, thumbX, bottom - textPaint.getTextSize() * 0.5f, textPaint);
        }
    }
}
