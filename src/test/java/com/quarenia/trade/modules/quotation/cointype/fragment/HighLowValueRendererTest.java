/*
 * Draws a small LineChart into an off-screen bitmap with HighLowValueRenderer and records every
 * string drawn. The axes are turned off, so the only text drawn is value labels. The formatter
 * names each label after its point's x, so the recorded strings show which points were labelled.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trend chart labels only its extremes: the first highest and the first lowest point.
 */
@RunWith(RobolectricTestRunner.class)
public class HighLowValueRendererTest {

    @Test
    public void onlyTheFirstHighestAndLowestPointsAreLabelled() {
        // A real activity gives the chart a context with resources.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineChart chart = new LineChart(activity);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        // The highs of 5 are at x 1 and 3, and the lows of 1 at x 2 and 4; with these ties, only
        // the first of each should be labelled.
        LineDataSet set = new LineDataSet(new ArrayList<>(Arrays.asList(new Entry(0, 2),
                new Entry(1, 5), new Entry(2, 1), new Entry(3, 5), new Entry(4, 1), new Entry(5, 3))), "");
        set.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> "x" + (int) entry.getX());
        chart.setData(new LineData(set));
        chart.setRenderer(new HighLowValueRenderer(activity, chart));
        // A fixed 400 by 200 size gives the chart a viewport to map its points into before
        // drawing.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 200);

        List<String> labels = new ArrayList<>();
        // Overriding the canvas's drawText captures each label instead of painting it.
        chart.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        // x1 is the first 5 and x2 the first 1, in drawing order; x3 and x4 get no label.
        assertEquals(Arrays.asList("x1", "x2"), labels);
    }
}
