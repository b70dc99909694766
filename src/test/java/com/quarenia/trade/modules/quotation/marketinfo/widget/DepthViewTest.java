/*
 * Feeds a DepthView three bids and three asks, where DepthItem's last argument is 0 for bids and 1
 * for asks, and reads the cumulated lists back. Bids 99:1, 98:2 and 97:0.1 sum from the highest
 * down to 1, 3 and 3.1. They come back in ascending price order, so index 0 holds 97 with 3.1.
 * Asks 101:0.1, 102:0.2 and 103:4 sum upward to 0.1, 0.3 and 4.3.
 */
package com.quarenia.trade.modules.quotation.marketinfo.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarenia.trade.model.depth.DepthItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The depth chart sums amounts outwards from the best prices: bids from the highest down, asks
 * from the lowest up, whatever order DepthFragment hands them in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepthViewTest {

    @Test
    public void amountsAreCumulatedFromTheBestPriceOutwards() {
        DepthView depthView = new DepthView(RuntimeEnvironment.getApplication());
        depthView.setBuyDataList(Arrays.asList(
                new DepthItem(99, 1, 0), new DepthItem(98, 2, 0), new DepthItem(97, 0.1, 0)));
        depthView.setSellDataList(Arrays.asList(
                new DepthItem(101, 0.1, 1), new DepthItem(102, 0.2, 1), new DepthItem(103, 4, 1)));

        List<DepthItem> buys = depthView.getBuyDataList();
        // A delta of 0 means the price and each sum must match exactly.
        assertEquals(97, buys.get(0).getPrice(), 0);
        assertEquals(3.1, buys.get(0).getAmount(), 0);
        assertEquals(3, buys.get(1).getAmount(), 0);
        assertEquals(1, buys.get(2).getAmount(), 0);

        List<DepthItem> sells = depthView.getSellDataList();
        assertEquals(0.1, sells.get(0).getAmount(), 0);
        assertEquals(0.3, sells.get(1).getAmount(), 0);
        assertEquals(4.3, sells.get(2).getAmount(), 0);
    }
}
