/*
 * Builds an IntervalSelectorView with three labels and their values in seconds. Two clicks on the
 * same grid cell must reach the listener only once, and the chosen cell must be drawn in the
 * accent colour while the others keep the primary text colour.
 */
package com.quarenia.trade.modules.quotation.marketinfo.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntervalSelectorViewTest {

    @Test
    public void clickSelectsAnIntervalOnceAndHighlightsIt() {
        Context context = RuntimeEnvironment.getApplication();
        IntervalSelectorView selector = new IntervalSelectorView(context);
        // The labels and values are parallel: position 1 pairs "5m" with 300.
        selector.setIntervals(Arrays.asList("1m", "5m", "1h"), new int[]{60, 300, 3600});
        List<String> picked = new ArrayList<>();
        // Each call is recorded as position:value:label, so one string checks all three arguments
        // at once.
        selector.setOnIntervalSelectedListener((position, value, label) -> picked.add(position + ":" + value + ":" + label));

        GridView grid = selector.findViewById(R.id.gv_interval);
        // performItemClick runs the grid's item-click listener for position 1 with id 1; no view
        // is needed for that.
        grid.performItemClick(null, 1, 1);
        // A second click on the selected cell is ignored.
        grid.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("1:300:5m"), picked);

        // getView is called with no convertView, so the cell is built anew and shows the colour
        // for the current selection.
        TextView cell = (TextView) grid.getAdapter().getView(1, null, grid);
        assertEquals(ContextCompat.getColor(context, R.color.opposite_accent_color), cell.getCurrentTextColor());
        TextView other = (TextView) grid.getAdapter().getView(0, null, grid);
        assertEquals(ContextCompat.getColor(context, R.color.text_primary), other.getCurrentTextColor());
    }
}
