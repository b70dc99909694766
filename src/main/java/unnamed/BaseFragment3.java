package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view-binding fragments' base (an RxLifecycle fragment): the subclass inflates its binding in
 * onCreateContentView and returns the binding's root; onDestroyContentView runs when that view
 * goes, for the subclass to drop its binding.
 */
public abstract class BaseFragment3 extends com.trello.rxlifecycle2.components.support.RxFragment {

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container);
    }

    @Override
    public void onDestroyView() {
        onDestroyContentView();
        super.onDestroyView();
    }

    protected void onDestroyContentView() {
    }
}
