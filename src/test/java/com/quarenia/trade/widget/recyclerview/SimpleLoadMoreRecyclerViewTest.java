/*
 * Builds a SimpleLoadMoreRecyclerView that is 400 px tall, with 50 px text rows, a
 * LoadMoreCallback that counts its calls, and an empty view, then walks it through pages of 20, 20
 * and 5 rows. Each scroll is a scrollToPosition followed by idling the main looper, which runs the
 * layout and scroll work the list posted. Only after that are the call count and the adapter size
 * checked.
 */
package com.quarenia.trade.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging rule of the perpetual record lists: one request per reach of the end, none while a
 * page is loading, none after the server said there is no next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleLoadMoreRecyclerViewTest {

    private SimpleLoadMoreRecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Counts the onLoadMore calls; it starts at zero in each test because JUnit makes a new
     * instance per test method.
     */
    private int loadMoreCalls;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        recyclerView = new SimpleLoadMoreRecyclerView(activity);
        emptyView = new TextView(activity);
        root.addView(recyclerView, new FrameLayout.LayoutParams(400, 400));
        root.addView(emptyView);
        activity.setContentView(root);
        // The empty view is a plain TextView, which starts VISIBLE, so the first test's GONE
        // assert shows that setEmptyView hid it.
        recyclerView.setup(new SimpleLoadMoreRecyclerView.ViewHolderFactory<String>() {
            @Override
            public SimpleLoadMoreRecyclerView.LoadMoreItemHolder<String> createViewHolder(@NonNull ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                // Fixed 50 px rows in a 400 px list show 8 rows at a time, so a first page of 20
                // rows keeps the end off the first screen.
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new SimpleLoadMoreRecyclerView.LoadMoreItemHolder<String>(row) {
                    @Override
                    public void bind(int position, @NonNull String data) {
                        ((TextView) itemView).setText(data);
                    }
                };
            }
        }, new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * Row labels run from `from` up to `from + size - 1`; for example, page(20, 20) gives "row 20"
     * through "row 39".
     */
    private static List<String> page(int from, int size) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < from + size; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    private void scrollToEnd() {
        // The last adapter position counts the loading row while it is shown; for example, it is
        // 19 before the first request and 20 once the 21st row is there.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        // Runs the layout and scroll work the list posted to the main looper, so the end has been
        // reached before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForTheNextPageOncePerReachOfTheEndWhileThereIsOne() {
        recyclerView.setData(page(0, 20));
        recyclerView.setHasNext(true);
        // Idled so the first layout runs; 8 of the 20 rows are visible, so the end is not reached.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the first screen does not reach the end", 0, loadMoreCalls);

        scrollToEnd();
        assertEquals(1, loadMoreCalls);
        // The loading row is shown below the last data row.
        assertEquals(21, recyclerView.getAdapter().getItemCount());
        scrollToEnd();
        // The loading row is now the last position, and reaching it again doesn't count as a new
        // reach of the end.
        assertEquals("no second request while the page is loading", 1, loadMoreCalls);

        recyclerView.addData(page(20, 20));
        recyclerView.finishLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, recyclerView.getDataCount());
        // After addData and finishLoading the loading row is gone: 40 data rows give exactly 40
        // adapter items.
        assertEquals(40, recyclerView.getAdapter().getItemCount());
        scrollToEnd();
        assertEquals(2, loadMoreCalls);

        recyclerView.addData(page(40, 5));
        // No next page from here on, so reaching the end of the 45 rows must leave the count at 2.
        recyclerView.setHasNext(false);
        recyclerView.finishLoading();
        scrollToEnd();
        assertEquals("the last page stops paging", 2, loadMoreCalls);
    }

    @Test
    public void emptyViewShowsOnlyWhenAPageCameBackEmpty() {
        // Before any setData there are no rows, yet the empty view stays hidden.
        assertEquals("nothing loaded yet is not empty", View.GONE, emptyView.getVisibility());
        recyclerView.setData(new ArrayList<String>());
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        recyclerView.setData(page(0, 3));
        assertEquals(View.GONE, emptyView.getVisibility());
    }
}
