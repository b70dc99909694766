/*
 * Draws an EditText as a row of codeLength square boxes while the EditText itself still takes the
 * input. A length filter caps the text at codeLength, and number input keeps it to digits.
 * onTextChanged keeps the caret at the end, calls the completion listener and redraws. onDraw
 * doesn't call super, so the view's own text is never drawn; it paints the boxes and every digit
 * itself, working from the current text and focus.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;

/**
 * A verification code field drawn as a row of boxes, one digit in each (6 by default,
 * app:codeLength). When the last box is filled, OnInputCompleteListener gets the whole code.
 */
public class CaptchaInputView extends AppCompatEditText {

    private final int codeLength;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activeBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float boxGap;
    private final float corner;
    private OnInputCompleteListener onInputCompleteListener;

    public CaptchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CaptchaInputView);
        // Values below 1 become 1, so the box sizing in onDraw never divides by zero.
        codeLength = Math.max(1, a.getInt(R.styleable.CaptchaInputView_codeLength, 6));
        a.recycle();

        float density = getResources().getDisplayMetrics().density;
        boxGap = 8 * density;
        corner = 4 * density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(ContextCompat.getColor(context, R.color.widget_line));
        // activeBoxPaint copies the stroke style and width and differs only in colour.
        activeBoxPaint.set(boxPaint);
        activeBoxPaint.setColor(ContextCompat.getColor(context, R.color.widget_line_focused));
        digitPaint.setTextAlign(Paint.Align.CENTER);

        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setLongClickable(false);
        // No background is drawn, because the boxes take its place.
        setBackground(null);
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        this.onInputCompleteListener = listener;
    }

    public int getCodeLength() {
        return codeLength;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Keeps the caret after the last digit, so typing and deleting act on the last box.
        if (text.length() != getSelectionEnd()) {
            setSelection(text.length());
        }
        // Fires once per completion: only when this change filled the last box.
        if (text.length() == codeLength && lengthAfter > 0 && onInputCompleteListener != null) {
            // Deleting the last digit and typing it again counts as a new completion, so the
            // listener can run more than once for the same field.
            onInputCompleteListener.onInputComplete(text.toString());
        }
        // Redraws on every change, since the digits appear only through onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The box side is the smaller of the inner height and an equal share of the width left
        // after the gaps. At density 2 the gap is 16, so a width of 600 with 6 boxes gives (600 -
        // 80) / 6 ≈ 86.7, and a field 70 px tall gets 70 px boxes.
        float size = Math.min(height, (width - boxGap * (codeLength - 1)) / codeLength);
        // The row is centred horizontally, with the spare width split evenly on both sides.
        float left = getPaddingLeft() + (width - (size * codeLength + boxGap * (codeLength - 1))) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        CharSequence text = getText() == null ? "" : getText();
        digitPaint.setColor(getCurrentTextColor());
        digitPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = digitPaint.getFontMetrics();
        for (int i = 0; i < codeLength; i++) {
            box.set(left, top, left + size, top + size);
            // The highlighted box is the next one to fill, or the last box once the code is full,
            // and it is highlighted only while the field has focus.
            boolean active = isFocused() && i == Math.min(text.length(), codeLength - 1);
            canvas.drawRoundRect(box, corner, corner, active ? activeBoxPaint : boxPaint);
            if (i < text.length()) {
                // ascent is negative, so subtracting half of ascent plus descent centres the
                // glyphs vertically in the box.
                float baseline = box.centerY() - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, digitPaint);
            }
            left += size + boxGap;
        }
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String captcha);
    }
}
