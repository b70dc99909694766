/*
 * Forwards every EmptyView call to the one widget it wraps and keeps no state of its own, so every
 * query reads the widget's current state.
 */
package unnamed;

import android.view.View;

import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;

/**
 * The EmptyView that the list builders take, driving a QuareNiaEmptyView on the page; ending a
 * load only leaves the loading state (an empty or error page already shown stays).
 */
public class EmptyViewHandler implements EmptyView {

    /**
     * Fixed at construction; all reads and state changes go to this widget, so a caller holding
     * the widget directly sees the same state.
     */
    private final QuareNiaEmptyView emptyView;

    public EmptyViewHandler(QuareNiaEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public boolean isShowing() {
        return emptyView.isShowing();
    }

    @Override
    public boolean isShown() {
        return emptyView.isShown();
    }

    @Override
    public boolean isLoading() {
        return emptyView.isLoading();
    }

    @Override
    public int getEmptyViewStatus() {
        return emptyView.getEmptyViewStatus();
    }

    @Override
    public void setOnEmptyViewClickListener(View.OnClickListener listener) {
        emptyView.setOnEmptyViewClickListener(listener);
    }

    @Override
    public void showLoading() {
        emptyView.showLoading();
    }

    @Override
    public void showLoadingDelayed() {
        emptyView.showLoadingDelayed();
    }

    @Override
    public void showEmpty() {
        emptyView.showEmpty();
    }

    @Override
    public void showEmptyWithAction() {
        emptyView.showEmptyWithAction();
    }

    @Override
    public void showError() {
        emptyView.showError();
    }

    @Override
    public void showContent() {
        emptyView.showContent();
    }

    @Override
    public void hide() {
        emptyView.hide();
    }

    @Override
    public void hideLoading() {
        // Overrides the interface default, which calls showContent unconditionally. Because of the
        // isLoading check, a second hideLoading after the load has ended does nothing.
        if (emptyView.isLoading()) {
            emptyView.showContent();
        }
    }
}
