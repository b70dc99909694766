/*
 * Adapts a SwipeRefreshLayout to RefreshController. isRefreshing and the refresh listener pass
 * straight through. setRefreshing changes whether pulling is enabled, not the spinner. reset is
 * the one method that both hides the spinner and re-enables pulling.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The RefreshController that the list builders take, over the page's SwipeRefreshLayout.
 */
public class SwipeRefreshHandler implements RefreshController {

    private final SwipeRefreshLayout refreshLayout;

    public SwipeRefreshHandler(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    /**
     * Turns pulling on or off (off while a list is empty, for the empty view's own retry).
     */
    @Override
    public void setRefreshing(boolean on) {
        refreshLayout.setEnabled(on);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Stops the spinner and lets the user pull again.
     */
    @Override
    public void reset() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }
}
