/*
 * Rounded image view for an ID capture slot. While no image is set, it draws a dashed rounded
 * border, a camera icon and a caption near the bottom; once a drawable is set, only the border is
 * drawn over the image. onSizeChanged builds the border rect and checks, from the caption's
 * measured width, whether it fits on one line. onDraw then either draws the caption at a
 * precomputed point or builds a centered StaticLayout, lowering the text size until it takes at
 * most two lines. The caption comes from the IdCaptureImageView styleable and defaults to empty,
 * which hides it.
 */
package com.quarenia.trade.widget.kyc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.quarenia.trade.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import unnamed.ResourceHelper;

public final class IdCaptureImageView extends ShapeableImageView {

    private final Paint borderPaint;
    private String text = "";
    private final TextPaint textPaint;
    private RectF borderRectF;
    private float textX;
    private float textY;
    /**
     * Chosen in onSizeChanged: true when the caption, at the paint's size at that time, is wider
     * than the view width minus the horizontal padding on both sides.
     */
    private boolean multiLine;

    public IdCaptureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdCaptureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setColor(ResourceHelper.getColor(this, R.color.kyc_primary));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(KycIndexMetrics.getStrokeWidth());
        // Dash and gap are both 4dp with phase 0, which gives an evenly dashed outline.
        this.borderPaint.setPathEffect(new DashPathEffect(new float[]{ResourceHelper.dpToPx(4), ResourceHelper.dpToPx(4)}, 0));

        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(ResourceHelper.getColor(this, R.color.text_pop));
        this.textPaint.setTextSize(KycIndexMetrics.getTextSizeLarge());

        // The corner radius matches the one onDraw uses for the border, so the image clip and the
        // dashed outline follow the same curve.
        this.setShapeAppearanceModel(new ShapeAppearanceModel.Builder()
                .setAllCornerSizes(KycIndexMetrics.getMargin())
                .build());

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IdCaptureImageView);

        // Index 0 is the first attribute of the styleable. A missing value becomes an empty
        // string, and then neither caption branch in onDraw nor the measuring in onSizeChanged
        // runs.
        String text = ta.getString(0);
        this.text = text != null ? text : "";

        ta.recycle();
    }

    // shrinks the text size until the text fits into at most two lines
    private StaticLayout getStaticLayout() {
        // The available width is the view width minus the horizontal padding on each side. API 23
        // and up uses the Builder; older levels use the constructor with spacing multiplier 1, no
        // extra spacing and font padding on.
        StaticLayout layout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? StaticLayout.Builder.obtain(text,
                0,
                text.length(),
                textPaint,
                (int) (getWidth() - KycIndexMetrics.getTextPaddingHorizontal() * 2))
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()
                : new StaticLayout(text,
                        textPaint,
                        (int) (getWidth() - KycIndexMetrics.getTextPaddingHorizontal() * 2),
                        Layout.Alignment.ALIGN_CENTER,
                        1f,
                        0f,
                        true);


        // Each pass shrinks the paint by one step and lays the text out again. For example, a
        // three-line layout at 18px with a step of 1 is retried at 17, 16 and so on until it takes
        // two lines or fewer.
        while (layout.getLineCount() > 2) {
            layout = createStaticLayout();
        }

        return layout;
    }

    private StaticLayout createStaticLayout() {
        // The change is made on the shared textPaint and is never undone, so later draws,
        // including the single-line drawText, use the reduced size.
        textPaint.setTextSize(textPaint.getTextSize() - KycIndexMetrics.getTextSizeStep());

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? StaticLayout.Builder.obtain(text,
                0,
                text.length(),
                textPaint,
                (int) (getWidth() - KycIndexMetrics.getTextPaddingHorizontal() * 2))
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()
                : new StaticLayout(text,
                        textPaint,
                        (int) (getWidth() - KycIndexMetrics.getTextPaddingHorizontal() * 2),
                        Layout.Alignment.ALIGN_CENTER,
                        1f,
                        0f,
                        true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(
                borderRectF,
                KycIndexMetrics.getMargin(),
                KycIndexMetrics.getMargin(),
                borderPaint
        );

        // While no image is set, the icon is loaded and turned into a bitmap on every draw.
        if (getDrawable() == null) {
            // The icon is centered horizontally and its top sits 40dp below the view's top.
            Drawable icon = ResourceHelper.getDrawable(this, R.drawable.ic_camera);
            Bitmap bitmap = ResourceHelper.toBitmap(icon);
            canvas.drawBitmap(
                    bitmap,
                    getWidth() / 2f - bitmap.getWidth() / 2f,
                    ResourceHelper.dpToPx(40),
                    null
            );
        }

        if (getDrawable() == null && text.length() > 0) {
            if (multiLine) {
                StaticLayout layout = getStaticLayout();
                canvas.save();
                // The shift by the horizontal padding lines the centered layout up with the padded
                // width it was built for. The top is placed one text size above the single-line
                // baseline, which is 34dp from the bottom.
                canvas.translate(
                        KycIndexMetrics.getTextPaddingHorizontal(),
                        getHeight() - ResourceHelper.dpToPx(34) - textPaint.getTextSize()
                );
                layout.draw(canvas);
                canvas.restore();
            } else {
                // textX and textY come from onSizeChanged. textY is a baseline, so the glyphs sit
                // just above the point 34dp from the bottom.
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The rect is inset by the stroke width on every side, so the dashed stroke stays inside
        // the view's bounds.
        borderRectF = new RectF(
                KycIndexMetrics.getStrokeWidth(),
                KycIndexMetrics.getStrokeWidth(),
                (float) w - KycIndexMetrics.getStrokeWidth(),
                (float) h - KycIndexMetrics.getStrokeWidth()
        );

        // For an empty caption, measuring is skipped and textX, textY and multiLine keep their
        // earlier values.
        if (text.length() > 0) {
            float textWidth = textPaint.measureText(text);
            // This centers the text: a 300px-wide view with 120px of text gives textX 90.
            textX = w / 2f - textWidth / 2;
            textY = (float) h - ResourceHelper.dpToPx(34);
            multiLine = textWidth > w - KycIndexMetrics.getTextPaddingHorizontal() * 2;
        }
    }
}
