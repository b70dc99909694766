/*
 * Turns two lists of order-book levels into filled areas on a canvas. setBuyDataList and
 * setSellDataList copy their input and sort it by price. They then replace each amount with a
 * running total that starts from the best price and store the result. onDraw scales both lists
 * against one shared price span and one shared amount maximum, so bids and asks are comparable,
 * and prints the lowest and highest price underneath. The getters return the cumulated lists, not
 * the input.
 */
package com.quarenia.trade.modules.quotation.marketinfo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quarenia.trade.model.depth.DepthItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The depth chart: bids on the left and asks on the right, each drawn as the cumulative amount
 * from the best price outwards (a step area), prices on the x axis and the cumulative amount on
 * the y axis.
 */
public class DepthView extends View {
    private final Paint buyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Bids sorted by price ascending, amounts cumulated from the highest bid down. */
    private List<DepthItem> buyList = new ArrayList<>();
    /** Asks sorted by price ascending, amounts cumulated from the lowest ask up. */
    private List<DepthItem> sellList = new ArrayList<>();
    private int pricePrecision = 2;

    public DepthView(Context context) {
        this(context, null);
    }

    public DepthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buyPaint.setColor(0x6603c087);
        sellPaint.setColor(0x66ef5555);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setPricePrecision(int pricePrecision) {
        this.pricePrecision = pricePrecision;
        invalidate();
    }

    public void setBuyDataList(List<DepthItem> list) {
        // Bids cumulate from the highest price down, so the ascending list is reversed, summed and
        // reversed back. Bids 8@3, 9@2, 10@1 are summed as 10→1, 9→3, 8→6 and stored as 8:6, 9:3,
        // 10:1, so index 0 holds the lowest price and the largest total.
        List<DepthItem> sorted = sortedByPrice(list);
        Collections.reverse(sorted);
        List<DepthItem> cumulated = cumulate(sorted);
        Collections.reverse(cumulated);
        buyList = cumulated;
        invalidate();
    }

    public void setSellDataList(List<DepthItem> list) {
        // Ascending order already starts at the best ask, so the last element ends up with the
        // largest total.
        sellList = cumulate(sortedByPrice(list));
        invalidate();
    }

    public List<DepthItem> getBuyDataList() {
        return buyList;
    }

    public List<DepthItem> getSellDataList() {
        return sellList;
    }

    /**
     * Works on a copy, so the caller's list is not reordered; null yields an empty list.
     */
    private static List<DepthItem> sortedByPrice(List<DepthItem> list) {
        List<DepthItem> sorted = new ArrayList<>();
        if (list != null) {
            sorted.addAll(list);
        }
        Collections.sort(sorted, new Comparator<DepthItem>() {
            @Override
            public int compare(DepthItem a, DepthItem b) {
                return Double.compare(a.getPrice(), b.getPrice());
            }
        });
        return sorted;
    }

    /**
     * Running totals in list order, summed as decimals so that 0.1 + 0.2 stays 0.3.
     */
    private static List<DepthItem> cumulate(List<DepthItem> list) {
        List<DepthItem> result = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (DepthItem item : list) {
            sum = sum.add(BigDecimal.valueOf(item.getAmount()));
            // Each level keeps its price and type and takes the total so far, e.g. amounts 0.1 and
            // 0.2 give 0.1 then 0.3.
            result.add(new DepthItem(item.getPrice(), sum.doubleValue(), item.getType()));
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout or with no data. From here on at least one list is
        // non-empty, which the index reads below rely on.
        if (getWidth() == 0 || (buyList.isEmpty() && sellList.isEmpty())) {
            return;
        }
        // The left edge is the lowest bid when bids exist, else the lowest ask; the right edge is
        // the highest ask, else the highest bid.
        double minPrice = !buyList.isEmpty() ? buyList.get(0).getPrice() : sellList.get(0).getPrice();
        double maxPrice = !sellList.isEmpty() ? sellList.get(sellList.size() - 1).getPrice()
                : buyList.get(buyList.size() - 1).getPrice();
        // The outermost bid and the outermost ask carry their side's whole sum, so they are the
        // only candidates for the tallest point.
        double maxAmount = 0;
        if (!buyList.isEmpty()) {
            maxAmount = Math.max(maxAmount, buyList.get(0).getAmount());
        }
        if (!sellList.isEmpty()) {
            maxAmount = Math.max(maxAmount, sellList.get(sellList.size() - 1).getAmount());
        }
        // Leaves one and a half text heights below the areas for the price labels.
        float bottom = getHeight() - textPaint.getTextSize() * 1.5f;
        float width = getWidth();
        // A single price or all-zero amounts would divide by zero, so a span of 1 is used instead.
        double priceRange = maxPrice - minPrice <= 0 ? 1 : maxPrice - minPrice;
        double amountRange = maxAmount <= 0 ? 1 : maxAmount;
        drawArea(canvas, buyList, minPrice, priceRange, amountRange, width, bottom, buyPaint);
        drawArea(canvas, sellList, minPrice, priceRange, amountRange, width, bottom, sellPaint);
        // Negative precision is treated as 0, and Locale.US keeps the decimal point a dot, e.g.
        // precision 2 prints 1234.50.
        String format = "%." + Math.max(0, pricePrecision) + "f";
        canvas.drawText(String.format(Locale.US, format, minPrice), 0, getHeight() - 2, textPaint);
        String maxText = String.format(Locale.US, format, maxPrice);
        canvas.drawText(maxText, width - textPaint.measureText(maxText), getHeight() - 2, textPaint);
    }

    private static void drawArea(Canvas canvas, List<DepthItem> list, double minPrice, double priceRange,
                                 double amountRange, float width, float bottom, Paint paint) {
        if (list.isEmpty()) {
            return;
        }
        Path path = new Path();
        // The path starts on the baseline under the first price, so the filled shape reaches down
        // to the axis.
        float startX = (float) ((list.get(0).getPrice() - minPrice) / priceRange * width);
        path.moveTo(startX, bottom);
        for (DepthItem item : list) {
            float x = (float) ((item.getPrice() - minPrice) / priceRange * width);
            // Heights scale to 90% of the drawing area, leaving a margin at the top. With bottom
            // 200, an amount of 3 out of a maximum of 6 gives y = 200 - 0.5 * 200 * 0.9 = 110.
            float y = (float) (bottom - item.getAmount() / amountRange * bottom * 0.9);
            path.lineTo(x, y);
        }
        float endX = (float) ((list.get(list.size() - 1).getPrice() - minPrice) / priceRange * width);
        path.lineTo(endX, bottom);
        path.close();
        canvas.drawPath(path, paint);
    }
}
