/*
 * Vertical letter index drawn as evenly spaced text rows, with touch positions mapped to a row and
 * reported through OnTouchIndexListener. The constructor picks the row set, onSizeChanged splits
 * the measured height into equal rows, and onDraw centres each entry in its row and highlights
 * selectedIndex. onTouchEvent moves selectedIndex with the finger and resets it to -1 on release.
 */
package com.quarenia.trade.base.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;

public class QuickLetterIndexBar extends View {

    public interface OnTouchIndexListener {

        void onLetterSelected(String letter);

        void onTouchReleased();
    }

    private static final String[] SECTION_INDEXES_WITH_HASH = {
            "#",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"
    };

    private int selectedIndex = -1;
    private int viewWidth;
    private float itemHeight;
    private String[] indexes;
    private Paint paint;
    private OnTouchIndexListener listener;

    public QuickLetterIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickLetterIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuickLetterIndexBar);
        // Styleable index 0. It defaults to true, giving 27 rows with "#" first; false gives the
        // 26 letters only.
        boolean withHash = typedArray.getBoolean(0, true);
        typedArray.recycle();

        indexes = withHash ? SECTION_INDEXES_WITH_HASH : LETTERS;
        initPaint(context);
    }

    private int measureTextHeight(@NonNull String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    private void initPaint(@NonNull Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is in raw pixels and is not scaled by screen density.
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(context, R.color.account_center_activity_text_color));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < indexes.length; i++) {
            // 得到每一个字母中心点的 x , y
            float x = viewWidth / 2.0f;
            // The baseline is the row centre plus half the glyph height. With itemHeight 20 and a
            // glyph 28 px tall, row 2 draws at 10 + 14 + 40 = 64.
            float y = itemHeight / 2.0f + measureTextHeight(indexes[i]) / 2.0f + i * itemHeight;
            paint.setColor(ContextCompat.getColor(getContext(), i == selectedIndex ? R.color.quick_letter_index_bar_text_color : R.color.account_center_activity_text_color));
            canvas.drawText(indexes[i], x, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        // Rows share the height equally: a bar 540 px tall with 27 rows gives itemHeight 20.
        itemHeight = getMeasuredHeight() * 1.0f / indexes.length;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Row from finger position: y 45 with itemHeight 20 gives 2, which is "B" in the
                // set with "#". The cast truncates toward zero, so y between -20 and 0 also maps
                // to row 0.
                int index = (int) (event.getY() / itemHeight);
                // The listener fires only when the row changes and lies inside the array, so
                // resting on one letter or dragging past the bottom sends nothing.
                if (selectedIndex != index && 0 <= index && index < indexes.length && listener != null) {
                    listener.onLetterSelected(indexes[index]);
                }

                // 会记录上一次选中的位置
                selectedIndex = index;
                invalidate(); // 重绘
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1; // 松开手后重置为 -1
                if (listener != null) {
                    // Both up and cancel reach this, so the listener always learns that a gesture
                    // which began here has ended.
                    listener.onTouchReleased();
                }
                invalidate();
                break;
            default:
                invalidate();
                break;
        }

        // Returning true for every action keeps the rest of the gesture, including moves,
        // delivered to this view.
        return true;
    }

    public void setOnTouchIndexListener(OnTouchIndexListener listener) {
        this.listener = listener;
    }
}
