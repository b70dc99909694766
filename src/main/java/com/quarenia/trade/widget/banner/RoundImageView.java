/*
 * Draws its image clipped to a circle (type 0, the default) or a rounded rectangle (type 1) by
 * painting with a BitmapShader. Each onDraw rebuilds the shader from the current drawable and
 * scales it from the top-left corner. onMeasure squares the view for circles, while onSizeChanged
 * and setType give the rounded rect its bounds. Type and border radius are saved and restored
 * through a Bundle with the view state.
 */
package com.quarenia.trade.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.quarenia.trade.R;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    private RectF rect;
    private final Matrix matrix = new Matrix();
    private BitmapShader shader;
    private final Paint paint = new Paint();

    /**
     * Side of the square view in type 0, set in onMeasure; halfSize is both the circle's centre
     * coordinate and its radius.
     */
    private int size;
    private int halfSize;
    private int borderRadius;

    private int type;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The XML radius is read as a pixel dimension and defaults to 10 dp converted to pixels.
        borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_border_radius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics()));
        type = a.getInt(R.styleable.RoundImageView_type, 0);
        a.recycle();
    }

    /**
     * drawableToBitmap
     */
    private Bitmap toBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }

        // Other drawables are rendered into a new ARGB_8888 bitmap at their intrinsic size, or at
        // 50 by 50 pixels when either intrinsic side is not positive.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = h = 50;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float scale = 1f;
        // For a circle, the shorter bitmap side is scaled to the view side. A 400 by 200 bitmap in
        // a 100 px view gets scale 0.5, so it becomes 200 by 100 and the circle shows its left 100
        // by 100.
        if (type == 0) {
            int bSize = Math.min(bitmapWidth, bitmapHeight);
            scale = size * 1.0f / bSize;
        } else if (type == 1) {
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                float scaleW = getWidth() * 1.0f / bitmap.getWidth();
                float scaleH = getHeight() * 1.0f / bitmap.getHeight();
                scale = Math.max(scaleW, scaleH);
            }
        }

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        updateShader();

        if (type == 1) {
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
        } else {
            canvas.drawCircle(halfSize, halfSize, halfSize, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only circles force a square of the smaller measured side: 120 by 80 becomes 80 by 80
        // with halfSize 40.
        if (type == 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            size = Math.min(width, height);
            halfSize = size / 2;
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A Bundle is unpacked into superclass state, type and radius; any other state goes to the
        // superclass unchanged.
        if (state instanceof android.os.Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("state_instance"));
            type = bundle.getInt("state_type");
            borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rounded-rect bounds follow the size here for type 1; setType sets them too.
        if (type == 1) {
            rect = new RectF(0, 0, w, h);
        }
    }

    public void setBorderRadius(int borderRadius) {
        // Takes dp, unlike the XML attribute, and stores pixels; the view redraws only when the
        // pixel value changes.
        int pxVal = dpToPx(borderRadius);
        if (this.borderRadius != pxVal) {
            this.borderRadius = pxVal;
            invalidate();
        }
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Values other than 0 and 1 fall back to 0.
            if (type != 1 && type != 0) {
                this.type = 0;
            }
            // A laid-out view that keeps its size gets no onSizeChanged, so the rounded rect takes
            // the current size here.
            rect = new RectF(0, 0, getWidth(), getHeight());
            // Relayout lets onMeasure apply or drop the square for the new type.
            requestLayout();
        }
    }
}
