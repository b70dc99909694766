/*
 * Declares the states a list's blank-page indicator switches between. Callers move it with the
 * show methods, query it with isShowing, isLoading and getEmptyViewStatus, and route its clicks
 * through one listener. The refresh and load-more defaults collapse onto showEmpty and showError.
 */
package unnamed;

import android.view.View;

/**
 * The blank-page state of a list: content, empty, empty with an action, error and loading. The
 * list wrappers (RecyclerViewWrapper, ListViewWrapper) drive it and dispatch its clicks by
 * getEmptyViewStatus(): 0 content, 1 empty with action, 2 empty, 4 error, 5 loading.
 */
public interface EmptyView {

    boolean isShowing();

    /**
     * View.isShown(): visible together with all its ancestors.
     */
    boolean isShown();

    boolean isLoading();

    int getEmptyViewStatus();

    void setOnEmptyViewClickListener(View.OnClickListener listener);

    void showLoading();

    void showLoadingDelayed();

    void showEmpty();

    void showEmptyWithAction();

    void showError();

    void showContent();

    void hide();

    /**
     * Ends the loading state and leaves what else is shown as it is.
     */
    default void hideLoading() {
        showContent();
    }

    /**
     * A refresh returned nothing.
     */
    default void showRefreshEmpty() {
        showEmpty();
    }

    /**
     * A load-more call returned nothing and the list holds nothing either.
     */
    default void showLoadMoreEmpty() {
        showEmpty();
    }

    /**
     * Both failure defaults land on the same error page, so refresh and load-more failures look
     * alike unless an implementer overrides one.
     */
    default void showRefreshFailed() {
        showError();
    }

    default void showLoadMoreFailed() {
        showError();
    }
}
