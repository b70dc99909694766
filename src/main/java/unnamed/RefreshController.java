/*
 * Controls a pull-to-refresh indicator: query and set its state, register a SwipeRefreshLayout
 * listener, and reset it.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface RefreshController {
    boolean isRefreshing();

    void setRefreshing(boolean on);

    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);

    void reset();
}
