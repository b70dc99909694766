/*
 * Holds the view plumbing the page fragments share: a ButterKnife binding over contentView, an
 * optional SwipeRefreshLayout and ProgressLayout found by id, a saved-state flag and one progress
 * dialog. Subclasses set contentView, call bindViews and then initRefreshListeners; a pull and a
 * retry both end in onRefresh. The show methods switch the progress layout's state, and
 * loadingShown lets hideLoading reveal the content without hiding an empty or error state set
 * during a request. onDestroy releases resources and unregisters from EventBus, and onDestroyView
 * unbinds.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.ProgressLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds views from contentView, wires optional refresh and progress layouts, tracks saved state
 * and owns at most one loading dialog.
 */
public abstract class BaseLayoutFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
    protected View contentView;
    private Unbinder unbinder;
    /**
     * True from onSaveInstanceState until the next onResume. During that time the framework
     * rejects work such as committing fragment transactions.
     */
    private boolean stateSaved = false;
    /**
     * Set on each new show and cleared by dismissProgressDialog. A dialog the user cancelled stays
     * referenced until the next show replaces it.
     */
    private LoadingDialog progressDialog;

    protected boolean isInstanceStateSaved() {
        return stateSaved;
    }

    protected abstract int getLayoutId();

    /**
     * Does nothing until contentView is set. Both layout ids are optional; a missing view leaves
     * its field null, and every user checks for that.
     */
    protected void bindViews() {
        if (contentView != null) {
            unbinder = ButterKnife.bind(this, contentView);
            refreshLayout = contentView.findViewById(R.id.refresh_layout);
            progressLayout = contentView.findViewById(R.id.progress_layout);
        }
    }

    protected SwipeRefreshLayout refreshLayout;
    protected ProgressLayout progressLayout;

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected void onRefresh() {
    }

    public void stopRefreshing() {
        if (isRefreshEnabled() && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected void initRefreshListeners() {
        if (refreshLayout != null) {
            // A disabled layout also ignores the pull gesture, so a page that returns false keeps
            // the layout but gets no pull-to-refresh.
            refreshLayout.setEnabled(isRefreshEnabled());
            if (isRefreshEnabled()) {
                // The pull listener is set only when refresh is enabled. The progress layout's
                // retry calls onRetry, which is onRefresh unless a page overrides it.
                refreshLayout.setOnRefreshListener(this::onRefresh);
            }
        }
        if (progressLayout != null) {
            progressLayout.setRetryLoadDataCallback(this::onRetry);
        }
    }

    /**
     * The progress layout's retry button; requests again as a pull does by default.
     */
    public void onRetry() {
        onRefresh();
    }

    protected void initData() {
    }

    public void showContent() {
        // Every state change clears loadingShown, so a later hideLoading leaves the layout as it
        // is.
        loadingShown = false;
        if (progressLayout != null) {
            progressLayout.showContent();
        }
    }

    /**
     * Whether the loading state set by showLoading is still up (no other state replaced it).
     */
    private boolean loadingShown;

    public void showLoading() {
        loadingShown = true;
        if (progressLayout != null) {
            progressLayout.showProgress();
        }
    }

    /**
     * Ends a request's loading: the loading state gives way to the content (a state set since,
     * such as empty or error, stays), and a progress dialog closes.
     */
    public void hideLoading() {
        // For example: showLoading, then showEmpty when the list comes back empty, then
        // hideLoading. loadingShown is false by then, so the empty state stays and only the
        // progress dialog closes.
        if (loadingShown) {
            showContent();
        }
        dismissProgressDialog();
    }

    public void showError() {
        loadingShown = false;
        if (progressLayout != null) {
            progressLayout.showError();
        }
    }

    protected void showEmpty() {
        loadingShown = false;
        if (progressLayout != null) {
            progressLayout.showEmpty();
        }
    }

    public void showProgressDialog() {
        showProgressDialogCancelable(true);
    }

    public void showProgressDialogCancelable(boolean cancelable) {
        // Only one dialog shows at a time. A call while one is showing is ignored, including its
        // cancelable flag.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setDialogCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Frees what the page holds (timers, listeners, caches) when it is destroyed.
     */
    protected void onReleaseResources() {
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while the fragment is still fully set up.
        onReleaseResources();
        super.onDestroy();
        // Registration is left to subclasses, so unregister only when actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when bindViews never ran with a contentView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on resume; from then on, work such as transactions is allowed again.
        stateSaved = false;
    }

    /**
     * A page of a tab pager that is shown again refreshes what its host shows for it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips the hint a pager sets on a page before that page has been attached.
        if (isVisibleToUser && isAdded()) {
            updateTabVisibility();
        }
    }

    /**
     * Updates the host's controls for this page (e.g. a title action shown only with items).
     */
    protected void updateTabVisibility() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so the next show creates a fresh dialog.
            progressDialog = null;
        }
    }
}
