/*
 * Draws up to three WR series on a KLineChartView. It draws one line per series between
 * neighbouring points and a header row of text with each series' period and value, and it reports
 * the minimum and maximum of a point's three values. Both drawing methods skip a value of -10. The
 * three paints share width, text size and typeface, but each has its own colour.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.quarenia.klinechart.KLineChartView;

public class WilliamsRRenderer implements ChartDraw<WilliamsREntity> {
    /**
     * Paint flag 1 is ANTI_ALIAS_FLAG, so lines and text are anti-aliased.
     */
    private final Paint firstPaint = new Paint(1);
    private final Paint secondPaint = new Paint(1);
    private final Paint thirdPaint = new Paint(1);

    public WilliamsRRenderer(KLineChartView chartView) {
    }

    @Override // unnamed.ChartDraw
    public void drawText(Canvas canvas, KLineChartView chartView, int i, float f, float f2) {
        WilliamsREntity entity = (WilliamsREntity) chartView.getItem(i);
        String str;
        if (entity.getFirstWr() != -10.0f) {
            str = "WR(" + entity.getFirstWrPeriod() + ") " + chartView.formatValue(entity.getFirstWr()) + "      ";
            // The text baseline sits 6 units below the given y.
            canvas.drawText(str, f, 6.0f + f2, this.firstPaint);
            f += this.firstPaint.measureText(str);
        }
        if (entity.getSecondWr() != -10.0f) {
            str = "WR(" + entity.getSecondWrPeriod() + ") " + chartView.formatValue(entity.getSecondWr()) + "      ";
            canvas.drawText(str, f, 6.0f + f2, this.secondPaint);
            f += this.secondPaint.measureText(str);
        }
        if (entity.getThirdWr() != -10.0f) {
            str = "WR(" + entity.getThirdWrPeriod() + ") " + chartView.formatValue(entity.getThirdWr()) + "      ";
            canvas.drawText(str, f, 6.0f + f2, this.thirdPaint);
            this.thirdPaint.measureText(str);
        }
    }

    @Override // unnamed.ChartDraw
    public float getMaxValue(WilliamsREntity entity) {
        // Compares all three values. For example, first -20, second -80 and third -50 return -20.
        float max = entity.getFirstWr();
        if (entity.getSecondWr() > max) {
            max = entity.getSecondWr();
        }
        if (entity.getThirdWr() > max) {
            return entity.getThirdWr();
        }
        return max;
    }

    @Override // unnamed.ChartDraw
    public float getMinValue(WilliamsREntity entity) {
        // Follows the same pattern for the minimum, so the same values return -80.
        float min = entity.getFirstWr();
        if (entity.getSecondWr() < min) {
            min = entity.getSecondWr();
        }
        if (entity.getThirdWr() < min) {
            return entity.getThirdWr();
        }
        return min;
    }

    @Override // unnamed.ChartDraw
    public void drawTranslated(WilliamsREntity lastPoint, WilliamsREntity curPoint, float f, float f2, Canvas canvas, KLineChartView chartView, int i) {
        // A segment from the previous point to the current one is drawn only when the previous
        // value is not -10.
        if (lastPoint.getFirstWr() != -10.0f) {
            chartView.drawChildLine(canvas, this.firstPaint, f, lastPoint.getFirstWr(), f2, curPoint.getFirstWr());
        }
        if (lastPoint.getSecondWr() != -10.0f) {
            chartView.drawChildLine(canvas, this.secondPaint, f, lastPoint.getSecondWr(), f2, curPoint.getSecondWr());
        }
        if (lastPoint.getThirdWr() != -10.0f) {
            chartView.drawChildLine(canvas, this.thirdPaint, f, lastPoint.getThirdWr(), f2, curPoint.getThirdWr());
        }
    }

    /**
     * Line width and the text settings below apply to all three paints, while colours are set for
     * each series separately.
     */
    public void setLineWidth(float f) {
        this.firstPaint.setStrokeWidth(f);
        this.secondPaint.setStrokeWidth(f);
        this.thirdPaint.setStrokeWidth(f);
    }

    public void setTextSize(float f) {
        this.firstPaint.setTextSize(f);
        this.secondPaint.setTextSize(f);
        this.thirdPaint.setTextSize(f);
    }

    public void setTypeface(Typeface typeface) {
        this.firstPaint.setTypeface(typeface);
        this.secondPaint.setTypeface(typeface);
        this.thirdPaint.setTypeface(typeface);
    }

    public void setFirstColor(int i) {
        this.firstPaint.setColor(i);
    }

    public void setSecondColor(int i) {
        this.secondPaint.setColor(i);
    }

    public void setThirdColor(int i) {
        this.thirdPaint.setColor(i);
    }
}
