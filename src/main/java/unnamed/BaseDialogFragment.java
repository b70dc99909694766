/*
 * Gives dialog fragments a two-argument view factory, a ButterKnife binding tied to the view's
 * lifetime, window sizing on each start and an optional loading dialog. The setup hooks run only
 * after binding, so bound fields are ready when they run. onDestroyView closes the loading dialog
 * and unbinds, so no field keeps pointing at the destroyed view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The dialog fragments' base (an RxLifecycle dialog fragment): its view comes from
 * onCreateView(inflater, container), by default getLayoutId() inflated, and is bound with
 * ButterKnife; once it exists initViews, initListeners and initData run. When the dialog starts,
 * isFullScreen() makes its window fill the screen, else a getDialogHeight() above 0 sets its
 * height. showLoading/hideLoading put a loading dialog over it while a request runs.
 */
public abstract class BaseDialogFragment extends com.trello.rxlifecycle2.components.support.RxDialogFragment {
    private Unbinder unbinder;

    /**
     * 0 when the subclass builds its view in onCreateView(inflater, container).
     */
    protected int getLayoutId() {
        return 0;
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Without a layout id this returns null. Nothing is then bound, and the framework skips
        // onViewCreated, so the setup hooks do not run.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateView(inflater, container);
        if (view != null) {
            // Kept so onDestroyView can release the binding. It stays null when there was no view.
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not showing as a dialog, so the window is
        // looked up only when a dialog exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        // Full screen wins over a height. For example, a getDialogHeight() of 600 with
        // isFullScreen() false gives a window as wide as the screen and 600px tall.
        if (window != null && isFullScreen()) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (window != null && getDialogHeight() > 0) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight());
        }
    }

    @Override
    public void onDestroyView() {
        // Closed first so the loading dialog does not outlive the fragment's view.
        hideLoading();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * The window's height in px; 0 keeps the layout's.
     */
    protected int getDialogHeight() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    private LoadingDialog loadingDialog;

    /**
     * A loading dialog over the screen while a request runs; one at a time, so a call while one
     * shows is ignored.
     */
    public void showLoading(boolean cancelable) {
        // With no activity there is no window to show the dialog in, so the call does nothing.
        if (getActivity() == null || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setDialogCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, for example after the user cancelled it,
        // so the next showLoading creates a fresh one.
        loadingDialog = null;
    }
}
