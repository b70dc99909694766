/*
 * Lets a fragment build its view through a binding and release it when the view goes away, and
 * owns at most one loading dialog. onDestroyView closes the dialog, then lets the subclass drop
 * its binding, and only then lets the framework tear down the view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view-binding fragments' base (an RxLifecycle fragment): the subclass inflates its binding in
 * onCreateContentView and returns the binding's root; onDestroyContentView runs when that view
 * goes, for the subclass to drop its binding. showLoading/hideLoading put a loading dialog over it
 * while a request runs.
 */
public abstract class BaseViewBindingFragment extends com.trello.rxlifecycle2.components.support.RxFragment {

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container);
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        onDestroyContentView();
        super.onDestroyView();
    }

    protected void onDestroyContentView() {
    }

    private LoadingDialog loadingDialog;

    public void showLoading() {
        // The no-argument form asks for a dialog that the user cannot cancel.
        showLoading(false);
    }

    /**
     * A loading dialog over the screen while a request runs; one at a time, so a call while one
     * shows is ignored.
     */
    public void showLoading(boolean cancelable) {
        // A second call while a dialog is showing keeps the first dialog, including its cancel
        // flag.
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
        // Cleared in every case, so even after the user cancels, the next showLoading creates a
        // new dialog.
        loadingDialog = null;
    }
}
