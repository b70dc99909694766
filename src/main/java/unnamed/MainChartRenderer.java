/*
 * Draws the main price pane of a chart and the text laid over it. The chart view calls
 * drawIndicatorLine for each pair of neighbouring points, drawIndicatorText for the header row,
 * and getMaxValue/getMinValue to size the vertical range. In candle mode each point becomes a
 * candle with moving-average or Bollinger lines. In volume mode the pane shows a close-price line
 * with fill and an optional Bollinger mid line. The shared fields volumeMode and indicatorType
 * pick the branch in every one of these methods. The label fields stay null until their setters
 * run, and the long-press info panel draws them as given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.quarenia.klinechart.ChartView;
import com.quarenia.klinechart.KLineChartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MainChartRenderer implements IndicatorRenderer<KLinePoint> {
    /**
     * Kept as KLineChartView because the value formatter, scale decimal and candle width used
     * below come from that type rather than from ChartView.
     */
    private final KLineChartView chartView;
    private final Context context;

    /**
     * Label strings are looked up from resource ids by the setters further down; an empty or null
     * volume or amount label removes that row from the info panel.
     */
    private String timeLabel;
    private String highLabel;
    private String lowLabel;
    private String openLabel;
    private String closeLabel;
    private String changeLabel;
    private String volumeLabel;
    private String amountLabel;
    private String priceLabel;

    /**
     * candleGap is the full body width of a candle and barStrokeWidth the wick width, both in
     * pixels; both stay 0 until their setters are called.
     */
    private float candleGap = 0;
    private float barStrokeWidth = 0;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The three line paints draw MA1, MA2 and MA3 in MA mode, and the Bollinger upper, mid and
     * lower lines in BOLL mode, for both the lines and the header text.
     */
    private final Paint firstLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thirdLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When false, candles whose open and close differ in the green branch are drawn as outlines
     * instead of filled bodies.
     */
    private boolean useCandleStyle = true;
    private boolean volumeMode = false;
    /**
     * Gradient end colours passed straight to drawMainFill in volume mode.
     */
    private int gradientStart;
    private int gradientEnd;

    private IndicatorType indicatorType = IndicatorType.MA;

    /**
     * Throws ClassCastException unless the given view is a KLineChartView. highlightPaint gets no
     * colour here; it only receives one through setVolumeColor.
     */
    public MainChartRenderer(ChartView chartView) {
        Context context = chartView.getContext();
        this.chartView = (KLineChartView) chartView;
        this.context = context;
        redPaint.setColor(androidx.core.content.ContextCompat.getColor(context, com.quarenia.klinechart.ChartColors.chart_red));
        greenPaint.setColor(androidx.core.content.ContextCompat.getColor(context, com.quarenia.klinechart.ChartColors.chart_green));
        linePaint.setColor(androidx.core.content.ContextCompat.getColor(context, com.quarenia.klinechart.ChartColors.chart_line));
        fillPaint.setColor(androidx.core.content.ContextCompat.getColor(context, com.quarenia.klinechart.ChartColors.chart_line_background));
        highlightPaint.setStrokeWidth(1f);
        highlightPaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(1f);
        whitePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Prices are turned into screen y values before any comparison, so the branches compare screen
     * positions rather than raw prices.
     */
    private void drawCandle(ChartView view, Canvas canvas, float x
            , float high, float low, float open, float close) {
        high = view.getMainY(high);
        low = view.getMainY(low);
        open = view.getMainY(open);
        close = view.getMainY(close);
        // With candleGap 10 and barStrokeWidth 2, the body spans x-5 to x+5 and the wick spans x-1
        // to x+1.
        float halfCandleGap = candleGap / 2;
        float halfBarStrokeWidth = barStrokeWidth / 2;
        if (open > close) {
            if (useCandleStyle) {
                canvas.drawRect(x - halfCandleGap, close, x + halfCandleGap, open, greenPaint);
                canvas.drawRect(x - halfBarStrokeWidth, high, x + halfBarStrokeWidth, low, greenPaint);
            } else {
                // The hollow style draws the wick as two segments, one from high to close and one
                // from open to low, so it does not cross the empty body.
                greenPaint.setStrokeWidth(barStrokeWidth);
                canvas.drawLine(x, high, x, close, greenPaint);
                canvas.drawLine(x, open, x, low, greenPaint);

                // The vertical edges are moved inward by half the stroke, so the stroke stays
                // inside the body width.
                canvas.drawLine(x - halfCandleGap + halfBarStrokeWidth, open
                        , x - halfCandleGap + halfBarStrokeWidth, close, greenPaint);
                canvas.drawLine(x + halfCandleGap - halfBarStrokeWidth, open
                        , x + halfCandleGap - halfBarStrokeWidth, close, greenPaint);
                // The horizontal edges use the stroke scaled by the view's scaleX. This width
                // stays on greenPaint after the method returns.
                greenPaint.setStrokeWidth(barStrokeWidth * view.getScaleX());
                canvas.drawLine(x - halfCandleGap, open, x + halfCandleGap, open, greenPaint);
                canvas.drawLine(x - halfCandleGap, close, x + halfCandleGap, close, greenPaint);
            }
        } else if (open < close) {
            // This branch is always filled, whatever useCandleStyle says.
            canvas.drawRect(x - halfCandleGap, open, x + halfCandleGap, close, redPaint);
            canvas.drawRect(x - halfBarStrokeWidth, high, x + halfBarStrokeWidth, low, redPaint);
        } else {
            // Open and close map to the same y here, so close + 1 gives the body a height of one
            // pixel and keeps it visible.
            canvas.drawRect(x - halfCandleGap, open, x + halfCandleGap, close + 1, greenPaint);
            canvas.drawRect(x - halfBarStrokeWidth, high, x + halfBarStrokeWidth, low, greenPaint);
        }
    }

    /**
     * Both layouts place the panel below the view's top padding, put labels on the left edge and
     * values on the right edge, and size the width to the longest label plus value.
     */
    private void drawInfoPanel(ChartView view, Canvas canvas) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;

        if (volumeMode) {
            int index = view.getSelectedIndex();
            float paddingHorizontal = DensityUtils.dp2px(context, 5);
            float paddingVertical = DensityUtils.dp2px(context, 5);
            float padding = DensityUtils.dp2px(context, 5);
            float top = view.getTopPadding() + paddingVertical;
            // With every padding at 5dp this is 10 + 15 = 25dp plus two text rows.
            float height = paddingHorizontal * 2 + paddingVertical * 3 + 2 * textHeight;
            KLinePoint model = (KLinePoint) view.getItem(index);
            String timeText = view.getAdapter().getDate(index);
            // A value formatter set on the chart view takes precedence; otherwise the close is
            // rounded to the view's scale decimal.
            String priceText = chartView.getValueFormatter() != null ? chartView.getValueFormatter().format(model.getClosePrice()) : ChartFormatter.formatDecimal(model.getClosePrice(), chartView.getScaleDecimal());

            List<String> contentList = new ArrayList<>();
            contentList.add(timeLabel + timeText);
            contentList.add(priceLabel + priceText);

            float width = 0f;
            for (String s : contentList) {
                width = Math.max(width, textPaint.measureText(s));
            }
            // Example: longest string 180px and padding 10px give a panel width of 200px.
            width += paddingHorizontal * 2;
            float left = padding;
            // the panel moves to the right side unless the selected point is in the right half
            if (!(view.translateXtoX(view.getItemX(index)) > view.getChartWidth() / 2)) {
                // Example: chart width 1000, panel width 200 and padding 10 put the panel's left
                // edge at 790.
                left = view.getChartWidth() - width - padding;
            }
            RectF candle = new RectF(left, top, left + width, top + height);
            canvas.drawRoundRect(candle, paddingHorizontal, paddingHorizontal, popupPaint);
            // Offset from the top of a row to the text baseline, worked out from the font metrics
            // so the glyphs sit vertically centred in the row.
            float baseLine = (textHeight - metrics.bottom - metrics.top) / 2;
            // The first row's baseline sits two horizontal paddings below the panel top.
            canvas.drawText(timeLabel, left + paddingHorizontal, top + paddingHorizontal * 2 + baseLine, textPaint);
            canvas.drawText(timeText, left + width - paddingHorizontal - textPaint.measureText(timeText), top + paddingHorizontal * 2 + baseLine, textPaint);
            canvas.drawText(priceLabel, left + paddingHorizontal, top + paddingHorizontal * 2 + baseLine + textHeight + paddingVertical, textPaint);
            canvas.drawText(priceText, left + width - paddingHorizontal - textPaint.measureText(priceText), top + paddingHorizontal * 2 + baseLine + textHeight + paddingVertical, textPaint);
        } else {
            int index = view.getSelectedIndex();
            float paddingHorizontal = DensityUtils.dp2px(context, 5);
            float paddingVertical = DensityUtils.dp2px(context, 5);
            float padding = DensityUtils.dp2px(context, 5);
            float top = view.getTopPadding() + paddingVertical;
            // The base height covers the six fixed rows and nine vertical paddings; each optional
            // row below adds one more row and one more padding.
            float height = paddingVertical * 9 + 6 * textHeight;
            KLinePoint model = (KLinePoint) view.getItem(index);
            String timeText = view.getAdapter().getDate(index);
            String highText = ChartFormatter.formatDecimal(model.getHighPrice(), chartView.getScaleDecimal());
            String lowText = ChartFormatter.formatDecimal(model.getLowPrice(), chartView.getScaleDecimal());
            String openText = ChartFormatter.formatDecimal(model.getOpenPrice(), chartView.getScaleDecimal());
            String closeText = ChartFormatter.formatDecimal(model.getClosePrice(), chartView.getScaleDecimal());
            // Volume and amount come from the same item read through Metrics, using getEndY for
            // volume and getStartY for amount.
            String volumeText = ChartFormatter.formatVolume(context, ((Metrics) view.getItem(index)).getEndY(), view.getVolumeFormat());
            String amountText = ChartFormatter.formatVolume(context, ((Metrics) view.getItem(index)).getStartY(), view.getVolumeFormat());
            // The first point has no previous close, so its change is shown as 0.00%.
            String changeText = "0.00%";

            if (index > 0) {
                KLinePoint lastModel = (KLinePoint) view.getItem(index - 1);
                // The previous close goes through the same rounding as closeText, so both sides of
                // the subtraction have the same scale.
                BigDecimal dividend = new BigDecimal(ChartFormatter.formatDecimal(lastModel.getClosePrice(), chartView.getScaleDecimal()));
                BigDecimal currentPrice = new BigDecimal(closeText);
                BigDecimal difference = currentPrice.subtract(dividend);
                // Example: previous 100.00 and close 101.50 give 1.50 / 100.00 = 0.01500000 (8
                // places, rounded down), then ×100 = 1.50 after half-up rounding, shown as
                // "+1.50%". A previous close of zero gives "0.00%".
                BigDecimal change = dividend.compareTo(new BigDecimal("0")) == 0 ? new BigDecimal("0") : difference.divide(dividend, 8, BigDecimal.ROUND_DOWN);
                change = change.multiply(new BigDecimal(100));
                change = change.setScale(2, BigDecimal.ROUND_HALF_UP);

                // Only positive changes get an explicit plus sign; negative ones already carry a
                // minus sign from toPlainString.
                changeText = change.compareTo(new BigDecimal(0)) > 0 ? "+" + change.toPlainString() + "%" : change.toPlainString() + "%";
            }

            List<String> contentList = new ArrayList<>();
            contentList.add(timeLabel + timeText);
            contentList.add(highLabel + highText);
            contentList.add(lowLabel + lowText);
            contentList.add(openLabel + openText);
            contentList.add(closeLabel + closeText);
            contentList.add(changeLabel + changeText);
            // TextUtils.isEmpty also treats a label that was never set (null) as empty, so the row
            // and its extra height are skipped.
            if (!TextUtils.isEmpty(volumeLabel)) {
                contentList.add(volumeLabel + volumeText);
                height += paddingVertical + textHeight;
            }
            if (!TextUtils.isEmpty(amountLabel)) {
                contentList.add(amountLabel + amountText);
                height += paddingVertical + textHeight;
            }

            float width = 0f;
            for (String s : contentList) {
                width = Math.max(width, textPaint.measureText(s));
            }
            width += paddingHorizontal * 2;
            float left = padding;
            // the panel moves to the right side unless the selected point is in the right half
            if (!(view.translateXtoX(view.getItemX(index)) > view.getChartWidth() / 2)) {
                left = view.getChartWidth() - width - padding;
            }
            RectF candle = new RectF(left, top, left + width, top + height);
            canvas.drawRoundRect(candle, paddingHorizontal, paddingHorizontal, popupPaint);
            float baseLine = (textHeight - metrics.bottom - metrics.top) / 2;
            canvas.drawText(timeLabel, left + paddingHorizontal, top + paddingHorizontal * 2 + baseLine, textPaint);
            canvas.drawText(timeText, left + width - paddingHorizontal - textPaint.measureText(timeText), top + paddingHorizontal * 2 + baseLine, textPaint);
            // After the time row, top moves down to the top of the next row, and each later row
            // advances by one text height and one vertical padding.
            top += paddingHorizontal * 2 + textHeight + paddingVertical;
            canvas.drawText(highLabel, left + paddingHorizontal, top + baseLine, textPaint);
            canvas.drawText(highText, left + width - paddingHorizontal - textPaint.measureText(highText), top + baseLine, textPaint);
            top += textHeight + paddingVertical;
            canvas.drawText(lowLabel, left + paddingHorizontal, top + baseLine, textPaint);
            canvas.drawText(lowText, left + width - paddingHorizontal - textPaint.measureText(lowText), top + baseLine, textPaint);
            top += textHeight + paddingVertical;
            canvas.drawText(openLabel, left + paddingHorizontal, top + baseLine, textPaint);
            canvas.drawText(openText, left + width - paddingHorizontal - textPaint.measureText(openText), top + baseLine, textPaint);
            top += textHeight + paddingVertical;
            canvas.drawText(closeLabel, left + paddingHorizontal, top + baseLine, textPaint);
            canvas.drawText(closeText, left + width - paddingHorizontal - textPaint.measureText(closeText), top + baseLine, textPaint);
            top += textHeight + paddingVertical;
            canvas.drawText(changeLabel, left + paddingHorizontal, top + baseLine, textPaint);
            canvas.drawText(changeText, left + width - paddingHorizontal - textPaint.measureText(changeText), top + baseLine, textPaint);
            // The volume row is drawn one row below the change row, and top then advances so that
            // the amount row lands below it. If the volume row is absent, the amount row sits
            // directly under the change row.
            if (!TextUtils.isEmpty(volumeLabel)) {
                canvas.drawText(volumeLabel, left + paddingHorizontal, top + baseLine + textHeight + paddingVertical, textPaint);
                canvas.drawText(volumeText, left + width - paddingHorizontal - textPaint.measureText(volumeText), top + baseLine + textHeight + paddingVertical, textPaint);
                top += textHeight + paddingVertical;
            }
            if (!TextUtils.isEmpty(amountLabel)) {
                canvas.drawText(amountLabel, left + paddingHorizontal, top + baseLine + textHeight + paddingVertical, textPaint);
                canvas.drawText(amountText, left + width - paddingHorizontal - textPaint.measureText(amountText), top + baseLine + textHeight + paddingVertical, textPaint);
            }
        }
    }

    /**
     * One width covers the volume-mode line and all three indicator lines.
     */
    public void setLineWidth(float width) {
        thirdLinePaint.setStrokeWidth(width);
        secondLinePaint.setStrokeWidth(width);
        firstLinePaint.setStrokeWidth(width);
        linePaint.setStrokeWidth(width);
    }

    public void setFirstLineColor(int color) {
        firstLinePaint.setColor(color);
    }

    public void setSecondLineColor(int color) {
        secondLinePaint.setColor(color);
    }

    public void setThirdLineColor(int color) {
        thirdLinePaint.setColor(color);
    }

    public void setPopupColor(int color){
        popupPaint.setColor(color);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setIndicatorType(IndicatorType type) {
        this.indicatorType = type;
    }

    /**
     * Only the three indicator paints are resized, so this affects the header row but not the info
     * panel, which uses textPaint.
     */
    public void setIndicatorTextSize(float textSize) {
        thirdLinePaint.setTextSize(textSize);
        secondLinePaint.setTextSize(textSize);
        firstLinePaint.setTextSize(textSize);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        firstLinePaint.setTypeface(typeface);
        secondLinePaint.setTypeface(typeface);
        thirdLinePaint.setTypeface(typeface);
    }

    @Override
    public void drawIndicatorText(Canvas canvas, ChartView view, int position, float startX, float textBaseY) {
        ExtendedKLinePoint model = (ExtendedKLinePoint) view.getItem(position);
        textBaseY = textBaseY - 9f;
        String text;
        // Volume mode shows only the Bollinger mid value, and only when BOLL is selected; in MA
        // mode it shows no header text.
        if (volumeMode) {
            if (indicatorType == IndicatorType.BOLL) {
                if (model.getBollMid() != 0) {
                    text = "BOLL:" + view.formatValue(model.getBollMid()) + "  ";
                    canvas.drawText(text, startX, textBaseY, secondLinePaint);
                }
            }
        } else {
            if (indicatorType == IndicatorType.MA) {
                if (model.getFirstMa() != 0) {
                    text = "MA" + model.getFirstMaPeriod() + ":" + view.formatValue(model.getFirstMa()) + "      ";
                    canvas.drawText(text, startX, textBaseY, firstLinePaint);
                    startX += firstLinePaint.measureText(text);
                }
                if (model.getSecondMa() != 0) {
                    text = "MA" + model.getSecondMaPeriod() + ":" + view.formatValue(model.getSecondMa()) + "      ";
                    canvas.drawText(text, startX, textBaseY, secondLinePaint);
                    startX += secondLinePaint.measureText(text);
                }
                if (model.getThirdMa() != 0) {
                    text = "MA" + model.getThirdMaPeriod() + ":" + view.formatValue(model.getThirdMa()) + "";
                    canvas.drawText(text, startX, textBaseY, thirdLinePaint);
                }
            } else if (indicatorType == IndicatorType.BOLL) {
                if (model.getBollMid() != 0) {
                    text = "BOLL:" + view.formatValue(model.getBollMid()) + "      ";
                    canvas.drawText(text, startX, textBaseY, secondLinePaint);
                    startX += secondLinePaint.measureText(text);
                    text = "UB:" + view.formatValue(model.getBollUpper()) + "      ";
                    canvas.drawText(text, startX, textBaseY, firstLinePaint);
                    startX += firstLinePaint.measureText(text);
                    text = "LB:" + view.formatValue(model.getBollLower()) + "";
                    canvas.drawText(text, startX, textBaseY, thirdLinePaint);
                }
            }
        }
        // The info panel is drawn from this method, and only while the view reports a long press.
        if (view.isLongPress()) {
            drawInfoPanel(view, canvas);
        }
    }

    @Override
    public void drawIndicatorLine(KLinePoint lastPoint, KLinePoint point
            , float lastX, float x, Canvas canvas, ChartView view, int position) {
        if (volumeMode) {
            view.drawMainLine(canvas, linePaint, lastX, lastPoint.getClosePrice(), x, point.getClosePrice());
            // In volume mode the line and the fill both run from the previous close to the current
            // close, and the end point marker is placed at the previous point.
            view.drawMainFill(canvas, fillPaint, lastX, lastPoint.getClosePrice(), x, point.getClosePrice(), gradientStart, gradientEnd);
            view.drawEndPoint(canvas, whitePaint, highlightPaint, lastX, lastPoint.getClosePrice());
            if (indicatorType == IndicatorType.BOLL) {
                if (lastPoint.getBollMid() != 0) {
                    view.drawMainLine(canvas, secondLinePaint, lastX, lastPoint.getBollMid(), x, point.getBollMid());
                }
            }
        } else {
            drawCandle(view, canvas, x, point.getHighPrice(), point.getLowPrice(), point.getOpenPrice(), point.getClosePrice());
            if (indicatorType == IndicatorType.MA) {
                if (lastPoint.getFirstMa() != 0) {
                    view.drawMainLine(canvas, firstLinePaint, lastX, lastPoint.getFirstMa(), x, point.getFirstMa());
                }
                if (lastPoint.getSecondMa() != 0) {
                    view.drawMainLine(canvas, secondLinePaint, lastX, lastPoint.getSecondMa(), x, point.getSecondMa());
                }
                if (lastPoint.getThirdMa() != 0) {
                    view.drawMainLine(canvas, thirdLinePaint, lastX, lastPoint.getThirdMa(), x, point.getThirdMa());
                }
            } else if (indicatorType == IndicatorType.BOLL) {
                if (lastPoint.getBollUpper() != 0) {
                    view.drawMainLine(canvas, firstLinePaint, lastX, lastPoint.getBollUpper(), x, point.getBollUpper());
                }
                if (lastPoint.getBollMid() != 0) {
                    view.drawMainLine(canvas, secondLinePaint, lastX, lastPoint.getBollMid(), x, point.getBollMid());
                }
                if (lastPoint.getBollLower() != 0) {
                    view.drawMainLine(canvas, thirdLinePaint, lastX, lastPoint.getBollLower(), x, point.getBollLower());
                }
            }
        }
    }

    @Override
    public float getMaxValue(KLinePoint point) {
        if (indicatorType == IndicatorType.MA) {
            float values = point.getFirstMa();
            values = point.getSecondMa() > values ? point.getSecondMa() : values;
            values = point.getThirdMa() > values ? point.getThirdMa() : values;
            return values == 0 ? point.getHighPrice() : Math.max(values, point.getHighPrice());
        } else if (indicatorType == IndicatorType.BOLL) {
            // A Bollinger upper value of 0 falls back to the high price alone.
            return point.getBollUpper() == 0 ? point.getHighPrice() : Math.max(point.getBollUpper(), point.getHighPrice());
        }
        return point.getHighPrice();
    }

    @Override
    public float getMinValue(KLinePoint point) {
        if (indicatorType == IndicatorType.MA) {
            // Takes the minimum of the three MAs. If that minimum is 0, as happens when any MA is
            // still 0, only the low price is used. Example: MAs 10, 12 and 0 give 0, so the result
            // is the low price.
            float values = point.getFirstMa();
            values = (point.getSecondMa() < values ? point.getSecondMa() : values);
            values = (point.getThirdMa() < values ? point.getThirdMa() : values);
            return values == 0 ? point.getLowPrice() : Math.min(values, point.getLowPrice());
        } else if (indicatorType == IndicatorType.BOLL) {
            return point.getBollLower() == 0 ? point.getLowPrice() : Math.min(point.getBollLower(), point.getLowPrice());
        }
        return point.getLowPrice();
    }

    public IndicatorType getIndicatorType() {
        return indicatorType;
    }

    public boolean isVolumeMode() {
        return volumeMode;
    }

    public void setBarStrokeWidth(float w) {
        barStrokeWidth = w;
    }

    public void setCandleStyle(boolean enable) {
        useCandleStyle = enable;
    }

    public void setCandleGap(float w) {
        candleGap = w;
    }

    public void setChangeLabel(int labelRes) {
        changeLabel = context.getResources().getString(labelRes);
    }

    public void setCloseLabel(int labelRes) {
        closeLabel = context.getResources().getString(labelRes);
    }

    public void setTimeLabel(int labelRes) {
        timeLabel = context.getResources().getString(labelRes);
    }

    public void setHighLabel(int labelRes) {
        highLabel = context.getResources().getString(labelRes);
    }

    public void setLowLabel(int labelRes) {
        lowLabel = context.getResources().getString(labelRes);
    }

    public void setOpenLabel(int labelRes) {
        openLabel = context.getResources().getString(labelRes);
    }

    public void setPriceLabel(int labelRes) {
        priceLabel = context.getResources().getString(labelRes);
    }

    public void setAmountLabel(int labelRes) {
        // Passing -1 stores an empty string, which hides the amount row in the info panel.
        amountLabel = labelRes == -1 ? "" : context.getResources().getString(labelRes);
    }

    public void setVolumeLabel(int labelRes) {
        // Passing -1 stores an empty string, which hides the volume row in the info panel.
        volumeLabel = labelRes == -1 ? "" : context.getResources().getString(labelRes);
    }

    /**
     * Changes only when the mode actually flips. The candle width is then reset to 7dp in volume
     * mode and 6dp otherwise.
     */
    public void setVolumeMode(boolean enable) {
        if (volumeMode != enable) {
            volumeMode = enable;
            chartView.setCandleWidth(chartView.dpToPx(enable ? 7 : 6));
        }
    }

    public void setGradientColors(int gradientStart, int gradientEnd) {
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
    }

    /**
     * The volume-mode line, its fill and the end-point highlight all take this one colour,
     * replacing the line and fill colours set in the constructor.
     */
    public void setVolumeColor(int color) {
        linePaint.setColor(color);
        fillPaint.setColor(color);
        highlightPaint.setColor(color);
    }
}
