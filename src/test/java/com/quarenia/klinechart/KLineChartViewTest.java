package com.quarenia.klinechart;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chart's paging as the market screens use it: an older page goes in front of the loaded
 * candles, and scrolling to the oldest candle asks for one page at a time until the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KLineChartViewTest {
    private KLineChartView chartView;
    private KLineDataAdapter adapter;
    private int loadMoreCalls;

    private static KLineEntry entry(long time) {
        KLineEntry entry = new KLineEntry();
        entry.time = String.valueOf(time);
        entry.open = entry.close = entry.high = entry.low = 1f;
        return entry;
    }

    private static List<KLineEntry> page(long from, int count) {
        List<KLineEntry> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(entry(from + 60L * i));
        }
        return list;
    }

    @Before
    public void setUp() {
        chartView = new KLineChartView(RuntimeEnvironment.getApplication());
        adapter = new KLineDataAdapter();
        chartView.setAdapter(adapter);
        chartView.initChart();
        chartView.setCandleWidth(10);
        chartView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chartView.layout(0, 0, 100, 200);
        chartView.setLoadMoreListener(view -> loadMoreCalls++);
    }

    @Test
    public void olderPageGoesInFrontAndLiveCandleAtTheEnd() {
        adapter.setData(page(6000, 3));
        adapter.addHeaderData(page(5820, 3));
        adapter.addItem(adapter.getCount(), entry(6180));
        adapter.changeItem(adapter.getCount() - 1, entry(6180));

        List<String> times = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            times.add(((KLineEntry) adapter.getItem(i)).time);
        }
        assertEquals(Arrays.asList("5820", "5880", "5940", "6000", "6060", "6120", "6180"), times);
    }

    @Test
    public void scrollingToTheOldestCandleLoadsOnePageAtATimeUntilTheEnd() {
        adapter.setData(page(0, 30));
        // 10 columns fit; 15 columns back is not yet the oldest candle.
        chartView.scrollBy(-150);
        assertEquals(0, loadMoreCalls);

        chartView.scrollBy(-100);
        assertEquals(1, loadMoreCalls);
        // Still loading: dragging further asks for nothing more.
        chartView.scrollBy(-50);
        assertEquals(1, loadMoreCalls);

        adapter.addHeaderData(page(-1800, 30));
        chartView.refreshComplete();
        chartView.scrollBy(-400);
        assertEquals(2, loadMoreCalls);

        chartView.setLoadMoreEnd();
        chartView.scrollBy(-50);
        assertEquals(2, loadMoreCalls);

        // A new interval starts over: paging is possible again.
        chartView.resetChart();
        adapter.setData(page(0, 30));
        chartView.scrollBy(-300);
        assertEquals(3, loadMoreCalls);
    }

    @Test
    public void movingAverageUsesTheEnabledPeriodsOnly() {
        KLineIndexSettingConfig config = new KLineIndexSettingConfig();
        config.setMaIndexSettingList(Arrays.asList(
                new KLineIndexSettingConfig.SettingItem(true, 2),
                new KLineIndexSettingConfig.SettingItem(false, 3)));
        adapter.setIndexSettingConfig(config);
        List<KLineEntry> list = page(0, 3);
        list.get(0).close = 1f;
        list.get(1).close = 3f;
        list.get(2).close = 8f;
        adapter.setData(list);

        assertEquals(Arrays.asList(2), adapter.getMaPeriods());
        assertEquals(Float.NaN, adapter.getMa(0, 2), 0f);
        assertEquals(5.5f, adapter.getMa(2, 2), 0.0001f);
    }
}
